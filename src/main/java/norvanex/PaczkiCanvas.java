/*
 * Draws and runs one level of a box-pushing puzzle on a full-screen canvas, keeping the level
 * state in a Board and the saved progress in a Save. A level is read from a resource into the
 * board and painted once into an offscreen background image. Until a key is pressed or a
 * one-second timer fires, a splash with the level number is shown instead. Key presses move the
 * pusher, and only the cells touched by a push are redrawn into the background before the frame is
 * composed with the pusher sprite and counters. Painting and key handling lock the board, and a
 * solved board leads to the score form, where records are saved.
 */
package norvanex;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.StringItem;

class PaczkiCanvas extends FullCanvas {
  //Atrybuty statyczne
  public static final byte ILOSC_LEVELI =19;

  // Offset of background area
  private static final int tloOffset = 5;

  // Kolory
  private static final int WHITE = 0xffffff;
  private static final int BLACK = 0x000000;
  private static final int PODLOGA = 0xb0b0b0;
  private static final int CEL = 0xaaaaff;
  private static final int SKRZYNIA = 0x000000;
  
  // Linia napisow
  private static final int napisyOffset = 8;

  //Atrybuty
  //Menu
  public boolean may_select_next = false;
  //Level
  public int level = 0;  
  public int maxLevel = 0;
  private boolean solved;
  
  //Glowne
  private boolean pokazPlansze = false;  
  /**
   * Pixel size of one board cell; readScreen fixes it at 5 to match the 5x5 tiles and pusher
   * frames.
   */
  private int cell = 1;
  private int w;
  private int h;
  private int bwidth;
  private int bheight;
  /**
   * xoff centres the board horizontally and is built into the background image; yoff is the
   * vertical scroll offset, changed in whole cells by the scroll keys and by following the pusher.
   */
  private int xoff;
  private int yoff;  
  /**
   * Pusher cell coordinates, taken from the board scan in loadLevel and from each move in
   * repaintNear; paint draws the pusher sprite there on top of the background.
   */
  private int x_pusher;
  private int y_pusher;
  private Board board;
  private Save save;
  private Norvanex model;
  private Display display;
  private boolean clear; 
    
  private boolean maluj_blisko = false;
  private boolean wynik = false;
  
  private Form scoreForm;
  
  private Image pasek;
  private Image[] cyfry;   // cyfry 0..9
  /**
   * Four 5x5 frames indexed by move: 0 left, 1 up, 2 down, 3 right.
   */
  private Image[] pusher;  // postac pchajaca norvanex
  private Image sciana_img;
  private Image podloga_img;
  private boolean cofanie = true;
  private boolean dzwiek = true;
  private boolean wibracje = true;
  /**
   * Current facing of the pusher and the direction passed to board.move, using the same 0..3 codes
   * as the pusher frames.
   */
  private int move = 1;

  /**
   * tlo holds the drawn board without the pusher; ekran is the full frame with the status bar,
   * copied to the screen in paint.
   */
  private Image tlo;
  private Image ekran;
  private Graphics gEkran;
  private Graphics gTlo;
  
    Timer timer;
  
  // Konstruktory
   public PaczkiCanvas(Norvanex game, Save save) {
    model = game;
    display = Display.getDisplay(model);
    this.save = save;
    try {
      pasek = Image.createImage("/norvanex/pasek.png");
    } catch (Exception e) {}
    board = new Board();
  }

  // Ladowanie obrazkow i biezacego poziomu
  public void init() {
    // The size is read here, and readScreen needs w and h to centre the board and size the images,
    // so init must run before any level is read.
    h = getHeight();
    w = getWidth();
 
    try {
      cyfry = getImages("/norvanex/cyfry.png", 10, 3, 5);
      pusher = getImages("/norvanex/pusher.png", 4, 5, 5);
      Image[] temp_obr = getImages("/norvanex/klocki.png", 2, 5, 5);
      sciana_img = temp_obr[0];
      podloga_img = temp_obr[1];
    } catch (Exception e) {
      System.out.println("ERROR: missing image files");
    }

    level = save.getLevel();
    maxLevel = save.getMaxLevel();
    save.setLevel(level);
    
    // A saved level whose resource cannot be read falls back to level 0.
    if (!readScreen(level)){
      level = 0;
      readScreen(level);      
    }

    clear = true;
    repaint();
  }

