/*
 * Runs a MIDP tidy-up game on the Nokia UI API with three full-screen canvases: one for the
 * loading bar, title and menus, one for the side-scrolling room, and one for game over. All three
 * share one WildParty object. Its integer fields hold the screen state, the cursor, the glove, the
 * articles and the level, so each canvas reads and writes the same state. A timer task fires every
 * 60 ms and, depending on the state, either steps the menus or scrolls and repaints the room. Key
 * handlers mostly just set fields for the next tick or paint to act on. The highest level reached
 * is kept in a record store.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Holds all shared game state; each canvas reaches it through its party field. startApp relies on
 * the sounds, canvases and display that the constructor sets up.
 */
public class WildParty extends MIDlet implements SoundListener
{
    Display display;
    Intro intro;
    GameCanvas gameCanvas;
    Gameover gameover;
    FieldMover mover = new FieldMover(this);
    Timer timer = new Timer();
    /**
     * Horizontal scroll offset added to every wildx when drawing and hit testing; scroll wraps it
     * so it stays between -750 and 850.
     */
    int bgx;
    /**
     * Movement while a key is held: 0 still, 1 left (bgx grows), 2 right, 3 glove up, 4 glove
     * down.
     */
    int bgdir;
    int glovex;
    int glovey;
    /**
     * Index of the article held in the glove, or 0 for an empty hand; index 0 is a container and
     * is never picked up.
     */
    int click;
    int time;
    int timecnt;
    int intgame;
    /**
     * Phase within a level: 0 Get Ready, 1 playing, 2 level-complete screen.
     */
    int in;
    int wx;
    /**
     * Door animation in progress, as the container index plus one; cgo counts its frames.
     */
    int canim;
    int cgo;
    /**
     * Articles still out of place in the room; a level is complete when it reaches 0.
     */
    int wcollect;
    int win;
    int level;
    /**
     * Fill counts of containers 0, 5 and 13, with limits 7, 3 and 5 checked in the FIRE handler.
     */
    int cap1;
    int cap2;
    int cap3;
    /**
     * Frames the Packed To Capacity banner has shown; 0 means no banner.
     */
    int msgcnt;
    /**
     * Drops to 0 when container 0 is full while the girlfriend is in hand, which turns the
     * capacity message into a game end.
     */
    int girlkept;
    /**
     * Current article positions for this level in room coordinates; the screen x is wildx + bgx.
     */
    public int[] wildx = new int[24];
    public int[] wildy = new int[24];
    /**
     * Start positions per level, indexed like wild, taken and wplace; resetLevel copies one pair
     * of tables into wildx and wildy.
     */
    public int[] level1x = { -220, 77, 196, 511, 296, -563, 323, 403, -111, -104, -51, -480, 674, 530, -2, 12, -340, 219, -651, 640, -313, 121, 86, 100 };
    public int[] level1y = { 37, 170, 146, 179, 123, 132, 108, 158, 173, 39, 171, 149, 172, 28, -1, 177, 20, 164, 175, 150, 169, 129, 93, 44 };
    public int[] level2x = { 570, 676, 125, -124, 8, -428, 28, -270, 152, -237, -57, -601, 455, -130, 252, 338, 95, 332, -336, 290, 325, 373, -659, 213 };
    public int[] level2y = { 37, 170, 149, 180, 126, 138, 110, 158, 174, 39, 171, 149, 164, 28, -1, 118, 20, 56, 170, 146, 173, 98, 180, 173 };
    public int[] level3x = { 500, -446, 740, -648, -326, 123, -300, 613, 406, -343, -207, 225, -98, -215, -647, -520, 268, 2, -568, -131, -556, 459, -529, -563 };
    public int[] level3y = { 40, 160, 150, 182, 120, 137, 105, 158, 174, 39, 172, 149, 173, 28, -1, 116, 21, 165, 94, 155, 170, 194, 58, 42 };
    /**
     * Per article: 0 lying in the room, 1 held, 2 put away (or straightened, for articles 7 and
     * 11).
     */
    public int[] taken = new int[24];
    /**
     * 1 marks an article stored in container 0; only these can come back out when the girlfriend
     * escapes.
     */
    public int[] wplace = new int[24];
    public Image bigwardopen;
    public Image draweropen;
    public Image girl2;
    public Image glove1;
    public Image glove2;
    public Image smallwardopen;
    public Image[] wild = new Image[24];
    /**
     * Screen state: 0 loading, 1 title, 2 main menu, 3 story, 4 How2play, 5 Top Score, 6 About, 7
     * exit, 10 play, 15 in-game menu, 20 game over.
     */
    int state;
    /**
     * Paint counter for the loading bar in state 0.
     */
    int count;
    int introcnt;
    int titleShown;
    /**
     * Menu cursor: selectno is the 1-based entry, and selectx/selecty is where the bullet image is
     * drawn.
     */
    int selectx;
    int selecty;
    int selectno;
    /**
     * Key latches: the Intro key handler sets them to 1, and scroll1 clears them on the tick that
     * acts on them, so one press moves the cursor once.
     */
    int up;
    int down;
    int fire;
    /**
     * 0 means sound on; each tone plays only when it is 0.
     */
    int sound;
    /**
     * Set to 1 when a game ends; the game canvas draws no room or level screen while it is 1.
     */
    int gameend;
    int w;
    int h;
    /**
     * Paints of the game canvas since it was last handed the screen, capped at 5; scroll uses it
     * to tell a real interruption from the hand-off.
     */
    int playPaints;
    int storedScore;
    /**
     * 1 once the game canvas has painted, so the menus offer Continue2play; Gameover sets it back
     * to 0.
     */
    int game;
    int howToPlayPage;
    private Random sRandom;
    public Image loading;
    public Image imgintro;
    public Image imgmenu;
    public Image gover;
    public Image bullet;
    public Image imgjoy;
    /**
     * The stored score is split into two decimal digits, one per byte.
     */
    static final int SCORE_DIV = 10;
    byte[] soundBuffer;
    Sound introSound;
    Sound scoreSound;
    Sound overSound;
    static final String DBNAME = "WildParty";
    /**
     * Allows Gameover to save the score; PlayAgain sets it back to true.
     */
    public boolean highscorecheck;
    public boolean highscoretext;
    /**
     * Pause flag: while true, scroll neither moves nor repaints, and movement and FIRE are
     * ignored.
     */
    public boolean checkPause;
    
    /**
     * The three tones are read through one shared 1000-byte buffer; loadSound copies the bytes it
     * read into a new array, so each Sound keeps its own data and the buffer can be reused.
     */
    public WildParty()
    {
        game = 0;
        soundBuffer = new byte[1000];
        introSound = loadSound(this, "/intro.ott", soundBuffer);
        scoreSound = loadSound(this, "/score.ott", soundBuffer);
        overSound = loadSound(this, "/over.ott", soundBuffer);
        highscorecheck = true;
        highscoretext = false;
        intro = new Intro(this);
        gameCanvas = new GameCanvas(this);
        display = Display.getDisplay(this);
    }
    
