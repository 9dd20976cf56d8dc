/*
 * Stand-in for MicroEmulator 2.0.4's immutable image, which takes the place of the library's class
 * of the same name on the class path. The library's copy of a mutable image reads its pixels only
 * when first drawn, so frames cut one after another through one buffer (icons, tiles, digits) all
 * showed the last one; MIDP's Image.createImage(Image) takes a snapshot, and this copy does so at
 * once.
 */
package org.microemu.device.j2se;

import java.awt.image.BufferedImage;
import javax.swing.ImageIcon;

public class J2SEImmutableImage extends javax.microedition.lcdui.Image {
  private final BufferedImage img;

  public J2SEImmutableImage(java.awt.Image image) {
    // ImageIcon waits until a decoded image is complete.
    java.awt.Image loaded = new ImageIcon(image).getImage();
    img = new BufferedImage(loaded.getWidth(null), loaded.getHeight(null), BufferedImage.TYPE_INT_ARGB);
    img.getGraphics().drawImage(loaded, 0, 0, null);
  }

  public J2SEImmutableImage(J2SEMutableImage image) {
    this(image.getImage());
  }

  public int getHeight() {
    return img.getHeight();
  }

  public java.awt.Image getImage() {
    return img;
  }

  public int getWidth() {
    return img.getWidth();
  }

  public void getRGB(int[] argb, int offset, int scanlength, int x, int y, int width, int height) {
    img.getRGB(x, y, width, height, argb, offset, scanlength);
  }
}
