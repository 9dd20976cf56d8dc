/*
 * A full-screen Nokia canvas that paints one packaged image centred on the screen. The screen size
 * and the image are loaded once, at construction.
 */
package norvanex;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Breakpoint extends FullCanvas
{
    private int h, w;
    public Image adv;
    public Breakpoint()
    {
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
        h = getHeight();
        w = getWidth();
        adv = Image.createImage("/norvanex/breakpoint.png");
    }
    protected void paint(Graphics g)
    {
        // The anchor flags make (w/2, h/2) the centre of the image, not its top-left corner.
        g.drawImage(adv,w/2,h/2,Graphics.HCENTER | Graphics.VCENTER);
    }
}
