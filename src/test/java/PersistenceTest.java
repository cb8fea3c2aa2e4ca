/*
 * Plays one game to its end with file record stores in a fresh temporary user.home, then starts a
 * second emulator run. That run must skip the unlock screen and rank the score.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * Both record stores last across emulator runs (jobs 17 and 19): the file stores under a
 * temporary user.home.
 */
public class PersistenceTest extends GameHarness {
    @Test
    public void theFullVersionFlagAndTheRankingLastAcrossEmulatorRuns() throws Exception {
        String home = System.getProperty("user.home");
        File dir = File.createTempFile("rms", "");
        dir.delete();
        dir.mkdir();
        System.setProperty("user.home", dir.getPath());
        rms = "file";
        try {
            GameScene game = play(1);
            game.hero.accumulated = 4242;
            // With play()'s single life and energy below zero, 45 paints end the game at the shop
            // (18).
            game.hero.energy = -1;
            paint(45);
            assertEquals(18, GameCanvas.screenId);
            start();
            paint(10);
            assertEquals(4, GameCanvas.screenId);
            canvas.mainMenuIndex = 4;
            press(-6);
            assertTrue(text().indexOf("第  1  名:       4242") >= 0);
        } finally {
            rms = "memory";
            System.setProperty("user.home", home);
        }
    }
}
