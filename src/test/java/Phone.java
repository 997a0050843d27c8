import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs WildParty in MicroEmulator's headless host, gives keys to the current canvas's key
 * handlers with the codes the phone sends, and reads what the canvas paints.
 */
class Phone
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private static WildParty running;

    static {
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                out.write(b);
                console.write(b);
            }
        }, true));
    }

    final WildParty party;

    /** Starts the MIDlet with an empty record store. */
    Phone() {
        this(false);
    }

    /** Starts the MIDlet; the one that ran before is destroyed as the phone does on a restart. */
    Phone(boolean keepStore) {
        if (running != null && MIDletBridge.getMIDletContext(running) != null) {
            try {
                MIDletBridge.getMIDletAccess(running).destroyApp(true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        if (!keepStore) {
            delete(new File(System.getProperty("user.home"), ".microemulator"));
        }
        out.reset();
        Headless.main(new String[] {"--rms", "file", "--appclassloader", "system", "WildParty"});
        party = running = (WildParty) MIDletBridge.getCurrentMIDlet();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    /** How many tones the Nokia sound stand-in has played since this phone started. */
    int tones() {
        return out.toString().split("Sound: ", -1).length - 1;
    }

    boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != party;
    }

    Displayable current() {
        return MIDletBridge.getMIDletAccess(party).getDisplayAccess().getCurrent();
    }

    void press(int key) {
        call("keyPressed", key);
    }

    void release(int key) {
        call("keyReleased", key);
    }

    private void call(String handler, int key) {
        Displayable canvas = current();
        try {
            canvas.getClass().getMethod(handler, int.class).invoke(canvas, key);
        } catch (Exception e) {
            throw new RuntimeException(handler + " on " + canvas, e);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The strings the current canvas draws when it paints. */
    String screen() {
        final StringBuilder text = new StringBuilder();
        MIDletBridge.getMIDletAccess(party).getDisplayAccess().paint(new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                text.append(s).append('\n');
            }

            public void setColor(int rgb) {}

            public void setFont(Font font) {}

            public void fillRect(int x, int y, int w, int h) {}

            public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {}

            public void drawImage(Image image, int x, int y, int anchor) {}

            public void drawRegion(Image image, int xs, int ys, int w, int h, int t, int x, int y, int anchor) {}
        });
        return text.toString();
    }

    /** Waits for the title, then FIRE opens the main menu. */
    void toMenu() {
        waitFor("the title", () -> party.titleShown == 5);
        press(FIRE);
        waitForMenu();
    }

    /** Moves the bullet to a menu item and FIREs it. */
    void choose(int item) {
        while (party.selectno != item) {
            final int from = party.selectno;
            press(DOWN);
            waitFor("the bullet to move", () -> party.selectno != from);
        }
        press(FIRE);
    }

    /** From launch to play in level 1, past Get Ready. */
    void play() {
        toMenu();
        press(FIRE);
        waitForPlay();
    }

    void waitForPlay() {
        waitFor("play", () -> current() == party.gameCanvas && party.in == 1);
    }

    /** Pans the room and places the glove over article i. */
    void aim(int i) {
        party.bgx = party.w / 2 - party.wildx[i];
        party.glovey = Math.max(3, Math.min(170, party.wildy[i]));
    }

    /** FIRE over article i, then over the container; waits for its door to close. */
    void store(int i, int container) {
        aim(i);
        press(FIRE);
        aim(container);
        press(FIRE);
        waitFor("the door to close", () -> party.canim == 0);
    }

    /** Clears the room, then FIRE starts the next level's play. */
    void nextLevel() {
        clearRoom();
        press(FIRE);
        waitForPlay();
    }

    /** Lets the time run out. */
    void timeOut() {
        party.time = 1;
        waitForGameOver();
    }

    void waitForGameOver() {
        waitFor("game over", () -> current() instanceof WildParty.Gameover);
    }

    void waitForMenu() {
        waitFor("the main menu", () -> current() == party.intro && party.state == 2);
    }

    /** Leaves one article messed, then straightens article 7, which clears the room. */
    void clearRoom() {
        party.wcollect = 1;
        aim(7);
        press(FIRE);
    }
}
