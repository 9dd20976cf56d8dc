/*
 * Settings form with one multiple-choice group of three checkboxes, cofanie, dzwiek and wibracje,
 * each with a 12x12 icon cut from a shared sprite image. Norvanex calls ustaw() to tick the boxes
 * from its current flags before showing the form. Pressing OK sends the three states back through
 * Norvanex.ustawienia() in that same order and returns to the menu.
 */
package norvanex;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Ustawienia extends Form implements CommandListener
{
  private Command ok= new Command("OK",Command.EXIT,1);
  private Norvanex model;
  private ChoiceGroup settings;
  private Image ikonki,snd_i,wibr_i,cof_i;

  public Ustawienia(Norvanex norvanex)
  {
    super("Norvanex-Ustawienia");
    model = norvanex;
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
    Image i = Image.createImage(12, 12);
    Graphics g = i.getGraphics();
    // Each icon is copied by drawing the sprite sheet shifted left by its x position (84, 60, 72)
    // into the same 12x12 image, cleared to white first, and taking an immutable copy before the
    // next draw.
    g.setColor(0xffffff);
    g.drawImage(ikonki, -84, 0, Graphics.TOP + Graphics.LEFT);
    cof_i = Image.createImage(i);
    g.fillRect(0, 0, 12, 12);
    g.drawImage(ikonki, -60, 0, Graphics.TOP + Graphics.LEFT);
    snd_i = Image.createImage(i);
    g.fillRect(0, 0, 12, 12);
    g.drawImage(ikonki, -72, 0, Graphics.TOP + Graphics.LEFT);
    wibr_i = Image.createImage(i);

    settings= new ChoiceGroup("",Choice.MULTIPLE);
    this.setCommandListener(this);
    this.addCommand(ok);
    settings.append(" Cofanie",cof_i);
    settings.append(" Dzwi\u0119k",snd_i);
    settings.append(" Wibracje",wibr_i);
    boolean[] t={true,true,true};
    settings.setSelectedFlags(t);
    this.append(settings);
  }

  public void commandAction(Command command, Displayable displayable)
  {
    if(command==ok)
    {
      model.ustawienia(settings.isSelected(0),settings.isSelected(1),settings.isSelected(2));
      model.selectMenu();
    }
  }

  public void ustaw(boolean cof,boolean dzw,boolean wibr)
  {
    boolean[] t={cof,dzw,wibr};
    settings.setSelectedFlags(t);
  }
}