  // Pociecie paska obrazkow na kolejne klatki o rozmiarze sizeX x sizeY
  private Image[] getImages(String path, int count, int sizeX, int sizeY)
    throws Exception {
    // Cuts a horizontal strip into count frames: frame k is drawn shifted left by k*sizeX into one
    // mutable image, so for sizeX 5 and k 2 the strip's pixels 10..14 land at 0..4;
    // createImage(blank) then takes an immutable copy, so the same blank can be reused for the
    // next frame.
    Image source = Image.createImage(path);
    Image[] result = new Image[count];
    Image blank = Image.createImage(sizeX, sizeY);
    Graphics gImg = blank.getGraphics();
    for (int k=0; k<count; k++) {
      gImg.drawImage(source, -k*sizeX, 0, Graphics.TOP | Graphics.LEFT);
      result[k]=Image.createImage(blank);
    }
    return result;
  }
  
  /** Cofniecie ostatniego ruchu */
  private void undoMove(){
    // board.undoMove gives a negative value when there is nothing to undo; values of 4 and up mean
    // a box step, so subtracting 4 recovers the facing, while the full dir goes to repaintNear so
    // the box cells get redrawn.
    int dir = board.undoMove();
    if (dir >= 0) {
      if (dir >= 4) {
        move = dir-4;
      } else {
        move = dir;
      }
      repaintNear(board.getPusherLocation(), dir);
    }
    solved = board.solved();
  }  
  

  public void restartLevel() {
    // The undo setting from ustawienia reaches the board only here, so a change applies from the
    // next restart or level change.
    board.cofanie = cofanie;
    readScreen(level);
    // Clearing pokazPlansze makes the next paint show the level splash and redraw the whole
    // background through loadLevel, which the fresh images from readScreen need.
    pokazPlansze = false;

    repaint();
    solved = false;
  }
    
  /**
   * may_select_next is set only when the score form is built and cleared in selectLevel, so moving
   * by offset works only after a solved level's score was shown.
   */
  public boolean nextLevel(int offset) {
    if (may_select_next) {
      return selectLevel(level+offset);
    } else {
      return false;
    }
  }

  public boolean selectLevel(int nr) {
    // Runs before the flag is cleared so the just-solved level's score is saved; readScreen here
    // both checks that the level exists and loads it, and restartLevel then reads it again.
    updateScores();
    may_select_next = false;
    if(nr>=0 && readScreen(nr)) {
      level = nr;
      save.setLevel(level);
      restartLevel();
      return true;
    } else {
      return false;
    }
  }

  private boolean readScreen(int lev) {
    InputStream is = null;
    try {
      is = getClass().getResourceAsStream("/data/screen."+lev);
      // Each level is its own resource named by the level number; when it is missing the board is
      // not read and false is returned.
      if(is != null) {
        board.read(is,lev);
        is.close();
      } else{
        System.out.println("Could not find the game board for level "+lev);
        return false;
      }
    } catch(IOException ex) {
      return false;
    }

    // The offsets below come from the board size: with w 96 and 19 columns of 5 pixels, xoff =
    // (96-95)/2 = 0; yoff centres above the status bar, so h 65 and 11 rows give (65-8-55)/2 = 1,
    // and a taller board gives a negative yoff that scrolling later adjusts.
    bwidth = board.getWidth();
    bheight = board.getHeight();

    // Stala wielkosc komorki
    cell = 5;

    // Przesuniecie okna komory zeby sie ladnie rozlozyl obraz - srodek
    xoff = (w - bwidth * cell) / 2;
    // Przesuniecie w pionie z pominieciem linii napisow u dolu
    yoff = (h-napisyOffset - bheight * cell) / 2;

    // Tworzenie nowych obiektow ekranu i obszaru tla
    int ww = (w/8+1)*8;
    // ww is the next multiple of 8 above w and at least w+8 (96 gives 104); hh covers the board
    // plus both margins and at least the screen plus both margins.
    int hh = bheight*cell+2*tloOffset;
    if (ww<w+8) ww=w+8;
    if (hh<h+2*tloOffset) hh=h+2*tloOffset;
      // New images are made for every level read, so loadLevel must redraw the background before
      // it is shown.
      ekran = Image.createImage(w, h);
      gEkran = ekran.getGraphics();
      tlo = Image.createImage(ww, hh);
      gTlo = tlo.getGraphics();

    return true;
  }
  
