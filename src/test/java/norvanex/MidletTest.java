package norvanex;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import org.junit.Test;

/** Runs the real MIDlet on MicroEmulator without a window, with an in-memory record store. */
public class MidletTest {
  static Displayable start() throws Exception {
    org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "norvanex.Norvanex"});
    return current();
  }

  static Displayable current() throws Exception {
    Thread.sleep(300);
    return Display.getDisplay(Norvanex.instance).getCurrent();
  }

  static Object field(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  /** Posts a key to the emulator's event thread, as the phone's keypad does. */
  static void key(int code) throws Exception {
    org.microemu.MIDletBridge.getMIDletAccess(Norvanex.instance).getDisplayAccess().keyPressed(code);
  }

  static void command(String name) throws Exception {
    Displayable d = current();
    ((CommandListener) d).commandAction((Command) field(d, name), d);
  }

  @Test
  public void savedUndoOffIsRefusedAfterRestart() throws Exception {
    assertTrue(start() instanceof Powitanie);
    key(-6);
    Menu menu = (Menu) current();
    menu.setSelectedIndex(1, true);
    command("ok");
    ((ChoiceGroup) field(current(), "settings")).setSelectedIndex(0, false);
    command("ok");
    assertTrue(current() instanceof Menu);

    // Restart: the same emulator, and so the same record store, starts a new MIDlet.
    ((org.microemu.app.Common) org.microemu.MIDletBridge.getMicroEmulator()).initMIDlet(true);
    assertTrue(current() instanceof Powitanie);
    key(-7);
    PaczkiCanvas canvas = (PaczkiCanvas) current();
    key(Integer.MIN_VALUE);
    key('6');
    key(-7);
    current();
    Board board = (Board) field(canvas, "board");
    assertEquals(1, board.getMoves());
  }
}
