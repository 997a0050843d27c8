/*
 * Plays level 1 through Phone's helpers and checks Get Ready, the timer, glove and room movement,
 * storing and straightening articles, the girlfriend article and pausing. Phone.aim writes bgx and
 * glovey so the glove sits over an article's wildx and wildy entries, and store FIREs over an
 * article, then over a container, and waits for canim to return to 0. Several tests set fields
 * such as cap1, time or timecnt directly to reach a case without playing up to it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Play in a level, and the container capacities. */
public class PlayTest
{
    @Test
    public void start2playGetsReadyClosesTheFrameThenCountsTimeDown() {
        Phone phone = new Phone();
        WildParty party = phone.party;
        phone.toMenu();
        phone.press(Phone.FIRE);
        Phone.waitFor("the game canvas", () -> phone.current() == party.gameCanvas);
        assertTrue(phone.screen().contains("Get Ready"));
        // The frame counts as closing in once wx rises above 0, and waitForPlay then waits for the
        // game canvas with in at 1.
        Phone.waitFor("the frame to close in", () -> party.wx > 0);
        phone.waitForPlay();
        String top = phone.screen();
        // Level 1 starts with 17 messed articles, the same count RunTest expects in wcollect.
        assertTrue(top, top.contains("Time : ") && top.contains("Messed : 17"));
        // The time is copied into a final local so the lambda can compare against it.
        final int time = party.time;
        Phone.waitFor("the time to count down", () -> party.time < time);
    }

    @Test
    public void upAndDownMoveTheGloveLeftAndRightPanTheWrappingRoom() {
        Phone phone = new Phone();
        WildParty party = phone.party;
        phone.play();
        hold(phone, Phone.UP, () -> party.glovey < 160);
        // DOWN stops at glovey 170, the same lower bound that Phone.aim clamps to.
        hold(phone, Phone.DOWN, () -> party.glovey == 170);
        hold(phone, Phone.LEFT, () -> party.bgx > 16);
        hold(phone, Phone.RIGHT, () -> party.bgx < 0);
        // Starting near each end checks the wrap: from 840, LEFT has to carry bgx below 0, and
        // from -740, RIGHT has to carry it above 0.
        party.bgx = 840;
        hold(phone, Phone.LEFT, () -> party.bgx < 0);
        party.bgx = -740;
        hold(phone, Phone.RIGHT, () -> party.bgx > 0);
    }

    private static void hold(Phone phone, int key, java.util.function.BooleanSupplier until) {
        phone.press(key);
        Phone.waitFor("key " + key + " to move", until);
        // The key is released after each move, so the next hold starts with no other key down.
        phone.release(key);
    }

    @Test
    public void fireStoresArticlesInTheThreeContainers() {
        Phone phone = new Phone();
        WildParty party = phone.party;
        phone.play();
        phone.aim(0);
        // FIRE over container 0 with empty hands opens no door.
        phone.press(Phone.FIRE);
        assertEquals(0, party.canim);
        phone.aim(1);
        // Picking up article 1 sets click to 1.
        phone.press(Phone.FIRE);
        assertEquals(1, party.click);
        phone.aim(0);
        phone.press(Phone.FIRE);
        assertEquals(1, party.canim);
        // Storing it opens the door (canim 1) and lowers the messed count from 17 to 16.
        assertEquals(16, party.wcollect);
        // Two tones are expected: the title's and this store's.
        Phone.waitFor("the door to close and the score tone", () -> party.canim == 0 && phone.tones() == 2);
        phone.store(17, 5);
        phone.store(21, 13);
        // Three stores in all: 17 - 3 = 14.
        assertEquals(14, party.wcollect);
        assertEquals(1, party.cap2);
        assertEquals(1, party.cap3);
    }

    /** A full container, and the rule under it. */
    @Test
    public void containers0And5And13HoldSevenThreeAndFiveArticles() {
        Phone phone = new Phone();
        WildParty party = phone.party;
        phone.play();
        // Each count is preset one below its limit, so a single store fills it: 6 to 7, 2 to 3 and
        // 4 to 5.
        party.cap1 = 6;
        phone.store(1, 0);
        party.cap2 = 2;
        phone.store(2, 5);
        party.cap3 = 4;
        phone.store(3, 13);
        assertEquals(7, party.cap1);
        assertEquals(3, party.cap2);
        assertEquals(5, party.cap3);
        phone.aim(8);
        // Article 8 is picked up and offered to each full container in turn. msgcnt has to reach 0
        // before the next try, so the message seen each time is a fresh one.
        phone.press(Phone.FIRE);
        for (int container : new int[] {0, 5, 13}) {
            phone.aim(container);
            phone.press(Phone.FIRE);
            assertTrue(phone.screen().contains("Packed To Capacity"));
            Phone.waitFor("the message to clear", () -> party.msgcnt == 0);
        }
        // Article 8 stays in hand (click 8), and the count stays at 14 because only the three
        // earlier stores lowered it.
        assertEquals(8, party.click);
        assertEquals(14, party.wcollect);
    }