  public Screen getScoreScreen() {
    Form scoreForm = null;
    // Current results are read before updateScores may overwrite the stored record, so the form
    // shows the old record beside the new result.
    int currPushes = board.getPushes();
    int bestPushes = save.getPushes();
    int currMoves = board.getMoves();
    int bestMoves = save.getMoves();
    boolean newbest = false;
    may_select_next = true;

    // A new record means no stored result yet (0 pushes), fewer pushes, or equal pushes with fewer
    // moves; against a record of 20 pushes and 60 moves, 20 and 55 counts as new.
    if (bestPushes == 0 || currPushes < bestPushes) {
      newbest = true;
    }
    if (currPushes == bestPushes && currMoves < bestMoves) {
      newbest = true;
    }

    updateScores();

    scoreForm = new Form("Wyniki");
    if (level == ILOSC_LEVELI - 1) scoreForm.append("Brawo!\nUko\u0144czy\u0142e\u015b gr\u0119!\n\n");
    scoreForm.append(new StringItem(newbest ? "Nowy Rekord:" : "Wynik:",
      "ilo\u015b\u0107 pchni\u0119\u0107:  " + currPushes+
      "\nilo\u015b\u0107 ruch\u00f3w:  " + currMoves));
    scoreForm.append(new StringItem(newbest ? "\nStary Rekord:" : "\nRekord:",
      "ilo\u015b\u0107 pchni\u0119\u0107:  " + bestPushes+
      "\nilo\u015b\u0107 ruch\u00f3w:  " + bestMoves));

    if (newbest) {
      scoreForm.setTitle("Gratulacje");
    }
    // Sprawdzanie wyniku i interfejs (poziomy sa liczone od 0)
    if (level < ILOSC_LEVELI - 1) {
      // Levels count from 0, so ILOSC_LEVELI - 1 is the last one and gets no command to continue.
      scoreForm.addCommand(new Command("Dalej", Command.OK,1)); 
    }
    scoreForm.addCommand(new Command("Powt\u00f3rz", Command.EXIT,1));

    // Solving the furthest reached level unlocks the next one; replaying an earlier level leaves
    // maxLevel as it is.
    if (level >= maxLevel) {
      maxLevel = level+1;
      save.setMaxLevel(maxLevel);
    }

    return scoreForm;
  }
  
  /**
   * Draws the status bar with both counters at 0 and the dark green separator one pixel above it;
   * repaintNear later overwrites the digits in place.
   */
  private void pokazPlansze(){
     pokazPlansze = true; 
      // Rysowanie paska ze statystykami       
      gEkran.setColor(WHITE);
      gEkran.drawImage(pasek, 0, h-napisyOffset, Graphics.TOP | Graphics.LEFT);
      // Poczatkowe wartosci licznikow ruchow i pchniec
      gEkran.drawImage(cyfry[0],45,h-napisyOffset+2, Graphics.TOP|Graphics.RIGHT);
      gEkran.drawImage(cyfry[0],66, h-napisyOffset+2, Graphics.TOP|Graphics.RIGHT);
      // Linia oddzielajaca plansze od paska
      gEkran.setColor(0x006000);
      gEkran.drawLine(0, h-napisyOffset - 1, w - 1, h-napisyOffset - 1);

      repaint();
      serviceRepaints();   
  }
  
