/*
 * Checks the game's rules by setting fields on GameCanvas, GameScene, the hero, blocks and enemies
 * directly, then running frames through the harness's paint and press and asserting on the state
 * that results. Each test first calls start, startUnlocked or play, which supplies a fresh canvas
 * and scene. GameCanvas.stage, GameScene.scrollX and GameScene.shots are static and outlive a
 * test, so tests assign them rather than trust earlier values. The trap tests empty enemySpawns so
 * that only blocks act on the hero.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules the jobs rest on: the save string, the score tables and their record numbering, key
 * mapping, the clock, respawn segments, terrain and traps, enemies and hurt windows.
 */
public class RulesTest extends GameHarness {
    @Test
    public void saveStringKeepsItsFieldWidthsAndOnlyContinueAppliesStageAndLives() throws Exception {
        startUnlocked();
        GameScene game = canvas.game;
        // The save string is 44 digits: a two-digit stage, one digit read into baseLevel,
        // five-digit lives, five-digit score, five five-digit high-score entries, then six flag
        // digits.
        String save = "03" + "1" + "00002" + "01234" + "00900" + "00500" + "00300" + "00100" + "00000" + "011101";
        canvas.saveData = save;
        canvas.continueMode = false;
        GameCanvas.stage = 1;
        game.hero.remaining = 5;
        // Outside continue mode, parsing loads score, level, table and flags but leaves stage 1
        // and lives 5 untouched.
        canvas.parseSaveData();
        assertEquals(1, GameCanvas.stage);
        assertEquals(5, game.hero.remaining);
        assertEquals(1234, game.hero.accumulated);
        assertEquals(1, game.hero.baseLevel);
        assertEquals(500, canvas.highScores[1]);
        assertFalse(canvas.fullUnlocked);
        assertTrue(canvas.hasSkillOne && canvas.hasSkillTwo && game.hero.stage2Ready && game.hero.stage4Ready);
        assertFalse(game.hero.stage3Ready);
        canvas.continueMode = true;
        // With continueMode set, the same string now also applies stage "03" and lives "00002".
        canvas.parseSaveData();
        assertEquals(3, GameCanvas.stage);
        assertEquals(2, game.hero.remaining);
        // Rebuilding from the parsed state must give back the exact input, so every field width
        // round-trips.
        canvas.buildSaveData();
        assertEquals(save, canvas.saveData);
    }

