/*
 * Drives the WildParty MIDlet through a Phone, from launch through the main menu to each of its
 * seven items, and checks its state fields, painted strings and tone counts. Each test builds a
 * new Phone, which destroys the MIDlet started before it and, unless it is built as new
 * Phone(true), deletes the stored records first. Every wait goes through Phone.waitFor, which
 * polls every 5 ms and fails after 10 seconds, so the checks follow the game's own pace rather
 * than running just after a key press.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Launch, the main menu and its pages. */
public class MenuTest
{
    @Test
    public void launchFillsTheLoadingBarThenShowsTheTitleWithTheIntroTone() {
        Phone phone = new Phone();
        WildParty party = phone.party;
        // No tone has played while the bar fills, because tones() counts the "Sound: " lines
        // printed since this Phone reset the captured output.
        Phone.waitFor("the loading bar to fill", () -> party.state == 0 && party.count > 10);
        assertEquals(0, phone.tones());
        // The title counts as shown at state 1 with titleShown at 5, with the intro canvas current
        // and exactly one tone played.
        Phone.waitFor("the title", () -> party.state == 1 && party.titleShown == 5);
        assertSame(party.intro, phone.current());
        assertEquals(1, phone.tones());
    }

    @Test
    public void leftSoftKeyOpensTheMenuWhoseBulletWrapsAtBothEnds() {
        Phone phone = new Phone();
        WildParty party = phone.party;
        Phone.waitFor("the title", () -> party.titleShown == 5);
        // LEFT_SOFT is -6, the code the full-screen emulator sends for the left soft key.
        phone.press(Phone.LEFT_SOFT);
        phone.waitForMenu();
        // screen() ends each drawn string with a newline and drops images and fills, so the seven
        // item labels arrive in drawing order.
        assertEquals("Start2play\nGame2play\nHow2play\nSound ON\nTop Score\nAbout\nExit\n", phone.screen());
        // UP on the first item wraps to item 7. The bullet's y then goes from 43 to 151, which
        // spans 108 pixels over six steps.
        phone.press(Phone.UP);
        Phone.waitFor("the bullet on Exit", () -> party.selectno == 7);
        assertEquals(151, party.selecty);
        // DOWN on the last item wraps back to item 1 and y 43.
        phone.press(Phone.DOWN);
        Phone.waitFor("the bullet on Start2play", () -> party.selectno == 1);
        assertEquals(43, party.selecty);
    }

    @Test
    public void game2playShowsTheStoryAndFireGoesBack() {
        Phone phone = new Phone();
        phone.toMenu();
        // choose presses DOWN and waits for selectno to change before each next press, then FIREs
        // on item 2.
        phone.choose(2);
        Phone.waitFor("the story", () -> phone.party.state == 3);
        assertTrue(phone.screen().contains("It was a wild party till it"));
        phone.press(Phone.FIRE);
        phone.waitForMenu();
    }

    @Test
    public void how2playTurnsItsTwoPagesClampedAtBothEnds() {
        Phone phone = new Phone();
        WildParty party = phone.party;
        phone.toMenu();
        phone.choose(3);
        Phone.waitFor("How2play", () -> party.state == 4);
        // UP on page 0 stays on page 0.
        phone.press(Phone.UP);
        assertEquals(0, party.howToPlayPage);
        assertTrue(phone.screen().contains("FIRE: Pick up an article &"));
        // Two DOWN presses stop at page 1, not 2.
        phone.press(Phone.DOWN);
        phone.press(Phone.DOWN);
        assertEquals(1, party.howToPlayPage);
        assertTrue(phone.screen().contains("Remember to put the"));
        phone.press(Phone.UP);
        assertEquals(0, party.howToPlayPage);
        phone.press(Phone.FIRE);
        phone.waitForMenu();
    }

    @Test
    public void soundOffSilencesTheScoreAndGameOverTonesUntilItIsOnAgain() {
        Phone phone = new Phone();
        WildParty party = phone.party;
        phone.toMenu();
        phone.choose(4);
        Phone.waitFor("sound off", () -> party.sound == 1);
        assertTrue(phone.screen().contains("Sound OFF"));
        phone.choose(1);
        phone.waitForPlay();
        // aim writes bgx and glovey directly, putting the glove over article 7 without any key
        // movement.
        phone.aim(7);
        phone.press(Phone.FIRE);
        phone.timeOut();
        // The count is still 1, only the title's tone, so neither the FIRE on article 7 nor the
        // time-out played a tone.
        assertEquals(1, phone.tones());
        phone.press(Phone.FIRE);
        phone.waitForMenu();
        phone.choose(4);
        Phone.waitFor("sound on", () -> party.sound == 0);
        assertTrue(phone.screen().contains("Sound ON"));
        phone.choose(1);
        phone.waitForPlay();
        phone.aim(7);
        phone.press(Phone.FIRE);
        // With sound on, the same FIRE adds a tone: the intro tone plus this one makes 2.
        assertEquals(2, phone.tones());
    }

    @Test
    public void topScoreReadsTheStoredLevelKeptAcrossRestarts() {
        Phone phone = new Phone();
        WildParty party = phone.party;
        phone.toMenu();
        phone.choose(5);
        Phone.waitFor("Top Score", () -> party.state == 5);
        assertEquals("You've Not Completed\nAny Level\n", phone.screen());
        phone.press(Phone.FIRE);
        phone.waitForMenu();
        phone.choose(1);
        phone.waitForPlay();
        // Running out of time in level 1 is what stores level 1 for the second phone to read.
        phone.timeOut();

        // Passing true keeps the .microemulator directory that holds the file-based record store,
        // so the restarted MIDlet sees level 1.
        Phone again = new Phone(true);
        again.toMenu();
        again.choose(5);
        Phone.waitFor("Top Score", () -> again.party.state == 5);
        assertEquals("Level(s) Completed: 1\n", again.screen());
    }

    @Test
    public void aboutShowsItsPageAndFireGoesBack() {
        Phone phone = new Phone();
        phone.toMenu();
        phone.choose(6);
        Phone.waitFor("About", () -> phone.party.state == 6);
        assertTrue(phone.screen().startsWith("About\n"));
        phone.press(Phone.FIRE);
        phone.waitForMenu();
    }

    @Test
    public void exitFromTheMainMenuEndsTheMidlet() {
        Phone phone = new Phone();
        phone.toMenu();
        phone.choose(7);
        // ended() turns true once the current MIDlet is no longer this phone's party.
        Phone.waitFor("the MIDlet to end", phone::ended);
    }
}
