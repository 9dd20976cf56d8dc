/*
 * Drives the whole MIDlet: start() or restart() brings it up, helpers send key codes or post a
 * command on the current screen, and reflection reads private fields such as a canvas's board.
 * Timing rests on fixed sleeps, 400 ms in current() and 100 ms per key, so each helper waits for
 * the event thread before the next check. saved() opens the record store to check or seed what the
 * MIDlet keeps.
 */
package norvanex;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.junit.Test;

/**
 * Runs the real MIDlet on MicroEmulator without a window, with an in-memory record store, and
 * drives it on the emulator's event thread with keys and commands, as a player does.
 */
public class MidletTest {
  static Displayable start() throws Exception {
    org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "96", "65", "norvanex.Norvanex"});
    return current();
  }

  /** Restart: the same emulator, and so the same record store, starts a new MIDlet. */
  static Displayable restart() throws Exception {
    ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
    return current();
  }

  static Displayable current() throws Exception {
    // With no instance this returns null, which the last step of the first test expects after the
    // exit row.
    Thread.sleep(400);
    return Norvanex.instance == null ? null : Display.getDisplay(Norvanex.instance).getCurrent();
  }

  static DisplayAccess access() {
    return MIDletBridge.getMIDletAccess(Norvanex.instance).getDisplayAccess();
  }

  static void key(int code) throws Exception {
    access().keyPressed(code);
    Thread.sleep(100);
  }

  static void keys(String codes) throws Exception {
    // Each character's own code is sent, so "6" presses key 54.
    for (char c : codes.toCharArray()) key(c);
  }

  static Command command(Displayable d, String label) throws Exception {
    Method m = Displayable.class.getDeclaredMethod("getCommands");
    m.setAccessible(true);
    // getCommands is reached by reflection; null comes back when no command has the label, as the
    // last-level test checks for Dalej.
    for (Object c : (Vector<?>) m.invoke(d)) {
      if (((Command) c).getLabel().equals(label)) return (Command) c;
    }
    return null;
  }

  /** Chooses a row of the current list (none for -1) and presses the command so labelled. */
  static Displayable press(int row, String label) throws Exception {
    Displayable d = current();
    if (row >= 0) ((List) d).setSelectedIndex(row, true);
    Command c = command(d, label);
    DisplayAccess a = access();
    // callSerially runs the command on the display's event thread, as a real softkey would,
    // instead of on the test thread.
    Display.getDisplay(Norvanex.instance).callSerially(() -> a.commandAction(c, d));
    return current();
  }

  static Object field(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  static Board board() throws Exception {
    return (Board) field(current(), "board");
  }

  static Save saved() {
    // A fresh Save on the emulator's record store reads what the MIDlet stored, or seeds values
    // before a restart.
    Save s = new Save();
    s.open();
    return s;
  }

  @Test
  public void welcomeSoftkeysLevelListHelpAndAbout() throws Exception {
    assertTrue(start() instanceof Powitanie);
    // On the welcome screen the right softkey starts level 0 at once, while the left one opens the
    // menu.
    key(-7);
    assertEquals(0, ((PaczkiCanvas) current()).level);

    assertTrue(start() instanceof Powitanie);
    key(-6);
    Menu menu = (Menu) current();
    assertTrue(press(2, "OK") instanceof Instrukcje);
    assertSame(menu, press(-1, "Powrót"));
    assertTrue(press(3, "OK") instanceof Info);
    assertSame(menu, press(-1, "Powrót"));
    List levels = (List) press(0, "OK");
    assertEquals(1, levels.size());
    assertSame(menu, press(-1, "Anuluj"));
    assertTrue(press(0, "OK") instanceof List);
    assertTrue(press(0, "Graj") instanceof PaczkiCanvas);

    key(Integer.MIN_VALUE);
    key(-6);
    MenuGry inGame = (MenuGry) current();
    assertTrue(press(1, "OK") instanceof Instrukcje);
    assertSame(inGame, press(-1, "Powrót"));
    // Row 4 of the in-game menu goes back to the same main menu, and row 4 there leaves no current
    // screen.
    assertSame(menu, press(4, "OK"));
    assertNull(press(4, "OK"));
  }

  @Test
  public void playingMovesPushesUndoesAndInGameMenu() throws Exception {
    start();
    key(-7);
    key(Integer.MIN_VALUE);
    keys("42");
    assertEquals(0, board().getMoves());
    // Keys 4 and 2 move nothing on this level, while 6 twice steps and then pushes; the right
    // softkey then undoes only the push.
    keys("66");
    assertEquals(2, board().getMoves());
    assertEquals(1, board().getPushes());
    key(-7);
    assertEquals(1, board().getMoves());
    assertEquals(0, board().getPushes());

    key(-6);
    // Rows 2 and 3 toggle settings: the row text turns to " Włącz" and the stored values at
    // indexes 2 and 1 become 0.
    assertEquals(" Włącz", ((List) press(2, "OK")).getString(2));
    assertEquals(0, saved().getSettings()[2]);
    assertEquals(" Włącz", ((List) press(3, "OK")).getString(3));
    assertEquals(0, saved().getSettings()[1]);
    assertTrue(press(-1, "Powrót") instanceof PaczkiCanvas);
    assertEquals(1, board().getMoves());
    key(-6);
    press(0, "OK");
    assertEquals(0, board().getMoves());

    key(Integer.MIN_VALUE);
    key('6');
    // Pausing and resuming keeps the canvas and the move already made.
    MIDletBridge.getMIDletAccess(Norvanex.instance).pauseApp();
    MIDletBridge.getMIDletAccess(Norvanex.instance).startApp();
    assertTrue(current() instanceof PaczkiCanvas);
    assertEquals(1, board().getMoves());
  }

  @Test
  public void solvingUnlocksTheNextLevelAndARestartKeepsProgress() throws Exception {
    start();
    key(-7);
    key(Integer.MIN_VALUE);
    keys("666");
    Thread.sleep(400);
    Form score = (Form) current();
    assertEquals("Gratulacje", score.getTitle());
    assertEquals("Nowy Rekord:", ((StringItem) score.get(0)).getLabel());
    assertTrue(press(-1, "Powtórz") instanceof PaczkiCanvas);
    assertEquals(0, board().getMoves());
    key(Integer.MIN_VALUE);
    keys("666");
    Thread.sleep(400);
    // The same solution again is no new record, so the label reads Wynik: instead.
    assertEquals("Wynik:", ((StringItem) ((Form) current()).get(0)).getLabel());
    PaczkiCanvas canvas = (PaczkiCanvas) press(-1, "Dalej");
    // Dalej moves on to level 1 and raises the highest unlocked level with it.
    assertEquals(1, canvas.level);
    assertEquals(1, canvas.maxLevel);

    key(Integer.MIN_VALUE);
    int top = (Integer) field(canvas, "yoff");
    key(-2);
    current();
    // Key -2 scrolls the view so yoff drops below its first value, and key -1 brings it back.
    assertTrue((Integer) field(canvas, "yoff") < top);
    key(-1);
    current();
    assertEquals(top, field(canvas, "yoff"));

    restart();
    // After restart the canvas resumes at level 1, the list shows both unlocked levels and level
    // 0's stored score keeps 2 pushes.
    assertEquals(1, ((PaczkiCanvas) field(Norvanex.instance, "canvas")).level);
    key(-6);
    press(0, "OK");
    assertEquals(2, ((List) current()).size());
    Save save = saved();
    save.readScore(0);
    assertEquals(2, save.getPushes());
  }

  @Test
  public void solvingTheLastLevelSaysBravoWithNoNextLevel() throws Exception {
    start();
    // Seeding the highest level as 18 before restart makes row 18 playable, and the key string
    // below solves it.
    saved().setMaxLevel(18);
    restart();
    key(-6);
    press(0, "OK");
    press(18, "Graj");
    key(Integer.MIN_VALUE);
    keys("884662244444426248866622686844666666624268844422484866");
    Thread.sleep(400);
    Form score = (Form) current();
    assertTrue(((StringItem) score.get(0)).getText().startsWith("Brawo!"));
    // On the last level the score says Brawo! and offers no Dalej command.
    assertNull(command(score, "Dalej"));
  }

  @Test
  public void savedUndoOffIsRefusedAfterRestart() throws Exception {
    start();
    key(-6);
    Displayable settings = press(1, "OK");
    ((ChoiceGroup) field(settings, "settings")).setSelectedIndex(0, false);
    assertTrue(press(-1, "OK") instanceof Menu);
    assertEquals(0, saved().getSettings()[3]);

    restart();
    key(-7);
    key(Integer.MIN_VALUE);
    key('6');
    key(-7);
    // After restart the right softkey cannot undo the step, so the saved setting reached the
    // board.
    assertEquals(1, board().getMoves());
  }
}