    @Test
    public void scoreTablesStayInOrderAndSaveStageWritesTheRecordGetRankScoreReads() throws Exception {
        startUnlocked();
        GameScene game = canvas.game;
        canvas.highScores = new int[] {900, 500, 300, 100, 0};
        game.hero.accumulated = 500;
        // A score equal to a table entry is placed beside it and the lowest entry, 0, drops off
        // the end.
        canvas.insertScore();
        assertArrayEquals(new int[] {900, 500, 500, 300, 100}, canvas.highScores);
        int[] ranking = {900, 700, 500, 300, 100};
        for (int i = 0; i < 5; i++) {
            GameCanvas.saveValue(i, ranking[i]);
        }
        // Record 5 lies outside the five ranked slots, so the ranking update must leave its 2
        // alone.
        GameCanvas.saveValue(5, 2);
        game.hero.accumulated = 600;
        // 600 lands between 700 and 500, everything below shifts down one, and 100 falls out of
        // the table.
        game.updateHighScores();
        int[] expected = {900, 700, 600, 500, 300};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], GameCanvas.getRankScore(i));
            // A new SaveStore rereads what was persisted, so the ranking reached storage and not
            // just memory.
            assertEquals(expected[i], new SaveStore().values[i]);
        }
        assertEquals(2, GameCanvas.getRankScore(5));
    }

    @Test
    public void mapKeyTurnsSoftKeysIntoConfirmAndBackAndKeepsDigits() throws Exception {
        start();
        assertEquals(-6, canvas.mapKey(-6));
        // The alternate soft-key codes -22 and -21 fold onto -6 and -7, which the menus treat as
        // confirm and back.
        assertEquals(-6, canvas.mapKey(-22));
        assertEquals(-7, canvas.mapKey(-7));
        assertEquals(-7, canvas.mapKey(-21));
        // Digit key codes 48 to 57 and '*' (42) pass through unchanged.
        assertEquals(48, canvas.mapKey(48));
        assertEquals(57, canvas.mapKey(57));
        assertEquals(42, canvas.mapKey(42));
        // -1 and -2 become 1 and 6, the values of Canvas.UP and Canvas.DOWN.
        assertEquals(1, canvas.mapKey(-1));
        assertEquals(6, canvas.mapKey(-2));
    }

    @Test
    public void clockShowsTheMinutesAndSecondsLeftAndCountsDown() throws Exception {
        GameScene game = play(1);
        // Worked from the expected offsets: 1234 gives 123 seconds, 2:03, and each digit d is cut
        // from the strip at x = 5·d, so 0, 10, 0, 15 follow the first region at 50.
        game.timer = 1234;
        assertEquals("[50, 0, 10, 0, 15]", clock(game));
        // Drawing the clock also counts the timer down by one.
        assertEquals(1233, game.timer);
        game.timer = 4200;
        // 4200 gives 420 seconds, 7:00, so the minute-ones digit 7 sits at x 35.
        assertEquals("[50, 0, 35, 0, 0]", clock(game));
    }

    /**
     * Renders the clock into a Recorder and returns the source x of each drawn region, in order.
     */
    private static String clock(GameScene game) {
        Recorder r = new Recorder();
        game.drawClock(r);
        return r.regionX.toString();
    }

    @Test
    public void respawnReturnsToTheStartOfTheCurrentSegmentAndResetsTheBlocks() throws Exception {
        GameScene game = play(1);
        // Each row gives stage, scroll position and the expected segment start; for example, in
        // stage 1 a scroll of -900 lies past -500 but before -1250, so the hero returns to -500.
        short[][] cases = {{1, -300, 0}, {1, -900, -500}, {1, -1300, -1250}, {1, -2000, -1708},
                           {2, -700, -580}, {2, -1500, -1208}, {2, -2000, -1808},
                           {3, -700, -560}, {3, -1300, -1208}, {3, -2000, -1845}};
        for (int i = 0; i < cases.length; i++) {
            GameCanvas.stage = (byte) cases[i][0];
            // Resetting per row keeps one row's blocks and timer from leaking into the next.
            game.reset();
            GameScene.scrollX = cases[i][1];
            game.blocks[0].posY = 300;
            // Block 0 is moved and set to state 6 beforehand so the stage-2 check can show that
            // respawning restores it to 218 and state 0.
            game.blocks[0].setState((byte) 6);
            game.hero.updateScroll();
            assertEquals(cases[i][2], GameScene.scrollX);
            assertEquals(70, game.hero.posX);
            assertEquals(256, game.hero.posY);
            if (GameCanvas.stage == 2) {
                assertEquals(218, game.blocks[0].posY);
                assertEquals(0, game.blocks[0].state);
            }
        }
        GameScene.scrollX = -1500;
        // Once the timer has run out, respawning restarts the whole stage at scroll 0 with a full
        // timer.
        game.timer = -1;
        game.hero.updateScroll();
        assertEquals(0, GameScene.scrollX);
        assertEquals(game.startTimer, game.timer);
    }

    @Test
    public void ledgesAndTilesHoldTheHeroAndStageThreeBlocksSinkUnderHim() throws Exception {
        GameScene game = play(1);
        GameScene.scrollX = -620;
        game.hero.posY = 200;
        // The hero falls at y 200 in state 6; within two frames the ledge stops him at 202 and he
        // returns to state 0.
        game.hero.setState((byte) 6);
        paint(2);
        assertEquals(202, game.hero.posY);
        assertEquals(0, game.hero.state);
        game = play(3);
        paint(5);
        assertEquals(256, game.hero.posY);
        // On stage 3 at this scroll, standing on block 0 for 12 frames sets it sinking, and within
        // five more frames it carries the hero below 256.
        GameScene.scrollX = -230;
        paint(12);
        assertEquals(6, game.blocks[0].state);
        paint(5);
        assertTrue(game.blocks[0].posY > 286);
        assertTrue(game.hero.posY > 256);
    }

    @Test
    public void fireBurnsOnATimerAndTheStoneFallsShattersAndIsGone() throws Exception {
        GameScene game = play(1);
        game.enemySpawns = new short[0][];
        GameScene.scrollX = -340;
        paint(1);
        // One frame in the fire costs 2 energy, down from the 20 a fresh hero has.
        assertEquals(18, game.hero.energy);
        paint(40);
        assertEquals(0, game.blocks[0].state);
        game = play(1);
        game.enemySpawns = new short[0][];
        GameScene.scrollX = -150;
        paint(1);
        // The stone is triggered at once, lands at y 256 in state 7 after 16 frames and has gone
        // to state 1 ten frames later.
        assertEquals(6, game.blocks[4].state);
        paint(16);
        assertEquals(7, game.blocks[4].state);
        assertEquals(256, game.blocks[4].posY);
        paint(10);
        assertEquals(1, game.blocks[4].state);
    }

    @Test
    public void planksGiveWayLogsSinkAndSpikesHurt() throws Exception {
        GameScene game = play(2);
        game.enemySpawns = new short[0][];
        GameScene.scrollX = -140;
        game.hero.posY = 208;
        game.hero.setState((byte) 6);
        // The plank catches the falling hero at 210; ten frames later it gives way and he drops
        // onto spikes that take energy.
        paint(2);
        assertEquals(210, game.hero.posY);
        paint(10);
        assertEquals(6, game.blocks[0].state);
        paint(4);
        assertTrue(game.hero.posY > 210);
        assertTrue(game.hero.energy < 20);
        game = play(2);
        game.enemySpawns = new short[0][];
        GameScene.scrollX = -720;
        game.hero.posY = 216;
        game.hero.setState((byte) 6);
        paint(6);
        // A log stood on for six frames enters state 17 and sinks below 230.
        assertEquals(17, game.blocks[13].state);
        assertTrue(game.blocks[13].posY > 230);
    }

    @Test
    public void enemiesPatrolGrabShootAndSwim() throws Exception {
        GameScene game = play(1);
        Enemy walker = game.enemies[0];
        paint(1);
        // A walker moves on every frame, so one frame takes it to x 122.
        assertEquals(122, walker.posX);
        Enemy grabber = game.enemies[8];
        // Forcing the grabber into state 7 seizes the hero (state 16); it lets go in state 13
        // after 22 frames, and the next frame costs 2 energy.
        grabber.setState((byte) 7);
        paint(1);
        assertEquals(16, game.hero.state);
        paint(22);
        assertEquals(13, grabber.state);
        paint(1);
        assertEquals(18, game.hero.energy);
        GameScene.scrollX = -560;
        // Shots is static, so it is cleared before a turret firing within 23 frames can be
        // observed.
        GameScene.shots.removeAllElements();
        paint(23);
        assertTrue(GameScene.shots.size() > 0);
        game = play(3);
        // Tracks the lowest y the stage-3 swimmer reaches; rising above 240 within ten frames
        // shows it leaves the water line.
        int top = 256;
        for (int i = 0; i < 10; i++) {
            paint(1);
            top = Math.min(top, game.enemies[0].posY);
        }
        assertTrue(top < 240);
    }

    @Test
    public void anAttackedEnemyShowsTheHitMarkAndGivesItsScoreOnceAtZeroHealth() throws Exception {
        GameScene game = play(1);
        Enemy walker = game.enemies[0];
        walker.health = 1;
        // Key code 53 is '5', the attack.
        press(53);
        Recorder r = new Recorder();
        canvas.paint(r);
        assertTrue(r.images.contains(GameCanvas.bloodImage));
        assertEquals(0, walker.health);
        paint(1);
        assertEquals(15, walker.state);
        // The score of 30 is awarded only after the dying enemy's frames have played out, and only
        // once.
        paint(20);
        assertEquals(30, game.hero.accumulated);
    }

    @Test
    public void aHitCountsOnlyOutsideTheEnemysOrTheBosssHurtWindow() throws Exception {
        GameScene game = play(1);
        Enemy enemy = game.enemies[0];
        assertTrue(enemy.hit(1, g, (short) 0, (short) 0));
        // A second hit inside the hurt window is refused and leaves health unchanged at 1.
        assertFalse(enemy.hit(1, g, (short) 0, (short) 0));
        assertEquals(1, enemy.health);
        // Each draw ticks the hurt window; after six draws the enemy can be hit again.
        for (int i = 0; i < 6; i++) {
            enemy.draw(g);
        }
        assertTrue(enemy.hit(1, g, (short) 0, (short) 0));
        Boss boss = game.boss;
        // The boss keeps its own window; a hit of 2 takes it to 13, and six paints clear it.
        assertTrue(boss.hit(2, g, (short) 0, (short) 0));
        assertFalse(boss.hit(2, g, (short) 0, (short) 0));
        assertEquals(13, boss.health);
        for (int i = 0; i < 6; i++) {
            boss.paint(g);
        }
        assertTrue(boss.hit(2, g, (short) 0, (short) 0));
    }
}