    @Test
    public void fireStraightensArticles7And11() {
        Phone phone = new Phone();
        WildParty party = phone.party;
        phone.play();
        phone.aim(7);
        phone.press(Phone.FIRE);
        phone.aim(11);
        phone.press(Phone.FIRE);
        // Straightened articles get taken 2 and lower the count, 17 - 2 = 15, and click returns to
        // 0, so neither stays in hand.
        assertEquals(2, party.taken[7]);
        assertEquals(2, party.taken[11]);
        assertEquals(15, party.wcollect);
        assertEquals(0, party.click);
    }

    @Test
    public void theGirlfriendGoesOnlyIntoContainer0EscapesAndEndsTheRunWhenItIsFull() {
        Phone phone = new Phone();
        WildParty party = phone.party;
        phone.play();
        phone.store(20, 0);
        phone.store(1, 0);
        phone.aim(6);
        phone.press(Phone.FIRE);
        phone.aim(5);
        // Article 6 over container 5 opens no door, and cap2 stays 0.
        phone.press(Phone.FIRE);
        assertEquals(0, party.canim);
        assertEquals(0, party.cap2);
        phone.aim(0);
        phone.press(Phone.FIRE);
        Phone.waitFor("the door to close", () -> party.canim == 0);
        assertEquals(2, party.taken[6]);
        assertEquals(3, party.cap1);
        // Articles 20, 1 and 6 in container 0: cap1 is 3, and 17 - 3 = 14.
        assertEquals(14, party.wcollect);

        // Her spot and article 1 are off screen, article 20 is on it.
        party.timecnt = 1;
        party.time = 100;
        Phone.waitFor("her escape", () -> party.taken[6] == 0);
        // Only what was stored off screen comes back out. Articles 6 and 1 return to the room, so
        // cap1 drops 3 to 1 and the count rises 14 to 16, while article 20 stays stored.
        assertEquals(0, party.taken[1]);
        assertEquals(2, party.taken[20]);
        assertEquals(1, party.cap1);
        assertEquals(16, party.wcollect);

        // With cap1 at its limit of 7, offering her to container 0 ends the run instead of storing
        // her.
        party.cap1 = 7;
        phone.aim(6);
        phone.press(Phone.FIRE);
        phone.aim(0);
        phone.press(Phone.FIRE);
        phone.waitForGameOver();
        assertTrue(phone.screen().endsWith("You Can't Fit Her Anywhere.\nYou Are Grounded!\n"));
    }

    @Test
    public void rightSoftKeyPausesPlayAsDoesHidingItsScreen() throws Exception {
        Phone phone = new Phone();
        WildParty party = phone.party;
        phone.play();
        phone.press(Phone.RIGHT_SOFT);
        assertTrue(phone.screen().contains("Game Paused"));
        // While paused, UP, aiming and FIRE change neither bgdir nor click.
        phone.press(Phone.UP);
        phone.aim(1);
        phone.press(Phone.FIRE);
        assertEquals(0, party.bgdir);
        assertEquals(0, party.click);
        phone.press(Phone.RIGHT_SOFT);
        // After the second RIGHT_SOFT resumes play, the glove is still over article 1, so FIRE now
        // picks it up.
        phone.press(Phone.FIRE);
        assertEquals(1, party.click);

        // Pausing and restarting through the MIDlet access keeps the game canvas current and state
        // at 10.
        MIDletBridge.getMIDletAccess(party).pauseApp();
        MIDletBridge.getMIDletAccess(party).startApp();
        assertSame(party.gameCanvas, phone.current());
        assertEquals(10, party.state);

        // Making another Displayable current, with play not shown, is enough to set checkPause.
        party.display.setCurrent(new Form("Incoming call"));
        Phone.waitFor("the pause", () -> party.checkPause);
    }
}
