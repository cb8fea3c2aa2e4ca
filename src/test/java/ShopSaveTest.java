/*
 * Drives the shop, saving and music through key presses, then inspects the screen id, rendered
 * text, the record store and the music player. Each purchase goes through SmsPayment.checkPayment,
 * which always answers false, so a bought item is never granted; yet the game is still saved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * The shop and its purchase check, saving and loading, and the music (jobs 14, 19, 20).
 */
public class ShopSaveTest extends GameHarness {
    @Test
    public void shopRefusesAnOwnedSkillAndAnUnpaidPurchaseFailsButSaves() throws Exception {
        GameScene game = play(1);
        // Back opens the menu, and down then confirm selects the shop, screen 18.
        press(-7);
        press(-2);
        press(-6);
        assertEquals(18, GameCanvas.screenId);
        // Marking the skill as owned makes the shop refuse it with the owned-skill message and
        // stay on screen 18.
        game.hero.stage2Ready = true;
        press(53);
        assertEquals(18, GameCanvas.screenId);
        assertTrue(text().indexOf("已拥有此技能") >= 0);
        // Moving to the lives item opens the price confirmation, screen 19.
        press(-4);
        press(53);
        assertEquals(19, GameCanvas.screenId);
        assertTrue(text().indexOf("购买生命值费用1元") >= 0);
        game.hero.remaining = 2;
        press(-6);
        // One message is charged; because the check fails, the game returns to the shop, keeps 2
        // lives and shows the failure text.
        assertEquals("[1]", charged.toString());
        assertEquals(18, GameCanvas.screenId);
        assertEquals(2, game.hero.remaining);
        assertTrue(text().indexOf("购买失败") >= 0);
        SaveStore store = new SaveStore();
        store.loadString(GameCanvas.RECORD_STORE_NAME, 1);
        // Characters 3 to 7 of the record hold lives, so the save was written despite the refusal.
        assertEquals("00002", store.loadedText.substring(3, 8));
    }

    @Test
    public void saveGameWritesFortyFourDigitsThatLoadRecordsReadsBack() throws Exception {
        GameScene game = play(1);
        GameCanvas.stage = 2;
        game.hero.remaining = 3;
        game.hero.accumulated = 1234;
        game.hero.stage3Ready = true;
        canvas.saveGame();
        SaveStore store = new SaveStore();
        store.loadString(GameCanvas.RECORD_STORE_NAME, 1);
        // The table's first entry holds the current score, 1234, and the remaining four are zero.
        assertEquals("02" + "0" + "00003" + "01234" + "01234" + "00000000000000000000" + "100010", store.loadedText);
        GameCanvas.stage = 1;
        game.hero.remaining = 0;
        game.hero.stage3Ready = false;
        canvas.continueMode = true;
        // In continue mode, loading restores stage, lives and flags from the record.
        canvas.loadRecords();
        assertEquals(2, GameCanvas.stage);
        assertEquals(3, game.hero.remaining);
        assertTrue(game.hero.stage3Ready);
    }

    @Test
    public void musicPlaysInPlayOnlyWhenSoundIsOnAndStopsInTheMenus() throws Exception {
        play(1);
        assertEquals(Player.STARTED, music().getState());
        press(-7);
        // Opening the menu leaves the player prefetched, not started, and the presses through the
        // menus back to screen 1 never restart it.
        assertEquals(Player.PREFETCHED, music().getState());
        press(-2);
        press(-2);
        press(-6);
        press(-2);
        press(-7);
        press(-7);
        assertEquals(1, GameCanvas.screenId);
        assertEquals(Player.PREFETCHED, music().getState());
    }

    private static Player music() throws Exception {
        Field field = GameCanvas.class.getDeclaredField("musicPlayer");
        field.setAccessible(true);
        // The player can still be null when read, so this polls for up to 100 × 50 ms and then
        // returns whatever the field holds.
        for (int i = 0; i < 100 && field.get(null) == null; i++) {
            Thread.sleep(50);
        }
        return (Player) field.get(null);
    }
}
