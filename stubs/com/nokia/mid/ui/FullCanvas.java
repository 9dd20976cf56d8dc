/*
 * Stand-in for the Nokia UI FullCanvas, which no registry serves: a Canvas that takes the whole
 * screen, so the softkeys reach keyPressed (-6 left, -7 right) instead of serving commands.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
  protected FullCanvas() {
    setFullScreenMode(true);
  }
}
