/*
 * MIDlet that builds the game's screens, switches between them, and holds the wibracje, dzwiek and
 * cofanie flags shared with the settings form and the saved settings. wibracje gates the vibration
 * in wstrzas() and dzwiek gates the tone in graj(). startApp() opens the save store, initialises
 * the canvas, shows the Breakpoint screen for two seconds, copies the saved flags into the fields
 * and then shows the welcome screen. One command listener serves both the score screen and the
 * level list, so comList records which one is shown and commandAction() dispatches on it.
 */
package norvanex;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;
import javax.microedition.midlet.MIDlet;

public class Norvanex extends MIDlet implements CommandListener {
  static Norvanex instance;
  private Menu aMenu = new Menu();
  private Breakpoint aBP = new Breakpoint();
  private Powitanie aPow;
  private Save aSave = new Save();
  private PaczkiCanvas canvas;
  private MenuGry aMenuGry = new MenuGry();
  private Info aInfo;
  private Instrukcje aInstrukcje;
  private Ustawienia aUst;
  private Display display;
  private List powrotZI;
  private List lF;
  private byte comList;
  private static final byte SCORE_SCREEN=1;
  private static final byte LEVEL_SCREEN=2;
  private static final byte LVL_SCREEN=3;
  private boolean wibracje=true;
  private boolean dzwiek=true;
  private boolean cofanie=true;
  private boolean started;
  /**
   * Settings array shared with Save: index 1 wibracje, 2 dzwiek, 3 cofanie, with 1 meaning on. It
   * stays null until startApp() assigns it, so ustawienia() depends on startApp() having run.
   */
  private byte[] setts;

  public Norvanex() {
    instance = this;
    aPow = new Powitanie(this);
    canvas = new PaczkiCanvas(this,aSave);
    aInstrukcje = new Instrukcje(this);
    aInfo = new Info(this);
    aUst = new Ustawienia(this);
    aMenu.ustaw(this);
    aMenuGry.ustaw(this);
    display = Display.getDisplay(this);
  }

  public void startApp() 
  {
    // Runs again on resume after pauseApp(): start-up is done once, and the current screen stays.
    if(started) return;
    started=true;
    // Opened first so the settings read below come from the stored record; a failed open leaves
    // the defaults set by Save's constructor.
    aSave.open();
    canvas.init();
    selectBreakpoint();
    // Each DeviceControl call is wrapped separately so that a failure of one does not stop the
    // rest of start-up.
    try
    {
      DeviceControl.startVibra(10,50);
    }
    catch(Exception ex)
    {
    }
    try
    {
      DeviceControl.setLights(0,100);
    }
    catch(Exception ex)
    {
    }
    try
    {
      // Blocks for two seconds while the Breakpoint screen is current, before the welcome screen
      // replaces it.
      Thread.sleep(2000);
    }
    catch(Exception ex)
    {
    }
    setts=aSave.getSettings();
    if(setts[1]==1) wibracje=true; else wibracje =false;
    if(setts[2]==1) dzwiek=true; else dzwiek =false;
    if(setts[3]==1) cofanie=true; else cofanie =false;
    canvas.ustawienia(cofanie);
    this.selectPowitanie();
    aBP.adv=null;
  }

  public void selectBreakpoint()
  {
    display.setCurrent(aBP);
  }

  public void selectPowitanie()
  {
    display.setCurrent(aPow);
  }

  public void selectPlansza() 
  {
    display.setCurrent(canvas);
  }

  public void selectMenu() 
  {
    display.setCurrent(aMenu);
  }

  public void selectMenuGry() 
  {
    aMenuGry.ustaw(cofanie,dzwiek,wibracje);
    display.setCurrent(aMenuGry);
  }

  public void startNewGame() 
  {
    canvas.selectLevel(0);
    display.setCurrent(canvas);
  }

  public void restartGame() 
  {
    canvas.restartLevel();
    display.setCurrent(canvas);
  }

  public void selectLevel() 
  {
    lF = new List("Wybierz plansze", List.IMPLICIT);
    int howm =canvas.maxLevel;
    // Caps the list at levels 0 to 18, so with maxLevel 25 it still shows only 19 entries.
    if (howm  > PaczkiCanvas.ILOSC_LEVELI - 1) howm  = PaczkiCanvas.ILOSC_LEVELI - 1;
    for (int i = 0; i <= howm ; i++)
    {
      lF.append("Poziom " + i,null);
    }
    lF.addCommand(new Command("Graj",Command.OK,1));
    lF.addCommand(new Command("Anuluj",Command.EXIT,1));
    // Tells commandAction() that the level list is now the screen whose commands arrive.
    comList=LVL_SCREEN;
    lF.setCommandListener(this);
    display.setCurrent(lF);
  }

  public void selectInfo() 
  {
    display.setCurrent(aInfo);
  }

  public void selectUst() 
  {
    aUst.ustaw(cofanie,dzwiek,wibracje);
    display.setCurrent(aUst);
  }

  public void ustawienia(boolean cof,boolean dzw,boolean wibra)
  {
    cofanie=cof;
    canvas.ustawienia(cofanie);
    dzwiek=dzw;
    wibracje=wibra;
    // Writes the flags into the settings array at the indices startApp() reads them from, then
    // stores it.
    if(wibracje) setts[1]=1; else setts[1]=0;
    if(dzwiek) setts[2]=1; else setts[2]=0;
    if(cofanie) setts[3]=1; else setts[3]=0;
    aSave.setSettings(setts);
  }

  public void selectInstrukcje(List disp) 
  {
    powrotZI=disp;
    display.setCurrent(aInstrukcje);
  }

  public void powrotZInstrukcji() 
  {
    display.setCurrent(powrotZI);
  }

  public void showScores() 
  {
    Screen sF=canvas.getScoreScreen();
    comList=SCORE_SCREEN;
    sF.setCommandListener(this);
    display.setCurrent(sF);
  }
  public void commandAction(Command command, Displayable d) 
  {
    // The score screen's OK moves on one level and EXIT replays the current one; the level list's
    // OK plays the selected index, which equals the level number because the list starts at 0.
    if(comList==SCORE_SCREEN)
    {
      if(command.getCommandType()==Command.OK) 
      { //nastepny poziom
        canvas.nextLevel(1);
        this.selectPlansza();
      }
 
      if(command.getCommandType()==Command.EXIT) 
      { //powtorz poziom
        canvas.restartLevel();
        this.selectPlansza();
      }
    }
    
    if(comList==LVL_SCREEN)
    {
      if(command.getCommandType()==Command.OK)
      { // gracz nacisl "Graj"
        canvas.selectLevel(lF.getSelectedIndex());
        this.selectPlansza();
      }
      
      if(command.getCommandType()==Command.EXIT) 
      { //gracz nacisl "Anuluj"
        this.selectMenu();
      }
    }
  }

  public void wstrzas()
  {
    if(wibracje)
    {
      try
      {
        DeviceControl.startVibra(10,100);
      }
      catch(Exception ex)
      {
      }
    }
  }

  public void graj() 
  {
    if(dzwiek) 
    {
      try {
        Sound ss = new Sound(2000, 100);
        ss.play(1);
      }
      catch(Exception ex) 
      {
      }
    }
  }

  public void pauseApp() 
  {
    
  }

  public void destroyApp(boolean unconditional) 
  {
    if(aSave!=null) aSave.close();
  }

  public static void quitApp() 
  {
    instance.destroyApp(true);
    // notifyDestroyed() ends the MIDlet after destroyApp() has closed the record store.
    instance.notifyDestroyed();
    instance = null;
  }
}
