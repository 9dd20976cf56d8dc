/*
 * Builds the in-game menu list and holds the sound and vibration switches shown in its labels. OK
 * restarts the game, opens help, toggles a switch or goes to the main menu, and the back command
 * returns to the board. A toggle flips its flag, relabels its row and pushes all three flags to
 * the game object through ustawienia. ustaw(Norvanex) must run before any command arrives.
 */
package norvanex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class MenuGry extends List implements CommandListener
{
      private Norvanex model;
      private Command ok = new Command("OK",Command.OK,1);
      private Command back = new Command("Powrót",Command.EXIT,1);
      private javax.microedition.lcdui.Image ikonki;
      private javax.microedition.lcdui.Image nowa_i;
      private javax.microedition.lcdui.Image instr_i;
      private javax.microedition.lcdui.Image snd_i;
      private javax.microedition.lcdui.Image wibr_i;
      private javax.microedition.lcdui.Image exit_i;
      /**
       * Labels name the action that is available, so Wyłącz shows while a switch is on and Włącz
       * while it is off.
       */
      private final static String WYLACZ = " Wyłącz";
      private final static String WLACZ = " Włącz";

      /**
       * All flags start on. cofanie never changes here; it only arrives through ustaw and is
       * passed back as it is.
       */
      private boolean dzwiek = true;
      private boolean wibracje = true;
      private boolean cofanie = true;


      public MenuGry()
      {
            super("Norvanex-Menu Gry",IMPLICIT);
            try
            {
                  jbInit();
            }
            catch(Exception e)
            {
                  e.printStackTrace();
            }
      }
      private void jbInit() throws Exception
      {
            ikonki = Image.createImage("/norvanex/ikonki.png");
            javax.microedition.lcdui.Image baza = Image.createImage(12,12);
            Graphics g = baza.getGraphics();
            // The buffer is cleared to white before each icon after the first, as in Ustawienia.
            g.setColor(0xffffff);

            g.drawImage(ikonki,-24,0,Graphics.LEFT|Graphics.TOP);
            nowa_i  = Image.createImage(baza);
            g.fillRect(0,0,12,12);
            g.drawImage(ikonki,-12,0,Graphics.LEFT|Graphics.TOP);
            instr_i = Image.createImage(baza);
            // Each offset selects one strip tile, for example -72 shows columns 72 to 83.
            // createImage(baza) snapshots the tile before the next draw overwrites the buffer.
            g.fillRect(0,0,12,12);
            g.drawImage(ikonki,-60,0,Graphics.LEFT|Graphics.TOP);
            snd_i = Image.createImage(baza);
            g.fillRect(0,0,12,12);
            g.drawImage(ikonki,-72,0,Graphics.LEFT|Graphics.TOP);
            wibr_i = Image.createImage(baza);
            g.fillRect(0,0,12,12);
            g.drawImage(ikonki,-96,0,Graphics.LEFT|Graphics.TOP);
            exit_i = Image.createImage(baza);

            this.append(" Od nowa",nowa_i);
            this.append(" Pomoc",instr_i);
            // Rows 2 and 3 start as Wyłącz to match the initial true flags, and later code
            // rewrites them by these fixed indices.
            this.append(WYLACZ,snd_i);
            this.append(WYLACZ,wibr_i);
            this.append(" Do menu",exit_i);

            this.setCommandListener(this);
            this.addCommand(ok);
            this.addCommand(back);
      }

      public void commandAction(Command command, Displayable displayable)
      {
            if (command==ok)
            {
                  int co = this.getSelectedIndex();
                  if (co == 0)
                        model.restartGame();
                  if (co == 1)
                        model.selectInstrukcje(this);
                  if (co == 2)
                  {
                        dzwiek = !dzwiek;


                        // Example: with sound on and row 2 chosen, dzwiek becomes false, the row
                        // reads Włącz and ustawienia receives false for sound.
                        if (dzwiek)
                              this.set(2,WYLACZ,snd_i);
                        if (!dzwiek)
                              this.set(2,WLACZ,snd_i);
                        model.ustawienia(cofanie,dzwiek,wibracje);
                  }
                  if (co == 3)
                  {
                        wibracje = !wibracje;

                        if (wibracje)
                              this.set(3,WYLACZ,wibr_i);
                        if (!wibracje)
                              this.set(3,WLACZ,wibr_i);
                        model.ustawienia(cofanie,dzwiek,wibracje);
                  }
                  if (co == 4)
                        model.selectMenu();
            }
            // back has type EXIT and returns to the board whatever row is selected.
            if (command==back)
                  model.selectPlansza();
      }
      public void ustaw(Norvanex gra)
      {
            model = gra;
      }
      /**
       * Copies externally held flags in and relabels rows 2 and 3 to match, without calling
       * ustawienia back.
       */
      public void ustaw(boolean cofanie,boolean dzwiek, boolean wibracje)
      {
            this.cofanie = cofanie;
            this.dzwiek = dzwiek;
            this.wibracje = wibracje;
            if (dzwiek)
                  this.set(2,WYLACZ,snd_i);
            if (!dzwiek)
                  this.set(2,WLACZ,snd_i);
            if (wibracje)
                  this.set(3,WYLACZ,wibr_i);
            if (!wibracje)
                  this.set(3,WLACZ,wibr_i);
      }

}
