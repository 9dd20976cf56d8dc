/*
 * A read-only form of credits text with one back command. Choosing that command hands control back
 * to the game object's main menu.
 */
package norvanex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class Info extends Form implements CommandListener
{
      private Norvanex model;

      public Info(Norvanex gra)
      {
            super("Norvanex-O Grze");
            model = gra;
            append("(C) Norvanex, wersja 1.0\n\nWyprodukowana przez: Studio Gier\nwww.studiogier.example\n");
            append("Wszelkie prawa zastrzeżone\n\n");
            append("Autor: Jan Kowalski\n\n");

            this.addCommand(new Command("Powrót",Command.EXIT,1));
            this.setCommandListener(this);
      }
      public void commandAction(Command command, Displayable displayable)
      {
            // Any other command type is ignored.
            if (command.getCommandType()==Command.EXIT)
                  model.selectMenu();
      }

}
