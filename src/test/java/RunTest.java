/*
 * Follows a run across levels through Phone's helpers. clearRoom sets wcollect to 1 and
 * straightens article 7, so one FIRE clears a room. The tests check the level-complete screen,
 * each level's layout arrays and time, the game-over texts, the level HighScoreDisplayDB returns,
 * and the in-game menu's four items.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** How a run goes on and ends. */
public class RunTest
{
    @Test
    public void aClearedRoomCompletesTheLevelAndFireStartsTheNext() {
        Phone phone = new Phone();
        WildParty party = phone.party;
        phone.play();
        phone.clearRoom();
        assertTrue(phone.screen().contains("Level 1 Completed"));
        phone.press(Phone.FIRE);
        // The level becomes 2 as soon as FIRE is handled, before play resumes.
        assertEquals(2, party.level);
        phone.waitForPlay();
    }

    @Test
    public void clearingLevel3WinsAfterEachLevelLoadsItsLayoutAndShorterTime() {
        Phone phone = new Phone();
        WildParty party = phone.party;
        phone.play();
        assertArrayEquals(party.level1x, party.wildx);
        assertArrayEquals(party.level1y, party.wildy);
        phone.clearRoom();
        phone.press(Phone.FIRE);
        // Level 2 starts with 120 time and level 3 with 90, each loaded with its own levelNx and
        // levelNy arrays.
        assertEquals(120, party.time);
        assertArrayEquals(party.level2x, party.wildx);
        assertArrayEquals(party.level2y, party.wildy);
        phone.waitForPlay();
        phone.clearRoom();
        phone.press(Phone.FIRE);
        assertEquals(90, party.time);
        assertArrayEquals(party.level3x, party.wildx);
        assertArrayEquals(party.level3y, party.wildy);
        phone.waitForPlay();
        phone.clearRoom();
        // Clearing level 3 ends the run rather than starting another level, and level 3 is stored.
        phone.waitForGameOver();
        assertEquals("That Was A Wild Party!\nGAME OVER\n", phone.screen());
        assertEquals(3, party.HighScoreDisplayDB());
    }

    @Test
    public void timeOutEndsTheRunWithTheGameOverToneAndStoresTheLevel() {
        Phone phone = new Phone();
        WildParty party = phone.party;
        phone.play();
        phone.timeOut();
        assertEquals("Twiddle Your Thumbs Till\nYou Are Forgiven!\n", phone.screen());
        // Two tones: the title's and the game-over tone.
        assertEquals(2, phone.tones());
        assertEquals(1, party.HighScoreDisplayDB());
    }

    @Test
    public void afterGameOverTheMenuOffersPlayAgainFromLevel1AndALowerLevelKeepsTheTopScore() {
        Phone phone = new Phone();
        WildParty party = phone.party;
        phone.play();
        phone.nextLevel();
        phone.timeOut();
        // A time-out in level 2 stores 2.
        assertEquals(2, party.HighScoreDisplayDB());
        // LEFT_SOFT on the game-over screen goes to the main menu, whose first item is now Play
        // Again.
        phone.press(Phone.LEFT_SOFT);
        phone.waitForMenu();
        assertTrue(phone.screen().startsWith("Play Again\n"));
        phone.press(Phone.FIRE);
        phone.waitForPlay();
        assertEquals(1, party.level);
        assertArrayEquals(party.level1x, party.wildx);
        // Play Again restarts from level 1's layout with all 17 articles messed.
        assertEquals(17, party.wcollect);
        phone.timeOut();
        // Ending in level 1 leaves the stored 2 unchanged.
        assertEquals(2, party.HighScoreDisplayDB());
        phone.press(Phone.FIRE);
        phone.waitForMenu();
    }

    @Test
    public void theInGameMenuContinuesRestartsLeavesForTheMainMenuAndExits() {
        Phone phone = new Phone();
        WildParty party = phone.party;
        phone.play();
        phone.nextLevel();
        party.bgx = 40;
        openMenu(phone);
        assertEquals("Continue2play\nNew Game\nMain Menu\nExit\n", phone.screen());
        phone.press(Phone.FIRE);
        phone.waitForPlay();
        // Continue2play returns to the same room with bgx at 40, still in level 2.
        assertEquals(40, party.bgx);
        assertEquals(2, party.level);

        openMenu(phone);
        phone.choose(2);
        phone.waitForPlay();
        // New Game goes back to level 1 and its layout.
        assertEquals(1, party.level);
        assertArrayEquals(party.level1x, party.wildx);

        openMenu(phone);
        phone.choose(3);
        phone.waitForMenu();
        // Main Menu shows the main menu with Continue2play first, and FIRE on it resumes play.
        assertTrue(phone.screen().startsWith("Continue2play\n"));
        phone.press(Phone.FIRE);
        phone.waitForPlay();

        openMenu(phone);
        phone.choose(4);
        Phone.waitFor("the MIDlet to end", phone::ended);
    }

    /**
     * Unlike waitForMenu, this wait checks only that the intro canvas is current, not state 2.
     */
    private static void openMenu(Phone phone) {
        phone.press(Phone.LEFT_SOFT);
        Phone.waitFor("the in-game menu", () -> phone.current() == phone.party.intro);
    }
}