  protected void keyPressed(int keyCode) {
    boolean newlySolved = false;
      // Same lock as paint, so a frame is not composed while a move is being applied.
      synchronized(board) {
    // Nacisniecie dowolnego klawisza pokazuje plansze
    if (pokazPlansze == false){
// The first key during the splash only reveals the board, so the timer is no longer needed.
if (timer != null) timer.cancel();
pokazPlansze();
        return;
    }
    if (solved) return;
    switch (keyCode) {
      // Keypad 2, 4, 6 and 8 choose up, left, right and down; other unlisted keys return without
      // moving.
      case Canvas.KEY_NUM2: {
        move = 1;
        break;
      }
      case Canvas.KEY_NUM4: {
        move = 0;
        break;
      }
      case Canvas.KEY_NUM6: {
        move = 3;
        break;
      }
      case Canvas.KEY_NUM8: {
        move = 2;
        break;
      }
      case -6: { // lewy softkey
        model.selectMenuGry();
        return;
      }
      case -7: { // prawy softkey
        if (!solved) {
          undoMove();
        }
        return;
      }
      case -1: { // przesuniecie planszy w gore
	// Scrolling moves by whole cells: up only while the board's top is above the screen, down only
	// while its bottom extends past the separator line.
	if(yoff<0){ 
	  yoff += cell;
	  repaint();
	  serviceRepaints();
	}
        return;
      }
      case -2: { // przesuniecie planszy w dol
	if(yoff + bheight * cell > h-napisyOffset-1){
	  yoff -= cell;
	  repaint();
	  serviceRepaints();
	}
	return;
      }
      default:
        return;
    }
    // Wykonanie ruchu
    if (!solved) {
      // A negative result means the pusher did not move; values above 3 make repaintNear redraw
      // the box cells as well as the counters.
      int dir = board.move(move);
      int pos = board.getPusherLocation();
      
      // playSound is a one-shot flag from the board, cleared here before the vibration and sound
      // so each event plays once.
      if (board.playSound) {
        board.playSound = false;
        model.wstrzas();
        model.graj();
      }
      if (dir > -1) {
        repaintNear(pos, dir);
      }
    }    
    if (!solved && board.solved()) {
     solved = true;
     newlySolved = true;
    }
}
    // Po rozwiazaniu krotka pauza i ekran wynikow
    if(newlySolved){    
      serviceRepaints();
      try { Thread.sleep(300); }  catch (Exception e) {}
      model.showScores();
    }
  }

  public void updateScores() {
    // Trace: with no record (sp 0) or fewer pushes the inner test fails and the else saves; with
    // equal pushes it saves only for fewer moves; more pushes never save.
    if (!solved) return;
    int sp = save.getPushes();
    int sm = save.getMoves();
    int bp = board.getPushes();
    int bm = board.getMoves();
    if (sp == 0 || bp <= sp) {
      if (bp >= sp && sp != 0) {
        if (bm < sm) {
          save.setLevelScore(bp, bm);
        }
      } else {
        save.setLevelScore(bp, bm);
      }
    }
  }

  public void ustawienia(boolean cof){
    cofanie = cof;
  }

  
  