    /**
     * Ends a game, won or lost. state 20 is not 10, so the timer stops scrolling the room and
     * calls scroll1 instead. The Gameover constructor saves the score and plays the closing tone
     * before the screen is shown.
     */
    public void End() {
        state = 20;
        gameover = new Gameover(this);
        display.setCurrent(gameover);
    }
    
    /**
     * Replaces the stored score by deleting the whole store and creating it again, so the new
     * record is the first in a fresh store and gets record ID 1, which HighScoreDisplayDB reads. A
     * RecordStoreException at any step is swallowed after the store is closed, if it is still
     * open.
     */
    public void HighScore(final int highScore) {
        RecordStore recordStore = null;
        byte[] array = new byte[2];
        try {
            recordStore = RecordStore.openRecordStore(DBNAME, true);
            try {
                array = recordStore.getRecord(1);
            }
            catch (InvalidRecordIDException ex) {
                array[0] = 0;
                array[1] = 0;
            }
            // The score is kept as two decimal digits in record 1.
            final byte tens = (byte)(highScore / SCORE_DIV);
            // Example: 3 becomes tens 0 and units 3, and HighScoreDisplayDB reads back 0 * 10 + 3
            // = 3; values above 1279 would not fit the tens byte.
            final byte units = (byte)(highScore % SCORE_DIV);
            // The store is closed before deleteRecordStore, which throws on a store that is still
            // open. Nulling the reference keeps the catch from closing it a second time.
            recordStore.closeRecordStore();
            recordStore = null;
            RecordStore.deleteRecordStore(DBNAME);
            recordStore = RecordStore.openRecordStore(DBNAME, true);
            final byte[] record = new byte[2];
            record[0] = tens;
            record[1] = units;
            recordStore.addRecord(record, 0, record.length);
            recordStore.closeRecordStore();
        }
        catch (RecordStoreException ex2) {
            try {
                if (recordStore != null) {
                    recordStore.closeRecordStore();
                }
            }
            catch (RecordStoreException ex3) {}
        }
    }
    
    /**
     * Returns the saved score, or 0 when the store has no record 1 yet or cannot be opened.
     * Opening with create set to true makes an empty store on first use. It is called by the Top
     * Score screen on every paint and once by the Gameover constructor.
     */
    public int HighScoreDisplayDB() {
        RecordStore recordStore = null;
        byte[] array = new byte[2];
        try {
            recordStore = RecordStore.openRecordStore(DBNAME, true);
            try {
                array = recordStore.getRecord(1);
                recordStore.closeRecordStore();
                recordStore = null;
                return array[0] * SCORE_DIV + array[1];
            }
            catch (InvalidRecordIDException ex) {
                array[0] = 0;
                recordStore.closeRecordStore();
                recordStore = null;
                return 0;
            }
        }
        catch (RecordStoreException ex2) {
            return 0;
        }
    }
    
