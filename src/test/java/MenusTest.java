/*
 * Drives the menus with GameHarness key presses and paints, then checks the screen ids, selection
 * indices and billing requests that result. Each test begins with a fresh emulator run. Screen ids
 * seen here: -2 logo, 20 unlock, 4 main menu, 17 settings, 5 help, 6 ranking, 7 about, 11 game
 * menu, 12 pause overlay and 1 play.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Start, unlock, the menus and their screens, exit and the host's pause (jobs 1-3, 12, 13, 15-18,
 * 21, 22).
 */
public class MenusTest extends GameHarness {
    @Test
    public void logoShowsForTenPaintsThenTheSaveIsReadAndTheUnlockScreenShows() throws Exception {
        start();
        // The logo holds for nine paints, and the tenth moves to the unlock screen.
        paint(9);
        assertEquals(-2, GameCanvas.screenId);
        paint(1);
        assertEquals(20, GameCanvas.screenId);
        assertTrue(text().indexOf("3条短信息") >= 0);
    }

    @Test
    public void unlockConfirmAsksForThreeMessagesAndTheUnpaidAnswerEndsTheMidlet() throws Exception {
        start();
        paint(10);
        // The -6 confirm asks billing for three messages, and the answer that is not paid ends the
        // MIDlet.
        press(-6);
        assertEquals("[3]", charged.toString());
        assertTrue(quit());
    }

    @Test
    public void unlockBackEndsTheMidletWithoutCharging() throws Exception {
        start();
        paint(10);
        // With -7 (back), checkPayment is never reached, so charged stays empty.
        press(-7);
        assertTrue(quit());
        assertEquals(0, charged.size());
    }

    @Test
    public void mainMenuWrapsBothWaysAndOpensSettingsHelpRankingAndAbout() throws Exception {
        startUnlocked();
        assertEquals(4, GameCanvas.screenId);
        // From index 0, -1 wraps to the last entry, 6, and -2 wraps back to 0.
        press(-1);
        assertEquals(6, canvas.mainMenuIndex);
        press(-2);
        assertEquals(0, canvas.mainMenuIndex);
        // From index 1, each -2 moves one entry, so entries 2 to 5 open settings, help, ranking
        // and about, and -7 returns to 4.
        canvas.mainMenuIndex = 1;
        int[] screens = {17, 5, 6, 7};
        for (int i = 0; i < screens.length; i++) {
            press(-2);
            press(-6);
            assertEquals(screens[i], GameCanvas.screenId);
            paint(1);
            press(-7);
            assertEquals(4, GameCanvas.screenId);
        }
    }

    @Test
    public void mainMenuExitEndsTheMidlet() throws Exception {
        startUnlocked();
        // From index 0, -1 wraps to the last entry, exit.
        press(-1);
        press(-6);
        assertTrue(quit());
    }

    @Test
    public void leftSoftKeyPausesPlayUnderTheOverlayAndBackResumes() throws Exception {
        GameScene game = play(1);
        press(-6);
        assertEquals(12, GameCanvas.screenId);
        // The timer holding still over three paints shows that play does not update under the
        // overlay.
        int timer = game.timer;
        paint(3);
        assertEquals(timer, game.timer);
        press(-7);
        assertEquals(1, GameCanvas.screenId);
    }

    @Test
    public void gameMenuResumesOpensShopSettingsHelpAndMainMenuAndExits() throws Exception {
        play(1);
        press(-7);
        assertEquals(11, GameCanvas.screenId);
        // The first game-menu entry resumes play.
        press(-6);
        assertEquals(1, GameCanvas.screenId);
        press(-7);
        // Back keeps the game-menu index, so each -2 reaches the next entry: shop, settings, help,
        // main menu.
        int[] screens = {18, 17, 5, 4};
        for (int i = 0; i < screens.length; i++) {
            press(-2);
            press(-6);
            assertEquals(screens[i], GameCanvas.screenId);
            press(-7);
        }
        play(1);
        press(-7);
        press(-1);
        press(-6);
        assertTrue(quit());
    }

    @Test
    public void settingsTurnSoundOffAndOn() throws Exception {
        startUnlocked();
        press(-2);
        press(-2);
        press(-6);
        assertEquals(17, GameCanvas.screenId);
        // The sound option changes on the move, with no confirm: option 1 turns music off and
        // option 0 turns it on.
        press(-2);
        assertFalse(GameCanvas.musicOn);
        assertEquals(1, canvas.soundOption);
        press(-1);
        assertTrue(GameCanvas.musicOn);
        assertEquals(0, canvas.soundOption);
    }

    @Test
    public void helpOpensStoryHelpAndControlsPagesThatPageWithUpAndDown() throws Exception {
        startUnlocked();
        canvas.mainMenuIndex = 3;
        press(-6);
        assertEquals(5, GameCanvas.screenId);
        int[] pages = {13, 14, 15};
        for (int i = 0; i < pages.length; i++) {
            canvas.subIndex = (byte) i;
            press(-6);
            assertEquals(pages[i], GameCanvas.screenId);
            String page = text();
            // Page text carries "n/pageCount". -2 turns to page 2 and -1 returns to page 0.
            assertTrue(page, page.indexOf("|1/" + canvas.pageCount + "|") > 0);
            press(-2);
            page = text();
            assertTrue(page, page.indexOf("|2/" + canvas.pageCount + "|") > 0);
            press(-1);
            assertEquals(0, canvas.pageIndex);
            press(-7);
            assertEquals(5, GameCanvas.screenId);
        }
        // The sub-selection is still 2, so -1 leaves 1.
        press(-1);
        assertEquals(1, canvas.subIndex);
    }

    @Test
    public void rankingShowsTheFiveScoresOfTheRecordStore() throws Exception {
        startUnlocked();
        for (int i = 0; i < 5; i++) {
            GameCanvas.saveValue(i, 500 - i * 100);
        }
        canvas.mainMenuIndex = 4;
        press(-6);
        assertEquals(6, GameCanvas.screenId);
        String shown = text();
        for (int i = 0; i < 5; i++) {
            assertTrue(shown, shown.indexOf("第  " + (i + 1) + "  名:       " + (500 - i * 100)) >= 0);
        }
    }

    @Test
    public void aboutPagesItsContactText() throws Exception {
        startUnlocked();
        canvas.mainMenuIndex = 5;
        press(-6);
        assertEquals(7, GameCanvas.screenId);
        assertTrue(text().indexOf("客服电话：") >= 0);
        press(-7);
        assertEquals(4, GameCanvas.screenId);
    }

    @Test
    public void hideNotifyStopsTheRunLoopUntilShowNotify() throws Exception {
        GameScene game = play(1);
        canvas.showNotify();
        Thread.sleep(500);
        canvas.hideNotify();
        Thread.sleep(300);
        // After hideNotify and a 300 ms settle, the timer must not move. When the loop runs again
        // the timer only drops.
        int timer = game.timer;
        Thread.sleep(500);
        assertEquals(timer, game.timer);
        canvas.showNotify();
        Thread.sleep(500);
        canvas.hideNotify();
        assertTrue(game.timer < timer);
    }
}
