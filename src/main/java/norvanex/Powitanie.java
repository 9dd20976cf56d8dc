/*
 * Shows the welcome picture centred on a full-screen canvas and waits for a softkey: the right one
 * starts a new game, the left one opens the menu.
 */
package norvanex;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Powitanie extends FullCanvas {
  private Image obrazek;
  private int h;
  private int w;
  private Norvanex model;

  public Powitanie(Norvanex game) {
    try {
      jbInit(game);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit(Norvanex game) throws Exception {
    model = game;

    h = getHeight();
    w = getWidth();

    obrazek = Image.createImage("/norvanex/norvanex.png");
  }

  protected void keyPressed(int keyCode) {
    // Only the two softkeys react; the picture reference is dropped before control passes to the
    // game.
    switch (keyCode) {
      case -7: { // prawy softkey
        obrazek = null;
        model.startNewGame();
        break;
      }
      case -6: { // lewy softkey
        obrazek = null;
        model.selectMenu();
        break;
      }
      default:
        return;
    }
  }

  protected void paint(Graphics g) {
   // wysrodkowanie obrazka powitalnego
      g.drawImage(obrazek, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
  }

}