  // Przerysowanie otoczenia gracza po ruchu i licznikow
  // loc to pozycja gracza, dir > 3 oznacza przesuniecie skrzyni
  private void repaintNear(int loc, int dir) {
    // The location packs x in the low 15 bits and y from bit 16 up; for loc (3<<16)|7 this gives x
    // 7 and y 3.
    int x = loc&0x7fff;
    int y = (loc>>16)&0x7fff;

     // Przewijanie planszy za graczem
     if(y * cell + yoff < 0 ) yoff += cell;
     // Scrolls one cell when the pusher's row has gone above the screen or the row below it would
     // cross the separator, so the board follows the pusher.
     if((y+2)* cell + yoff > h-napisyOffset-1) yoff -= cell;
    x_pusher = x;
    y_pusher = y;
    // Tlo zmienia sie tylko przy przesunieciu skrzyni
    if (dir > 3) {
      // Only a box step changes the background, since the pusher is drawn over it in paint; three
      // cells along dir&3 are redrawn: the pusher's own cell, the next one and the one after it.
      byte v = board.get(x, y);
      // The low three bits give the cell kind: 0 floor, 1 goal, 2 box, 3 box on goal, 4 wall; the
      // value 8 marks the pusher.
      switch (v&7) {
        case 0:{// podloga
          gTlo.drawImage(podloga_img, x * cell+xoff, tloOffset+ y * cell,
          Graphics.LEFT|Graphics.TOP);
          break;
          }
        case 1:{// cel
          gTlo.setColor(CEL);
          gTlo.fillRect(x * cell+xoff, tloOffset+ y * cell, cell, cell);
          gTlo.setColor(BLACK);
          gTlo.drawLine(x*cell+xoff+1,y*cell+1+tloOffset,x*cell+xoff+cell-2,
            y*cell+cell-2+tloOffset);
          gTlo.drawLine(x*cell+xoff+1,y*cell+cell-2+tloOffset,x*cell+xoff+cell-2,
            y*cell+1+tloOffset);
          break;
          }
      }
	// pole skrzyni
        if ((dir & 3) == 1)y--;
        // Direction codes step as 0 left, 1 up, 2 down, 3 right, matching the keypad mapping.
        if ((dir & 3) == 2)y++;
        if ((dir & 3) == 0) x--;
        if ((dir & 3) == 3) x++;

        gTlo.setColor(BLACK); //czarne tlo
        gTlo.fillRect(x * cell+1+xoff, y * cell+1+tloOffset,
            cell - 2, cell - 2);
	v = board.get(x, y);
        gTlo.setColor(BLACK);
        // A box on a goal gets a goal-coloured outline dotted in black, as loadLevel draws it; any
        // other value here gets the floor-coloured box outline.
        if (v == 3) {
           // skrzynia na celu
          gTlo.setColor(CEL);
          gTlo.drawRect(x * cell+xoff, y * cell+tloOffset, cell - 1, cell - 1);
          gTlo.setColor(BLACK);
          gTlo.setStrokeStyle(1);
          gTlo.drawRect(x * cell + xoff, y * cell + tloOffset, cell - 1, cell - 1);
          gTlo.setStrokeStyle(0);
        } else {
            gTlo.setColor(PODLOGA);
            gTlo.drawRect(x * cell+xoff, y * cell+tloOffset, cell - 1, cell - 1);
        }
	// pole za skrzynia
        if ((dir & 3) == 1)y--;
        if ((dir & 3) == 2)y++;
        if ((dir & 3) == 0) x--;
        if ((dir & 3) == 3) x++;
	v = board.get(x, y);
       switch (v&7) {
        case 0:{// podloga
          gTlo.drawImage(podloga_img, x * cell+xoff, tloOffset+ y * cell,
          Graphics.LEFT|Graphics.TOP);
          break;
         }
	case 1:{// cel
          gTlo.setColor(CEL);
          gTlo.fillRect(x * cell+xoff, tloOffset+ y * cell, cell, cell);
          gTlo.setColor(BLACK);
          gTlo.drawLine(x*cell+xoff+1,y*cell+1+tloOffset,x*cell+xoff+cell-2,
            y*cell+cell-2+tloOffset);
          gTlo.drawLine(x*cell+xoff+1,y*cell+cell-2+tloOffset,x*cell+xoff+cell-2,
            y*cell+1+tloOffset);
          break;
          }
      }
    }
    // Licznik ruchow
    int mvs = board.getMoves();
    // Each counter shows up to three digits right-aligned, 4 pixels apart; for 127 moves, 7 goes
    // at x 45, 2 at 41 and 1 at 37. From 1000 on the counter stays as last drawn.
    if (mvs < 1000) {
      gEkran.drawImage(cyfry[mvs % 10], 45, h-napisyOffset+2, Graphics.TOP|Graphics.RIGHT);
      if (mvs > 9) {
        gEkran.drawImage(cyfry[mvs / 10 % 10], 41, h-napisyOffset+2, Graphics.TOP|Graphics.RIGHT);
      }
      if (mvs > 99) {
        gEkran.drawImage(cyfry[mvs / 100 % 10], 37, h-napisyOffset+2, Graphics.TOP|Graphics.RIGHT);
      }
    }
    // Licznik pchniec
    int pshs = board.getPushes();
    if (pshs < 1000) {
      gEkran.drawImage(cyfry[pshs % 10], 66, h-napisyOffset+2, Graphics.TOP|Graphics.RIGHT);
      if (pshs > 9) {
        gEkran.drawImage(cyfry[pshs / 10 % 10], 62, h-napisyOffset+2, Graphics.TOP|Graphics.RIGHT);
      }
      if (pshs > 99) {
        gEkran.drawImage(cyfry[pshs / 100 % 10], 58, h-napisyOffset+2, Graphics.TOP|Graphics.RIGHT);
      }
    }
    repaint();
  }