    // Reads a bundled tone file into a Nokia Sound object.
    public static Sound loadSound(final MIDlet midlet, final String name, final byte[] buffer) {
        // A single read fills at most buffer.length bytes, and the Sound is built from exactly the
        // count returned. Any failure prints the trace and returns null; this includes a missing
        // resource, or an empty one whose read returns -1 and so gives a negative array size.
        try {
            final DataInputStream dataInputStream = new DataInputStream(midlet.getClass().getResourceAsStream(name));
            final byte[] data = new byte[dataInputStream.read(buffer)];
            System.arraycopy(buffer, 0, data, 0, data.length);
            final Sound sound = new Sound(data, 1);
            dataInputStream.close();
            return sound;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Runs when an article's door animation ends or an article is straightened. With nothing left
     * out (wcollect 0), levels 1 and 2 switch to the level-complete screen (in 2) and level 3 ends
     * the game as a win; otherwise play goes on.
     */
    public void finalchk() {
        if (sound == 0) {
            try {
                scoreSound.play(1);
            }
            catch (Exception ex) {}
        }
        if (level < 3 && wcollect == 0) {
            in = 2;
        }
        else if (level == 3 && wcollect == 0) {
            win = 1;
            gameend = 1;
            End();
        }
    }
    
    /**
     * Rearms the high-score check; the Gameover constructor calls it right after the check has
     * been made.
     */
    public void PlayAgain() {
        highscorecheck = true;
        highscoretext = false;
        intgame = 0;
    }
    
    /**
     * Puts the room back to the start of the current level. level must already be 1, 2 or 3, or
     * time and the article positions keep their old values. Called by startApp, New Game, the move
     * to the next level and Gameover.
     */
    public void resetLevel() {
        try {
            // Cursor back on the first menu entry: the bullet starts at y 43, and each entry sits
            // 18 pixels below the one before.
            selectno = 1;
            selectx = 40;
            selecty = 43;
            bgx = 0;
            bgdir = 0;
            // The glove starts centred at the bottom of its vertical range; 170 is the lowest
            // point scroll allows.
            glovex = w / 2;
            glovey = 170;
            click = 0;
            timecnt = 0;
            wx = 0;
            canim = 0;
            cgo = 1;
            // 17 articles to clear: all 24 indices except the seven fixed ones (0, 4, 5, 9, 13, 14
            // and 16) that FIRE never picks up.
            wcollect = taken.length - 7;
            cap1 = 0;
            cap2 = 0;
            cap3 = 0;
            in = 0;
            msgcnt = 0;
            // Paint takes one unit off time every 15 play paints, so level 1 lasts 180 * 15 = 2700
            // paints, level 2 lasts 1800 and level 3 lasts 1350.
            if (level == 1) {
                time = 180;
            }
            else if (level == 2) {
                time = 120;
            }
            else if (level == 3) {
                time = 90;
            }
            // Everything goes back into the room: nothing held and nothing marked as stored in
            // container 0.
            for (int i = 0; i < taken.length; ++i) {
                taken[i] = 0;
                wplace[i] = 0;
            }
            // The level tables are copied into wildx and wildy, which paint, scroll and the FIRE
            // hit test read.
            if (level == 1) {
                System.arraycopy(level1x, 0, wildx, 0, level1x.length);
                System.arraycopy(level1y, 0, wildy, 0, level1y.length);
            }
            else if (level == 2) {
                System.arraycopy(level2x, 0, wildx, 0, level2x.length);
                System.arraycopy(level2y, 0, wildy, 0, level2y.length);
            }
            else if (level == 3) {
                System.arraycopy(level3x, 0, wildx, 0, level3x.length);
                System.arraycopy(level3y, 0, wildy, 0, level3y.length);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public void startApp() {
        // A resume after pauseApp goes on where the game was, with its one timer.
        if (display.getCurrent() != null) {
            return;
        }
        // First start: a fixed 176 x 208 screen, level 1, and girlkept 1 until the girlfriend
        // fails to fit.
        state = 0;
        w = 176;
        h = 208;
        intgame = 0;
        win = 0;
        level = 1;
        girlkept = 1;
        resetLevel();
        // All images load in one try block, so if one fails the trace prints and every image after
        // it stays null.
        try {
            imgmenu = Image.createImage("/imgmenu.gif");
            bullet = Image.createImage("/bullet.gif");
            bigwardopen = Image.createImage("/bigwardopen.gif");
            draweropen = Image.createImage("/draweropen.gif");
            smallwardopen = Image.createImage("/smallwardopen.gif");
            girl2 = Image.createImage("/girl2.gif");
            glove1 = Image.createImage("/glove1.gif");
            glove2 = Image.createImage("/glove2.gif");
            imgjoy = Image.createImage("/joystick.png");
            // Slots 17 to 23 reuse images from the numbered set; slots 0 to 16 load s0.gif to
            // s16.gif in the loop below.
            wild[17] = Image.createImage("/s1.gif");
            wild[18] = Image.createImage("/s10.gif");
            wild[19] = Image.createImage("/s2.gif");
            wild[20] = Image.createImage("/s12.gif");
            wild[21] = Image.createImage("/s3.gif");
            wild[22] = Image.createImage("/s8.gif");
            wild[23] = Image.createImage("/s3.gif");
            gover = Image.createImage("/gameover.gif");
            for (int i = 0; i < 17; ++i) {
                wild[i] = Image.createImage("/s" + i + ".gif");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // One timer task for the whole run: every 60 ms FieldMover either scrolls the room or
        // steps the menus. Those steps ask for the repaints that drive every animation and counter
        // kept in paint.
        new Timer().schedule(new FieldMover(this), 0L, 60L);
        introSound.setGain(100);
        scoreSound.setGain(100);
        overSound.setGain(100);
        // The Intro canvas starts in state 0, the loading bar.
        display.setCurrent(intro);
    }
    
    public void pauseApp() {
    }
    
    public void destroyApp(final boolean unconditional) {
    }
    
    public void soundStateChanged(final Sound sound, final int event) {
    }
    
    /**
     * Timer task that keeps no state of its own and picks the work for each tick from party.state.
     */
    static class FieldMover extends TimerTask
    {
        private final WildParty party;
        
        FieldMover(final WildParty party) {
            this.party = party;
        }
        
        public void run() {
            // State 10 is gameplay; every other state drives the menus.
            if (party.state == 10) {
                party.gameCanvas.scroll();
            }
            else {
                party.intro.scroll1();
            }
        }
    }
    
    /**
     * Draws every screen except the play field and game over. paint switches on party.state, and
     * scroll1 turns the latched keys into state and cursor changes before asking for the next
     * paint.
     */
    public static class Intro extends FullCanvas
    {
        private final WildParty party;
        
        public Intro(final WildParty party) {
            this.party = party;
            try {
                party.loading = Image.createImage("/loading.gif");
            }
            catch (Exception ex) {}
        }
        
        public void paint(final Graphics g) {
            // DirectGraphics is used only for the filled arrows on the How2play pages.
            final DirectGraphics graphics = DirectUtils.getDirectGraphics(g);
            // count grows on every paint in every state, but only state 0 reads it, and it is
            // cleared when loading ends.
            ++party.count;
            if (party.state == 0) {
                // Anchor 20 is Graphics.TOP | Graphics.LEFT; the 17 used elsewhere is TOP |
                // HCENTER, and 24 is TOP | RIGHT.
                g.drawImage(party.loading, 0, 0, 20);
                g.setColor(255, 0, 0);
                // The bar is 105 pixels wide and fills 5 pixels per paint, so it is full on paint
                // 21 (21 * 5 = 105), the same paint that moves to the title.
                g.fillRect(39, 194, 105, 8);
                g.setColor(0, 0, 0);
                g.fillRect(39, 194, party.count * 5, 8);
                if (party.count > 20) {
                    party.state = 1;
                    party.count = 0;
                    party.titleShown = 0;
                    // A tone that fails to play is ignored, and the title shows anyway.
                    if (party.sound == 0) {
                        try {
                            party.introSound.play(1);
                        }
                        catch (Exception ex) {}
                    }
                }
            }
            else if (party.state == 1) {
                ++party.introcnt;
                // The title image is loaded on the first title paint only; introcnt later wraps to
                // 2, never back to 1, so it is not reloaded.
                if (party.introcnt == 1) {
                    try {
                        party.imgintro = Image.createImage("/imgintro.gif");
                    }
                    catch (Exception ex2) {}
                }
                g.drawImage(party.imgintro, 0, 0, 20);
                // The joystick image blinks: introcnt cycles from 3 to 10, and the image is left
                // out at 5 and 10.
                if (party.introcnt % 5 != 0) {
                    g.drawImage(party.imgjoy, 39, 194, 20);
                }
                if (party.introcnt >= 10) {
                    party.introcnt = 2;
                }
                // titleShown 5 marks the title screen for scroll1.
                party.titleShown = 5;
            }
            else if (party.state == 2) {
                // Set on every main-menu paint, so How2play always opens on page 0.
                party.howToPlayPage = 0;
                // Seven entries, 18 pixels apart from y 50; the one matching selectno is drawn in
                // the highlight colour.
                g.drawImage(party.imgmenu, 0, 0, 20);
                g.drawImage(party.bullet, party.selectx, party.selecty, 20);
                g.setColor(16776960);
                g.setFont(Font.getFont(0, 1, 8));
                // The first entry reads Continue2play while a game is in progress (game 1), Play
                // Again after a game has ended (gameend 1), and Start2play before the first game.
                if (party.gameend == 1) {
                    if (party.game == 1) {
                        if (party.selectno == 1) {
                            g.setColor(16777215);
                            g.drawString("Continue2play", 63, 50, 20);
                        }
                        else {
                            g.setColor(16763904);
                            g.drawString("Continue2play", 63, 50, 20);
                        }
                    }
                    else if (party.selectno == 1) {
                        g.setColor(16777215);
                        g.drawString("Play Again", 63, 50, 20);
                    }
                    else {
                        g.setColor(16763904);
                        g.drawString("Play Again", 63, 50, 20);
                    }
                }
                if (party.gameend != 1) {
                    if (party.game == 1) {
                        if (party.selectno == 1) {
                            g.setColor(16777215);
                            g.drawString("Continue2play", 63, 50, 20);
                        }
                        else {
                            g.setColor(16763904);
                            g.drawString("Continue2play", 63, 50, 20);
                        }
                    }
                    else if (party.selectno == 1) {
                        g.setColor(16777215);
                        g.drawString("Start2play", 63, 50, 20);
                    }
                    else {
                        g.setColor(16763904);
                        g.drawString("Start2play", 63, 50, 20);
                    }
                }
                if (party.selectno == 2) {
                    g.setColor(16777215);
                    g.drawString("Game2play", 63, 68, 20);
                }
                else {
                    g.setColor(16763904);
                    g.drawString("Game2play", 63, 68, 20);
                }
                if (party.selectno == 3) {
                    g.setColor(16777215);
                    g.drawString("How2play", 63, 86, 20);
                }
                else {
                    g.setColor(16763904);
                    g.drawString("How2play", 63, 86, 20);
                }
                // The label shows the current setting; sound 0 is on.
                if (party.sound == 0) {
                    if (party.selectno == 4) {
                        g.setColor(16777215);
                        g.drawString("Sound ON", 63, 104, 20);
                    }
                    else {
                        g.setColor(16763904);
                        g.drawString("Sound ON", 63, 104, 20);
                    }
                }
                else if (party.selectno == 4) {
                    g.setColor(16777215);
                    g.drawString("Sound OFF", 63, 104, 20);
                }
                else {
                    g.setColor(16763904);
                    g.drawString("Sound OFF", 63, 104, 20);
                }
                if (party.selectno == 5) {
                    g.setColor(16777215);
                    g.drawString("Top Score", 63, 122, 20);
                }
                else {
                    g.setColor(16763904);
                    g.drawString("Top Score", 63, 122, 20);
                }
                if (party.selectno == 6) {
                    g.setColor(16777215);
                    g.drawString("About", 63, 140, 20);
                }
                else {
                    g.setColor(16763904);
                    g.drawString("About", 63, 140, 20);
                }
                if (party.selectno == 7) {
                    g.setColor(16777215);
                    g.drawString("Exit", 63, 158, 20);
                }
                else {
                    g.setColor(16763904);
                    g.drawString("Exit", 63, 158, 20);
                }
            }
            else if (party.state == 3) {
                g.drawImage(party.imgmenu, 0, 0, 20);
                g.setColor(16763904);
                g.setFont(Font.getFont(0, 1, 8));
                g.drawString("Game2play", party.w / 2, 45, 17);
                g.drawString("It was a wild party till it", 1, 60, 20);
                g.drawString("lasted. But now the folks are", 1, 75, 20);
                g.drawString("are coming home. Clear up", 1, 90, 20);
                g.drawString("the mess or you'll be", 1, 105, 20);
                g.drawString("grounded for life! Your wild", 1, 120, 20);
                g.drawString("girlfriend isn't so wild", 1, 135, 20);
                g.drawString("either. Hide her & make sure", 1, 150, 20);
                g.drawString("she stays there.", 1, 165, 20);
            }
            else if (party.state == 4) {
                g.drawImage(party.imgmenu, 0, 0, 20);
                g.setColor(16763904);
                g.setFont(Font.getFont(0, 1, 8));
                // howToPlayPage is the How2play page, 0 or 1, clamped by the up and down keys.
                if (party.howToPlayPage == 0) {
                    g.drawString("How2play", party.w / 2, 45, 17);
                    g.drawString("FIRE: Pick up an article &", 1, 60, 20);
                    g.drawString("place it in a drawer or", 1, 75, 20);
                    g.drawString("cupboard.", 1, 90, 20);
                    g.drawString("2/UP: Move the hand up.", 1, 105, 20);
                    g.drawString("8/DOWN: Move the hand down.", 1, 120, 20);
                    g.drawString("4/LEFT: Move the hand left.", 1, 135, 20);
                    g.drawString("6/RIGHT: Move the hand right.", 1, 150, 20);
                    // A down arrow on page 0 and an up arrow on page 1 point to the other page.
                    graphics.fillTriangle(party.w / 2, 185, party.w / 2 - 4, 175, party.w / 2 + 4, 175, -16777216);
                }
                else if (party.howToPlayPage == 1) {
                    graphics.fillTriangle(party.w / 2, 40, party.w / 2 - 4, 50, party.w / 2 + 4, 50, -16777216);
                    g.drawString("Remember to put the", 1, 60, 20);
                    g.drawString("girlfriend in the cupboard.", 1, 75, 20);
                    g.drawString("She tends to escape & mess", 1, 90, 20);
                    g.drawString("up things. So be prepared.", 1, 105, 20);
                    g.drawString("Some articles just need to", 1, 120, 20);
                    g.drawString("be straightened.", 1, 135, 20);
                }
            }
            else if (party.state == 5) {
                g.drawImage(party.imgmenu, 0, 0, 20);
                g.setColor(16763904);
                g.setFont(Font.getFont(0, 1, 8));
                // The value shown is the level that Gameover saved.
                if (party.HighScoreDisplayDB() > 0) {
                    g.drawString("Level(s) Completed: " + party.HighScoreDisplayDB(), party.w / 2, party.h / 2, 17);
                }
                else {
                    g.drawString("You've Not Completed", this.getWidth() / 2, party.h / 2 - 6, 17);
                    g.drawString("Any Level", this.getWidth() / 2, party.h / 2 + 6, 17);
                }
            }
            else if (party.state == 6) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, party.w, party.h);
                g.drawImage(party.imgmenu, 0, 0, 20);
                g.setColor(16763904);
                g.setFont(Font.getFont(0, 1, 8));
                g.drawString("About", party.w / 2, 45, 17);
                g.drawString("Copyright \u00a9 Examplesoft ", 1, 60, 20);
                g.drawString("Ltd. For any enquiries, ", 1, 75, 20);
                g.drawString("send an email to ", 1, 90, 20);
                g.drawString("games@examplesoft.example", 1, 105, 20);
                g.drawString("Visit us at", 1, 120, 20);
                g.drawString("www.examplesoft.example", 1, 135, 20);
            }
            else if (party.state == 7) {
                // Exit happens in paint: scroll1 sets state 7, and the repaint that follows ends
                // the MIDlet.
                party.destroyApp(false);
                party.notifyDestroyed();
            }
            else if (party.state == 10) {
                // This hands the screen to the game canvas. Clearing gameend lets its paint draw
                // the play field again, and playPaints 0 restarts the grace period before pause
                // detection.
                if (party.gameend == 1) {
                    party.gameend = 0;
                }
                party.playPaints = 0;
                party.bgdir = 0;
                party.display.setCurrent(party.gameCanvas);
            }
            else if (party.state == 15) {
                // In-game menu, opened with the left soft key during play; its four entries use
                // the same 18-pixel grid as the main menu.
                g.drawImage(party.imgmenu, 0, 0, 20);
                g.drawImage(party.bullet, party.selectx, party.selecty, 20);
                g.setFont(Font.getFont(0, 1, 8));
                if (party.selectno == 1) {
                    g.setColor(16777215);
                    g.drawString("Continue2play", 63, 50, 20);
                }
                else {
                    g.setColor(16763904);
                    g.drawString("Continue2play", 63, 50, 20);
                }
                if (party.selectno == 2) {
                    g.setColor(16777215);
                    g.drawString("New Game", 63, 68, 20);
                }
                else {
                    g.setColor(16763904);
                    g.drawString("New Game", 63, 68, 20);
                }
                if (party.selectno == 3) {
                    g.setColor(16777215);
                    g.drawString("Main Menu", 63, 86, 20);
                }
                else {
                    g.setColor(16763904);
                    g.drawString("Main Menu", 63, 86, 20);
                }
                if (party.selectno == 4) {
                    g.setColor(16777215);
                    g.drawString("Exit", 63, 104, 20);
                }
                else {
                    g.setColor(16763904);
                    g.drawString("Exit", 63, 104, 20);
                }
            }
        }
        
        /**
         * Called by the timer on every tick outside play. It acts on at most one up, down and fire
         * latch each, clearing each latch it uses except for Exit, and then repaints. A wrap sets
         * selecty straight to the far end: 43 + 6 * 18 = 151 for the seven main entries, 43 + 3 *
         * 18 = 97 for the four in-game ones.
         */
        public void scroll1() {
            if (party.up == 1 && party.state == 2 && party.selectno > 1) {
                --party.selectno;
                party.up = 0;
                party.selecty -= 18;
            }
            else if (party.up == 1 && party.state == 2 && party.selectno == 1) {
                party.selectno = 7;
                party.up = 0;
                party.selecty = 151;
            }
            else if (party.up == 1 && party.state == 15 && party.selectno > 1) {
                --party.selectno;
                party.up = 0;
                party.selecty -= 18;
            }
            else if (party.up == 1 && party.state == 15 && party.selectno == 1) {
                party.selectno = 4;
                party.up = 0;
                party.selecty = 97;
            }
            if (party.down == 1 && party.state == 2 && party.selectno < 7) {
                ++party.selectno;
                party.down = 0;
                party.selecty += 18;
            }
            else if (party.down == 1 && party.state == 2 && party.selectno == 7) {
                party.selectno = 1;
                party.down = 0;
                party.selecty = 43;
            }
            else if (party.down == 1 && party.state == 15 && party.selectno < 4) {
                ++party.selectno;
                party.down = 0;
                party.selecty += 18;
            }
            else if (party.down == 1 && party.state == 15 && party.selectno == 4) {
                party.selectno = 1;
                party.down = 0;
                party.selecty = 43;
            }
            // Any fire on the title goes to the main menu. Only the title sets titleShown to 5,
            // and it is cleared here so the next fire counts as a menu choice.
            if (party.fire == 1 && party.titleShown == 5) {
                party.state = 2;
                party.titleShown = 0;
                party.fire = 0;
            }
            else if (party.fire == 1 && (party.state == 2 || party.state == 15) && party.selectno == 1) {
                // Start and Continue go straight to play without resetLevel, so the current level
                // and room carry on; the state 10 paint then hands the screen to the game canvas.
                party.state = 10;
                party.fire = 0;
            }
            else if (party.fire == 1 && party.state == 15 && party.selectno == 2) {
                // New Game restarts from level 1 with a fresh room.
                party.level = 1;
                party.resetLevel();
                party.state = 10;
                party.fire = 0;
            }
            else if (party.fire == 1 && party.state == 15 && party.selectno == 4) {
                party.state = 7;
            }
            else if (party.fire == 1 && party.state == 15 && party.selectno == 3) {
                party.selectno = 1;
                party.fire = 0;
                party.selectx = 40;
                party.selecty = 43;
                party.state = 2;
            }
            else if (party.fire == 1 && party.state == 2 && party.selectno == 2) {
                party.state = 3;
                party.fire = 0;
            }
            else if (party.fire == 1 && party.state == 3 && party.selectno == 2) {
                // Sub-screens have no cursor of their own. selectno still holds the entry that
                // opened them, so fire matches that entry and returns to the main menu.
                party.state = 2;
                party.fire = 0;
            }
            else if (party.fire == 1 && party.state == 2 && party.selectno == 3) {
                party.state = 4;
                party.fire = 0;
            }
            else if (party.fire == 1 && party.state == 4 && party.selectno == 3) {
                party.state = 2;
                party.fire = 0;
            }
            else if (party.fire == 1 && party.state == 2 && party.selectno == 4 && party.sound == 0) {
                // Sound toggles in place; the menu stays up and the label changes on the next
                // paint.
                party.sound = 1;
                party.fire = 0;
            }
            else if (party.fire == 1 && party.state == 2 && party.selectno == 4 && party.sound == 1) {
                party.sound = 0;
                party.fire = 0;
            }
            else if (party.fire == 1 && party.state == 2 && party.selectno == 5) {
                party.state = 5;
                party.fire = 0;
            }
            else if (party.fire == 1 && party.state == 5 && party.selectno == 5) {
                party.state = 2;
                party.fire = 0;
            }
            else if (party.fire == 1 && party.state == 2 && party.selectno == 6) {
                party.state = 6;
                party.fire = 0;
            }
            else if (party.fire == 1 && party.state == 6 && party.selectno == 6) {
                party.state = 2;
                party.fire = 0;
            }
            else if (party.fire == 1 && party.state == 2 && party.selectno == 7) {
                party.state = 7;
            }
            this.repaint();
        }
        
        /**
         * Up and down are latched on the menus (states 2 and 15) only; in state 4 they turn the
         * How2play page.
         */
        public void keyPressed(final int keyCode) {
            final int gameAction = this.getGameAction(keyCode);
            if (gameAction == UP) {
                if (party.up == 0 && (party.state == 2 || party.state == 15)) {
                    party.up = 1;
                }
                if (party.state == 4) {
                    --party.howToPlayPage;
                    if (party.howToPlayPage <= 0) {
                        party.howToPlayPage = 0;
                    }
                }
            }
            else if (gameAction == DOWN) {
                if (party.down == 0 && (party.state == 2 || party.state == 15)) {
                    party.down = 1;
                }
                if (party.state == 4) {
                    ++party.howToPlayPage;
                    if (party.howToPlayPage >= 1) {
                        party.howToPlayPage = 1;
                    }
                }
            }
            else if (gameAction == FIRE) {
                if (party.fire == 0) {
                    party.fire = 1;
                }
            }
            else if (keyCode == -6 && party.fire == 0) {
                // The left soft key (FullCanvas.KEY_SOFTKEY1, -6) acts as fire on every Intro
                // screen.
                party.fire = 1;
            }
        }
    }
    
    /**
     * Play-field canvas. paint draws the room and runs the per-frame counters for the door
     * animation, clock, Get Ready panel and messages. scroll, called on every tick in state 10,
     * applies movement and the girlfriend's escape and then repaints. keyPressed handles picking
     * up, putting away and straightening articles.
     */
    public static class GameCanvas extends FullCanvas
    {
        private final WildParty party;
        
        public GameCanvas(final WildParty party) {
            this.party = party;
        }
        
        public void paint(final Graphics g) {
            // From the first play paint on, the menus offer Continue2play.
            party.game = 1;
            final DirectGraphics graphics = DirectUtils.getDirectGraphics(g);
            // in 0 and 1 draw the room, and in 2 draws the level-complete screen instead. While
            // gameend is 1 neither is drawn, and only the overlays below can paint.
            if (party.in <= 1 && party.gameend == 0) {
                g.setColor(3938842);
                g.fillRect(0, 0, party.w, party.h);
                g.setColor(9971495);
                g.fillRect(0, 0, party.w, 160);
                // Articles with taken 0 lie in the room at wildx + bgx. Articles 7 and 11 are
                // drawn with DirectGraphics manipulation 90 while untouched, and upright 50 pixels
                // higher once straightened (taken 2). Other articles disappear once taken.
                for (int i = 0; i < party.taken.length; ++i) {
                    if (i == 7 || i == 11) {
                        if (party.taken[i] == 0) {
                            graphics.drawImage(party.wild[i], party.wildx[i] + party.bgx, party.wildy[i], 20, 90);
                        }
                        else if (party.taken[i] == 2) {
                            g.drawImage(party.wild[i], party.wildx[i] + party.bgx, party.wildy[i] - 50, 20);
                        }
                    }
                    else if (party.taken[i] == 0) {
                        g.drawImage(party.wild[i], party.wildx[i] + party.bgx, party.wildy[i], 20);
                    }
                }
                // The held article follows the glove; the girlfriend (click 6) uses her own larger
                // image and offset.
                if (party.click != 0 && party.click != 7 && party.click != 11) {
                    if (party.click != 6) {
                        g.drawImage(party.wild[party.click], party.glovex - 13, party.glovey - 5, 20);
                    }
                    else if (party.click == 6) {
                        g.drawImage(party.girl2, party.glovex - 24, party.glovey - 25, 20);
                    }
                }
                // canim is the container index plus one (1, 6 or 14), so 0 can mean no animation.
                // The open door stays up until cgo reaches 10. resetLevel starts cgo at 1 while later
                // runs restart it at 0, so the first opening of a level is one frame shorter.
                // finalchk runs only once the door closes.
                if (party.canim != 0) {
                    ++party.cgo;
                    // Each container has its own open image and offset from the container's
                    // position.
                    if (party.canim == 1) {
                        g.drawImage(party.bigwardopen, party.wildx[party.canim - 1] + party.bgx - 30, party.wildy[party.canim - 1] - 5, 20);
                    }
                    else if (party.canim == 6) {
                        g.drawImage(party.draweropen, party.wildx[party.canim - 1] + party.bgx, party.wildy[party.canim - 1] + 9, 20);
                    }
                    else if (party.canim == 14) {
                        g.drawImage(party.smallwardopen, party.wildx[party.canim - 1] + party.bgx - 23, party.wildy[party.canim - 1] + 36, 20);
                    }
                    if (party.cgo >= 10) {
                        party.cgo = 0;
                        party.canim = 0;
                        party.finalchk();
                    }
                }
                // glove2 is shown while something is held, and glove1 when the hand is empty.
                if (party.click != 0 && party.click != 25) {
                    g.drawImage(party.glove2, party.glovex, party.glovey, 17);
                }
                else {
                    g.drawImage(party.glove1, party.glovex, party.glovey, 17);
                }
                // The HUD shows the time left and the count of articles still out. time drops by
                // one every 15 paints, and reaching 0 ends the game as a loss.
                if (party.in == 1) {
                    g.setColor(16711935);
                    g.fillRect(0, 0, party.w, 18);
                    g.setColor(16777215);
                    g.setFont(Font.getFont(0, 1, 8));
                    g.drawString("Time : " + party.time, party.w - 2, 4, 24);
                    g.drawString("Messed : " + party.wcollect, 2, 4, 20);
                    ++party.timecnt;
                    if (party.timecnt % 15 == 0) {
                        --party.time;
                    }
                    if (party.time == 0) {
                        party.gameend = 1;
                        party.End();
                    }
                }
                // Get Ready panel: the text stays for 10 paints, then the inset wx grows by 8 per
                // paint, shrinking the panel from all sides. After 13 steps wx is 104, at least
                // 100, so the next paint starts play with timecnt back at 0 and the clock starts
                // fresh.
                if (party.in == 0) {
                    g.setColor(16711935);
                    g.fillRect(party.wx, party.wx, party.w - party.wx * 2, party.h - party.wx * 2);
                    if (party.timecnt < 10) {
                        ++party.timecnt;
                        g.setColor(16777215);
                        g.setFont(Font.getFont(0, 1, 8));
                        g.drawString("Get Ready", party.w / 2, party.h / 2, 17);
                    }
                    else if (party.wx < 100) {
                        party.wx += 8;
                    }
                    else if (party.wx >= 100) {
                        party.timecnt = 0;
                        party.in = 1;
                    }
                }
            }
            else if (party.in == 2 && party.gameend == 0) {
                // Level-complete screen, reached only on levels 1 and 2; FIRE in keyPressed loads
                // the next level.
                g.setColor(16711935);
                g.fillRect(0, 0, party.w, party.h);
                g.setColor(0);
                g.setFont(Font.getFont(0, 1, 8));
                if (party.level == 1) {
                    g.drawString("The Folks Will Be Back", party.w / 2, party.h / 2 - 10, 17);
                    g.drawString("Sooner Now!", party.w / 2, party.h / 2 + 10, 17);
                }
                else if (party.level == 2) {
                    g.drawString("Are You Quick Enough? The", party.w / 2, party.h / 2 - 10, 17);
                    g.drawString("Are Just Round The Block!", party.w / 2, party.h / 2 + 10, 17);
                }
                g.setColor(16777215);
                g.setFont(Font.getFont(0, 1, 8));
                g.drawString("Level " + party.level + " Completed", party.w / 2, 5, 17);
                g.drawString("Press 'FIRE' To Continue", party.w / 2, party.h - 15, 17);
            }
            // Packed To Capacity banner: it counts up once per paint from 1. At 15 it either ends
            // the game, when the girlfriend was the article that did not fit, or clears.
            if (party.msgcnt >= 1) {
                ++party.msgcnt;
                g.setColor(16711935);
                g.fillRect(0, party.h / 2, party.w, 20);
                g.setColor(16777215);
                g.setFont(Font.getFont(0, 1, 8));
                g.drawString("Packed To Capacity", party.w / 2, party.h / 2 + 5, 17);
                if (party.msgcnt == 15) {
                    if (party.girlkept == 0) {
                        party.gameend = 1;
                        party.End();
                    }
                    else {
                        party.msgcnt = 0;
                    }
                }
            }
            // The pause banner is drawn over whatever screen is up. scroll stops repainting while
            // paused, so the banner appears on the repaint from the pause key or from the system.
            if (party.checkPause) {
                g.setColor(16711935);
                g.fillRect(0, party.h / 2 + 13, party.w, 15);
                g.setColor(16777215);
                g.setFont(Font.getFont(0, 1, 8));
                g.drawString("Game Paused", party.w / 2, party.h / 2 + 15, 17);
            }
            // Counts paints up to 5 for the pause check in scroll.
            ++party.playPaints;
            if (party.playPaints >= 5) {
                party.playPaints = 5;
            }
        }
        
        public void scroll() {
            // playPaints reaches 5 only after five paints of this canvas. This keeps the short gap
            // after setCurrent, before the canvas is shown, from counting as an interruption.
            // After that, losing the screen sets the pause.
            if (!party.gameCanvas.isShown() && party.playPaints == 5) {
                party.checkPause = true;
            }
            else if (!party.checkPause) {
                // Left and right scroll the room 8 pixels per tick and wrap it. Up and down move
                // only the glove, 4 pixels per tick: from 170 it stops at 2 (170 - 42 * 4), the
                // first value not above 3.
                if (party.bgdir == 1) {
                    party.bgx += 8;
                    if (party.bgx >= 850) {
                        party.bgx = -750;
                    }
                }
                else if (party.bgdir == 2) {
                    party.bgx -= 8;
                    if (party.bgx <= -750) {
                        party.bgx = 850;
                    }
                }
                else if (party.bgdir == 3 && party.glovey > 3) {
                    party.glovey -= 4;
                }
                else if (party.bgdir == 4 && party.glovey < 170) {
                    party.glovey += 4;
                }
                // While off screen, the hidden girlfriend escapes and the articles stored with her come back out.
                if (party.taken[6] == 2 && (party.wildx[4] + party.bgx <= -120 || party.wildx[4] + party.bgx >= 196) && party.time > 60 && party.time % 50 == 0) {
                    // The escape needs the girlfriend stored (taken 2), article 4's spot off
                    // screen (x + bgx at most -120 or at least 196), and a time above 60 that
                    // divides by 50. That leaves times 150 and 100 on level 1, 100 on level 2 and
                    // none on level 3, whose clock starts at 90. taken[6] is cleared before the
                    // loop, so the loop does not count her again.
                    party.taken[6] = 0;
                    --party.cap1;
                    ++party.wcollect;
                    for (int i = 0; i < party.taken.length; ++i) {
                        // Only articles stored in container 0 whose own spots are also off screen
                        // come back out; each one frees a place and adds one to the mess count.
                        if (party.wplace[i] == 1 && (party.wildx[i] + party.bgx <= -120 || party.wildx[i] + party.bgx >= 196) && party.taken[i] != 0 && i != 7 && i != 11) {
                            party.wplace[i] = 0;
                            party.taken[i] = 0;
                            --party.cap1;
                            ++party.wcollect;
                        }
                    }
                }
                this.repaint();
            }
        }
        
        public void keyPressed(final int keyCode) {
            // A movement key sets bgdir until keyReleased, the pause key or the return from the menu
            // clears it. Movement is ignored while paused, outside play (in not 1), during a door
            // animation or while a message shows. LEFT makes bgx grow, so the room slides right.
            switch (this.getGameAction(keyCode)) {
                case UP: {
                    if (!party.checkPause && party.in == 1 && party.canim == 0 && party.msgcnt == 0) {
                        party.bgdir = 3;
                        break;
                    }
                    break;
                }
                case LEFT: {
                    if (!party.checkPause && party.in == 1 && party.canim == 0 && party.msgcnt == 0) {
                        party.bgdir = 1;
                        break;
                    }
                    break;
                }
                case RIGHT: {
                    if (!party.checkPause && party.in == 1 && party.canim == 0 && party.msgcnt == 0) {
                        party.bgdir = 2;
                        break;
                    }
                    break;
                }
                case DOWN: {
                    if (!party.checkPause && party.in == 1 && party.canim == 0 && party.msgcnt == 0) {
                        party.bgdir = 4;
                        break;
                    }
                    break;
                }
                case FIRE: {
                    if (!party.checkPause && party.in == 1 && party.canim == 0 && party.msgcnt == 0) {
                        for (int i = 0; i < party.taken.length; ++i) {
                            // Hit test: the glove's box (glovex plus glove1's width, glovey plus
                            // its height) must overlap the article's box at wildx + bgx, and
                            // articles 7 and 11 get 25 extra pixels on the right. canim 0 is
                            // checked again inside the loop, so once an article is put away in
                            // this press, no later index acts.
                            if (party.canim == 0 && party.glovex + party.glove1.getWidth() >= party.wildx[i] + party.bgx && ((party.glovex <= party.wildx[i] + party.wild[i].getWidth() + party.bgx && (i != 7 || i != 11)) || (party.glovex <= party.wildx[i] + party.wild[i].getWidth() + party.bgx + 25 && (i == 7 || i == 11))) && party.glovey + party.glove1.getHeight() > party.wildy[i] && party.glovey < party.wildy[i] + party.wild[i].getHeight()) {
                                // Fixed indices and articles already taken are never picked up;
                                // with an article in hand, the only action is dropping it into
                                // container 0, 5 or 13.
                                if (i == 0 || i == 4 || i == 9 || i == 5 || i == 13 || i == 14 || i == 16 || party.taken[i] != 0 || party.click != 0) {
                                    if ((i == 0 || i == 5 || i == 13) && party.taken[party.click] == 1 && party.click != 0) {
                                        // A full container shows Packed To Capacity and keeps the
                                        // article in hand. If container 0 is full while the
                                        // girlfriend is held, girlkept 0 makes that message end
                                        // the game.
                                        if ((i == 0 && party.cap1 == 7) || (i == 5 && party.cap2 == 3) || (i == 13 && party.cap3 == 5)) {
                                            if (i == 0 && party.taken[6] == 1) {
                                                party.girlkept = 0;
                                            }
                                            party.msgcnt = 1;
                                        }
                                        else {
                                            // Only container 0 takes the girlfriend. With her in
                                            // hand, containers 5 and 13 neither count her nor
                                            // accept her, and the press does nothing. cap1 and
                                            // wplace count her like any other article in container
                                            // 0.
                                            if (i == 0) {
                                                ++party.cap1;
                                                party.wplace[party.click] = 1;
                                            }
                                            else if (i == 5 && party.taken[6] != 1) {
                                                ++party.cap2;
                                            }
                                            else if (i == 13 && party.taken[6] != 1) {
                                                ++party.cap3;
                                            }
                                            if (party.taken[6] == 1) {
                                                if (i == 0) {
                                                    party.canim = i + 1;
                                                    // The article counts as cleared at once, but the
                                                    // score tone and the level check in finalchk wait
                                                    // until the door closes.
                                                    --party.wcollect;
                                                    party.taken[party.click] = 2;
                                                    party.click = 0;
                                                }
                                            }
                                            else {
                                                party.canim = i + 1;
                                                --party.wcollect;
                                                party.taken[party.click] = 2;
                                                party.click = 0;
                                            }
                                        }
                                    }
                                }
                                else if (i != 7 && i != 11) {
                                    // A loose article is picked up; taken 1 and click keep it in
                                    // the glove until it is put away.
                                    party.taken[i] = 1;
                                    party.click = i;
                                }
                                else {
                                    // Articles 7 and 11 are never carried: FIRE over them
                                    // straightens them in place and counts them at once.
                                    party.click = 0;
                                    --party.wcollect;
                                    party.taken[i] = 2;
                                    party.finalchk();
                                }
                            }
                        }
                        break;
                    }
                    // On the level-complete screen FIRE moves to the next level. level is raised
                    // before resetLevel so that the new layout and time are loaded, and in 0 replays
                    // Get Ready.
                    if (!party.checkPause && party.in == 2) {
                        party.in = 0;
                        ++party.level;
                        party.resetLevel();
                        break;
                    }
                    break;
                }
                default: {
                    // FullCanvas.KEY_SOFTKEY1 (-6) opens the in-game menu (state 15) with the
                    // cursor on Continue2play. playPaints 0 restarts the pause grace period for when
                    // play resumes.
                    if (keyCode == -6 && !party.checkPause) {
                        party.state = 15;
                        party.playPaints = 0;
                        party.selectno = 1;
                        party.selectx = 40;
                        party.selecty = 43;
                        party.display.setCurrent(party.intro);
                    }
                    // The right soft key (FullCanvas.KEY_SOFTKEY2, -7) toggles pause and stops any
                    // movement; it is the only way out of the pause that scroll sets when the
                    // canvas loses the screen. scroll does not repaint while paused, so this
                    // repaint draws or removes the banner.
                    if (keyCode == -7) {
                        party.checkPause = !party.checkPause;
                        party.bgdir = 0;
                        this.repaint();
                        break;
                    }
                    break;
                }
            }
        }
        
        /**
         * Releasing a movement key stops the room or glove. While paused the release is ignored,
         * and unpausing with the right soft key clears bgdir.
         */
        public void keyReleased(final int keyCode) {
            switch (this.getGameAction(keyCode)) {
                case UP: {
                    if (!party.checkPause) {
                        party.bgdir = 0;
                        break;
                    }
                    break;
                }
                case LEFT: {
                    if (!party.checkPause) {
                        party.bgdir = 0;
                        break;
                    }
                    break;
                }
                case RIGHT: {
                    if (!party.checkPause) {
                        party.bgdir = 0;
                        break;
                    }
                    break;
                }
                case DOWN: {
                    if (!party.checkPause) {
                        party.bgdir = 0;
                        break;
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Game-over screen for wins and losses. Its constructor runs once per game end: it saves the
     * level if it beats the stored one, rearms the check and plays the closing tone. paint picks
     * the message from win and girlkept, and FIRE or the left soft key returns to the main menu.
     */
    public static class Gameover extends FullCanvas
    {
        private final WildParty party;
        
        public Gameover(final WildParty party) {
            this.party = party;
            // game 0 takes Continue2play off the menu, and playPaints starts from 0 for the next
            // hand-off.
            party.game = 0;
            party.playPaints = 0;
            party.storedScore = party.HighScoreDisplayDB();
            // Saves party.level, the level being played when the game ended (3 after a win), but
            // only when it is higher than the stored value; Top Score shows it as levels
            // completed.
            if (party.storedScore < party.level && party.highscorecheck) {
                party.HighScore(party.level);
                party.highscorecheck = false;
            }
            party.PlayAgain();
            try {
                if (party.sound == 0) {
                    party.overSound.play(1);
                }
            }
            catch (Exception ex) {}
        }
        
        public void paint(final Graphics g) {
            g.setColor(16711935);
            g.fillRect(0, 0, party.w, party.h);
            g.setColor(0);
            g.fillRect(0, party.h - 30, party.w, party.h);
            g.setColor(16711680);
            g.setFont(Font.getFont(0, 1, 8));
            // A win repaints the play-field colours with a closing line; a loss shows the
            // game-over image and a line chosen by girlkept, which is 0 when the girlfriend did
            // not fit.
            if (party.win == 1) {
                g.setColor(3938842);
                g.fillRect(0, 0, party.w, party.h);
                g.setColor(9971495);
                g.fillRect(0, 0, party.w, 160);
                g.setColor(16777215);
                g.setFont(Font.getFont(0, 1, 8));
                g.drawString("That Was A Wild Party!", party.w / 2, party.h / 2, 17);
                g.drawString("GAME OVER", party.w / 2, party.h / 2 + 15, 17);
            }
            else if (party.win == 0) {
                g.drawImage(party.gover, 0, 17, 20);
                g.setColor(0);
                g.fillRect(0, party.h - 30, party.w, party.h);
                g.setColor(16777215);
                g.setFont(Font.getFont(0, 1, 8));
                if (party.girlkept == 0) {
                    g.drawString("You Can't Fit Her Anywhere.", party.w / 2, party.h - 28, 17);
                    g.drawString("You Are Grounded!", party.w / 2, party.h - 13, 17);
                }
                else {
                    g.drawString("Twiddle Your Thumbs Till", party.w / 2, party.h - 28, 17);
                    g.drawString("You Are Forgiven!", party.w / 2, party.h - 13, 17);
                }
            }
        }
        
        public void keyPressed(final int keyCode) {
            switch (this.getGameAction(keyCode)) {
                // Resets to level 1 with girlkept 1 and a fresh room, then shows the main menu.
                // gameend stays 1, so the first entry reads Play Again until play starts and the
                // state 10 paint clears it.
                case FIRE: {
                    party.state = 2;
                    party.playPaints = 0;
                    party.game = 0;
                    party.win = 0;
                    party.level = 1;
                    party.girlkept = 1;
                    party.resetLevel();
                    party.display.setCurrent(party.intro);
                    break;
                }
                default: {
                    if (keyCode == -6) {
                        party.state = 2;
                        party.playPaints = 0;
                        party.game = 0;
                        party.win = 0;
                        party.level = 1;
                        party.girlkept = 1;
                        party.resetLevel();
                        party.display.setCurrent(party.intro);
                    }
                    break;
                }
            }
        }
    }
}
