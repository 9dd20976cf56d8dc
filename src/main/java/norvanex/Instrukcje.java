/*
 * A help form with the rules text and one back command. Selecting the command asks the game object
 * to leave the help screen.
 */
package norvanex;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class Instrukcje extends Form implements CommandListener
{
      private Norvanex model;
      public Instrukcje(Norvanex gra)
      {
            super("Norvanex-Instrukcje");
            try
            {
                  jbInit();
            }
            catch(Exception e)
            {
                  e.printStackTrace();
            }
            // This assignment runs even if jbInit throws, because the exception is caught above.
            // Commands cannot reach commandAction before the constructor returns.
            model = gra;
      }
      private void jbInit() throws Exception
      {
            this.setCommandListener(this);
            append("Zasady gry:\n");
            append("Celem gry jest umieszczenie skrzyń na oznaczonych polach popychając je swoim pionkiem.\n");
            append("Można popychać tylko 1 skrzynię naraz. Jeśli włączone jest cofanie - można cofnąć tylko 1 przesunięcie skrzyni.\n");
            append("Poruszanie za pomocą klawiszy 2, 4, 6, 8.\n");
            // The listener set earlier in this method already covers this command.
            this.addCommand(new Command("Powrót",Command.EXIT,1));
      }
      public void commandAction(Command command, Displayable displayable)
      {
            if (command.getCommandType()==Command.EXIT)
                  model.powrotZInstrukcji();
      }

}