  private void loadLevel() {
    // Scans every cell into the background and records the pusher position from the cell carrying
    // the value 8.
    for (int y = 0; y < bheight; y++) {
      for (int x = 0; x < bwidth; x++) {
        byte v = board.get(x, y);
        switch (v & (~8)) {
          case 0: { // podloga
            gTlo.drawImage(podloga_img, x * cell+xoff, y * cell + tloOffset,
            Graphics.TOP|Graphics.LEFT);
            break;
          }
          case 1: { // cel
            gTlo.setColor(CEL);
            gTlo.fillRect(x * cell+xoff, y * cell + tloOffset, cell, cell);
            gTlo.setColor(BLACK);
            gTlo.drawLine(x*cell+xoff+1,y*cell+1+tloOffset,x*cell+xoff+cell-2,
              y*cell+cell-2+tloOffset);
            gTlo.drawLine(x*cell+xoff+1,y*cell+cell-2+tloOffset,x*cell+xoff+cell-2,
              y*cell+1+tloOffset);
            break;
          }
          case 2: { // skrzynka
            gTlo.setColor(PODLOGA);
            gTlo.drawRect(x * cell + xoff, y * cell + tloOffset,
                cell - 1, cell - 1);
            gTlo.setColor(BLACK);
            gTlo.fillRect(x * cell + 1 + xoff, y * cell + 1 + tloOffset,
                cell - 2, cell - 2);
            break;
          }
          case 3: { // skrzynka na celu
            // czarne tlo
            gTlo.setColor(BLACK);
            gTlo.fillRect(x * cell + 1 + xoff, y * cell + 1 + tloOffset,
                cell - 2, cell - 2);
            // Rysowanie skrzyni
            gTlo.setColor(CEL);
            gTlo.drawRect(x * cell + xoff, y * cell +tloOffset, cell - 1, cell - 1);

            gTlo.setColor(BLACK);
            gTlo.setStrokeStyle(1);
            gTlo.drawRect(x * cell + xoff, y * cell + tloOffset, cell - 1, cell - 1);
            gTlo.setStrokeStyle(0);
            break;
          }
          case 4: { // sciana
            gTlo.drawImage(sciana_img, x * cell+xoff, y * cell + tloOffset,
                Graphics.TOP|Graphics.LEFT);
            break;
          }
        }
        // pusher
        if ((v & 8) != 0) {
          x_pusher = x;
          y_pusher = y;
        }
      }
    }
    // A new one-shot timer, replacing any earlier one, is started on each call and reveals the
    // board one second later.
    if (timer != null) timer.cancel();
    timer = new Timer();
    TimerTask zadanie = new TimerTask(){
        public void run() {
            if (timer != null) WylaczTimer();
        }
    };
// wykonaj zadanie raz po czasie 1000 ms
timer.schedule(zadanie, 1000);
  }
  
  /**
   * Runs on the timer thread: stops the timer, then draws the status bar and shows the board.
   */
  final void WylaczTimer() {
      timer.cancel();
      pokazPlansze();
        repaint();
    serviceRepaints();
  }
  
  protected void paint(Graphics g) {
    synchronized(board) {
    if(pokazPlansze){
      // Clipped to the board area so the background does not cover the status bar or separator;
      // the clip is restored for the final copy.
      gEkran.setClip(0, 0 , w, h-napisyOffset-1);
      gEkran.drawImage(tlo, 0, yoff-tloOffset, Graphics.TOP | Graphics.LEFT);
        // The sprite uses yoff directly, while the background is drawn at yoff-tloOffset because
        // its row 0 lies that margin into the image.
        gEkran.drawImage(pusher[move], x_pusher * cell + xoff, y_pusher *
          cell + yoff, Graphics.TOP|Graphics.LEFT);
      gEkran.setClip(0, 0 , w, h);
      g.drawImage(ekran,0,0,Graphics.TOP|Graphics.LEFT);
    }else{
      // Ekran z numerem poziomu przed pokazaniem planszy
      g.setColor(BLACK);
      // Splash with the level number; loadLevel then prepares the background while it is shown.
      g.fillRect(0, 0, w, h);
      g.setColor(0xffff00);
      g.drawString("Poziom "+level,w/2,h/2+3,Graphics.HCENTER|Graphics.BASELINE);
      
      loadLevel();
    }
  }
  }
}
