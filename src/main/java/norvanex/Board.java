/*
 * One level of the box-pushing puzzle: a grid of cells read from a level's text, the pusher's
 * place, the move and push counters and the one move that may be undone. Each cell holds 0 floor,
 * 1 goal, 2 box, 3 box on goal or 4 wall; get() adds 8 on the pusher's cell. Moves use the codes
 * of the pusher frames: 0 left, 1 up, 2 down, 3 right, plus 4 when a box was pushed.
 */
package norvanex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class Board {
  private static final byte PODLOGA = 0;
  private static final byte CEL = 1;
  private static final byte SKRZYNIA = 2;
  private static final byte SCIANA = 4;
  private static final byte GRACZ = 8;

  /** Set when a push puts a box onto a goal; PaczkiCanvas clears it after the sound. */
  public boolean playSound = false;
  /** Undo allowed; PaczkiCanvas.restartLevel copies the setting here. */
  public boolean cofanie = true;

  private byte[] pola;
  private int width;
  private int height;
  private int x_pusher;
  private int y_pusher;
  private int moves;
  private int pushes;
  /** Code of the last move as move() returned it, or -1 when there is nothing to undo. */
  private int ostatni = -1;

  // Wczytanie planszy z tekstu: jeden wiersz na linie
  void read(InputStream is, int lev) throws IOException {
    ByteArrayOutputStream bufor = new ByteArrayOutputStream();
    int c;
    while ((c = is.read()) != -1) {
      if (c != '\r') bufor.write(c);
    }
    byte[] tekst = bufor.toByteArray();

    // Pierwsze przejscie: wymiary planszy (puste linie sa pomijane)
    width = 0;
    height = 0;
    int dl = 0;
    for (int i = 0; i <= tekst.length; i++) {
      if (i == tekst.length || tekst[i] == '\n') {
        if (dl > 0) height++;
        if (dl > width) width = dl;
        dl = 0;
      } else {
        dl++;
      }
    }

    // Drugie przejscie: wypelnienie pol, krotkie wiersze dopelnia podloga
    pola = new byte[width * height];
    int x = 0;
    int y = 0;
    for (int i = 0; i < tekst.length; i++) {
      if (tekst[i] == '\n') {
        if (x > 0) y++;
        x = 0;
        continue;
      }
      byte v = PODLOGA;
      switch (tekst[i]) {
        case '#': v = SCIANA; break;
        case '.': v = CEL; break;
        case '$': v = SKRZYNIA; break;
        case '*': v = SKRZYNIA | CEL; break;
        case '+': v = CEL; // gracz na celu, dalej jak @
        case '@': x_pusher = x; y_pusher = y; break;
      }
      pola[y * width + x] = v;
      x++;
    }
    moves = 0;
    pushes = 0;
    ostatni = -1;
    playSound = false;
  }

  int getWidth() {
    return width;
  }

  int getHeight() {
    return height;
  }

  byte get(int x, int y) {
    if (x < 0 || y < 0 || x >= width || y >= height) return SCIANA;
    byte v = pola[y * width + x];
    if (x == x_pusher && y == y_pusher) v |= GRACZ;
    return v;
  }

  private static int dx(int dir) {
    return dir == 0 ? -1 : (dir == 3 ? 1 : 0);
  }

  private static int dy(int dir) {
    return dir == 1 ? -1 : (dir == 2 ? 1 : 0);
  }

  int move(int dir) {
    int x = x_pusher + dx(dir);
    int y = y_pusher + dy(dir);
    byte v = get(x, y);
    if (v == SCIANA) return -1;
    int wynik = dir;
    if ((v & SKRZYNIA) != 0) {
      // Pole za skrzynia musi byc wolne
      int bx = x + dx(dir);
      int by = y + dy(dir);
      byte za = get(bx, by);
      if (za == SCIANA || (za & SKRZYNIA) != 0) return -1;
      pola[y * width + x] &= ~SKRZYNIA;
      pola[by * width + bx] |= SKRZYNIA;
      if (za == CEL) playSound = true;
      pushes++;
      wynik = dir + 4;
    }
    x_pusher = x;
    y_pusher = y;
    moves++;
    ostatni = wynik;
    return wynik;
  }

  int undoMove() {
    if (!cofanie || ostatni < 0) return -1;
    int dir = ostatni & 3;
    if (ostatni >= 4) {
      // Skrzynia wraca na pole gracza
      int bx = x_pusher + dx(dir);
      int by = y_pusher + dy(dir);
      pola[by * width + bx] &= ~SKRZYNIA;
      pola[y_pusher * width + x_pusher] |= SKRZYNIA;
      pushes--;
    }
    x_pusher -= dx(dir);
    y_pusher -= dy(dir);
    moves--;
    int wynik = ostatni;
    ostatni = -1;
    return wynik;
  }

  int getPusherLocation() {
    return (y_pusher << 16) | x_pusher;
  }

  boolean solved() {
    for (int i = 0; i < pola.length; i++) {
      if (pola[i] == SKRZYNIA) return false;
    }
    return true;
  }

  int getPushes() {
    return pushes;
  }

  int getMoves() {
    return moves;
  }
}
