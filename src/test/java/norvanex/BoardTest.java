/*
 * Each test reads a small level from text through board() and checks Board directly: parsing and
 * padding, steps and pushes with their blocked cases, the goal sound and solving, and the single
 * undo.
 */
package norvanex;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import org.junit.Test;

public class BoardTest {
  static Board board(String text) throws Exception {
    Board b = new Board();
    b.read(new ByteArrayInputStream(text.getBytes("US-ASCII")), 0);
    return b;
  }

  @Test
  public void readsCellsPadsShortRowsAndAnswersWallOutside() throws Exception {
    // The third row "#*" is padded with floor up to the widest row, 5, and the trailing newline
    // adds no row, so the height is 4.
    Board b = board("#####\n#@$.#\n#*\n#####\n");
    assertEquals(5, b.getWidth());
    assertEquals(4, b.getHeight());
    assertEquals(8, b.get(1, 1));
    assertEquals(2, b.get(2, 1));
    assertEquals(1, b.get(3, 1));
    assertEquals(3, b.get(1, 2));
    assertEquals(0, b.get(3, 2));
    assertEquals(4, b.get(-1, 0));
    // The pusher at (1,1) packs as y shifted 16 bits up, OR x, which gives 65537.
    assertEquals((1 << 16) | 1, b.getPusherLocation());
  }

  @Test
  public void stepPushAndBlockedPushes() throws Exception {
    Board b = board("#######\n#@ $ .#\n#######\n");
    assertEquals(-1, b.move(1));
    assertEquals(3, b.move(3));
    // The second move pushes the box from (3,1) onto plain floor at (4,1), so it returns code 3
    // plus 4 and sets no sound.
    assertEquals(7, b.move(3));
    assertEquals(2, b.getMoves());
    assertEquals(1, b.getPushes());
    assertFalse(b.playSound);
    Board w = board("####\n#@$#\n####\n");
    assertEquals(-1, w.move(3));
    // Two boxes in a row block the push, as a box against a wall does, and no move is counted.
    Board two = board("######\n#@$$.#\n######\n");
    assertEquals(-1, two.move(3));
    assertEquals(0, two.getMoves());
  }

  @Test
  public void lastPushOntoGoalSolvesAndSetsPlaySound() throws Exception {
    Board b = board("#####\n#@$.#\n#####\n");
    assertFalse(b.solved());
    assertEquals(7, b.move(3));
    assertTrue(b.playSound);
    assertTrue(b.solved());
    assertEquals(3, b.get(3, 1));
  }

  @Test
  public void undoRestoresPushOnceAndIsRefusedWhenOff() throws Exception {
    Board b = board("######\n#@$ .#\n######\n");
    b.move(3);
    assertEquals(7, b.undoMove());
    assertEquals(1, b.getPusherLocation() & 0xffff);
    assertEquals(2, b.get(2, 1));
    assertEquals(0, b.get(3, 1));
    assertEquals(0, b.getMoves());
    assertEquals(0, b.getPushes());
    // Only one move is kept, so a second undo is refused.
    assertTrue(b.undoMove() < 0);
    b.cofanie = false;
    b.move(3);
    assertTrue(b.undoMove() < 0);
    assertEquals(1, b.getPushes());
  }
}
