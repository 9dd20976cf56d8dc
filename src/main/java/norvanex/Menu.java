/*
 * Builds the main menu list of five entries, each with a 12x12 icon cut from one shared strip. The
 * OK command is sent to the game object's screen methods or to quitting. The game object is not
 * passed to the constructor, so ustaw must supply it before the user presses OK, since
 * commandAction calls through it.
 */
package norvanex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class Menu extends List implements CommandListener
{
      private Norvanex model;
      private Command ok = new Command("OK",Command.OK,1);
      private javax.microedition.lcdui.Image ikonki;
      private javax.microedition.lcdui.Image nowa_i;
      private javax.microedition.lcdui.Image instr_i;
      private javax.microedition.lcdui.Image info_i;
      private javax.microedition.lcdui.Image exit_i;
      private javax.microedition.lcdui.Image ust_i;

      public Menu()
      {
            super("Norvanex-Menu",IMPLICIT);
            try
            {
                  jbInit();
            }
            catch(Exception e)
            {
            }
      }
      private void jbInit() throws Exception
      {
            ikonki = Image.createImage("/norvanex/ikonki.png");
            // baza is a mutable 12x12 buffer. Drawing the strip at a negative x shows one tile
            // through it, for example x = -24 puts strip columns 24 to 35 into view.
            javax.microedition.lcdui.Image baza = Image.createImage(12,12);
            Graphics g = baza.getGraphics();
            // The buffer is cleared to white before each icon after the first, as in Ustawienia.
            g.setColor(0xffffff);

            g.drawImage(ikonki,-24,0,Graphics.LEFT|Graphics.TOP);
            // createImage(Image) takes an immutable snapshot, so redrawing baza for the next icon
            // leaves the earlier icons unchanged.
            nowa_i  = Image.createImage(baza);
            g.fillRect(0,0,12,12);
            g.drawImage(ikonki,-12,0,Graphics.LEFT|Graphics.TOP);
            instr_i = Image.createImage(baza);
            g.fillRect(0,0,12,12);
            g.drawImage(ikonki,0,0,Graphics.LEFT|Graphics.TOP);
            info_i = Image.createImage(baza);
            g.fillRect(0,0,12,12);
            g.drawImage(ikonki,-48,0,Graphics.LEFT|Graphics.TOP);
            exit_i = Image.createImage(baza);
            g.fillRect(0,0,12,12);
            g.drawImage(ikonki,-108,0,Graphics.LEFT|Graphics.TOP);
            ust_i  = Image.createImage(baza);


            this.append(" Nowa Gra",nowa_i);
            this.append(" Ustawienia",ust_i);
            this.append(" Pomoc",instr_i);
            this.append(" O grze",info_i);
            this.append(" Wyjście",exit_i);

            this.setCommandListener(this);
            this.addCommand(ok);
      }

      public void commandAction(Command command, Displayable displayable)
      {
            // Only OK is handled. The selected index follows the append order, from 0 for Nowa Gra
            // up to 4 for Wyjście.
            if (command==ok)
            {
                  int co = this.getSelectedIndex();
                  if (co == 0)
                        model.selectLevel();
                  if (co == 1)
                        model.selectUst();
                  if (co == 2)
                        model.selectInstrukcje(this);
                  if (co == 3)
                        model.selectInfo();
                  if (co == 4)
                        Norvanex.quitApp();
            }
      }
      public void ustaw(Norvanex gra)
      {
            model = gra;
      }
}
