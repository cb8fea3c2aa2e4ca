/*
 * Plays stages through GameHarness, setting fields such as scrollX, energy or remaining directly
 * to reach a case quickly, then painting so the game reacts. Keys used: -6/-7 soft keys, -1/-2 up
 * and down, -4 walk, 53 attack, 48 skill bar, 57 cast.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A new game, Continue, play, magic, steles and pickups, the bosses, stage clear and lives (jobs 4-11),
 * and the play rules they rest on.
 */
public class PlayTest extends GameHarness {
    @Test
    public void newGameShowsStageOneStoryAndConfirmAfterFourPaintsOrTheTimeoutStartsPlay() throws Exception {
        startUnlocked();
        press(-6);
        // The story (16) ignores a confirm during its first three paints and accepts one after the
        // fourth, starting play with one life.
        assertEquals(16, GameCanvas.screenId);
        assertEquals(1, GameCanvas.stage);
        paint(3);
        press(-6);
        assertEquals(16, GameCanvas.screenId);
        paint(1);
        press(-6);
        assertEquals(1, GameCanvas.screenId);
        assertEquals(1, canvas.game.hero.remaining);
        startUnlocked();
        press(-6);
        // With no confirm, the story holds for 100 paints and play starts on the 101st.
        paint(100);
        assertEquals(16, GameCanvas.screenId);
        paint(1);
        assertEquals(1, GameCanvas.screenId);
    }

    @Test
    public void continueBuildsTheSavedStageWithItsLivesOrOpensTheExtraLifeShop() throws Exception {
        startUnlocked();
        GameCanvas.stage = 3;
        canvas.game.hero.remaining = 2;
        // Continue restores the saved stage 3 and its two lives, and it builds stage 3's floor
        // tiles.
        canvas.saveGame();
        GameCanvas.stage = 1;
        press(-2);
        press(-6);
        assertEquals(16, GameCanvas.screenId);
        assertEquals(3, GameCanvas.stage);
        paint(5);
        press(-6);
        assertEquals(1, GameCanvas.screenId);
        assertEquals(2, canvas.game.hero.remaining);
        assertTrue(canvas.game.level.groundTiles.length > 0);
        paint(20);
        // A save with no lives left makes Continue open the shop with entry 1 selected.
        canvas.game.hero.remaining = 0;
        canvas.saveGame();
        GameCanvas.loadScreen((byte) 4);
        press(-6);
        paint(5);
        press(-6);
        assertEquals(18, GameCanvas.screenId);
        assertEquals(1, canvas.menuIndex);
    }

    @Test
    public void heroWalksWithScrollingJumpsFortyPixelsCrouchesAttacksAndTheHudShows() throws Exception {
        GameScene game = play(1);
        // Ten held paints scroll the level 4 px each, to -40.
        hold(-4, 10);
        assertEquals(-40, GameScene.scrollX);
        assertEquals(70, game.hero.posX);
        // A jump rises from 256 to 216 in five paints and lands seven paints later.
        press(-1);
        paint(5);
        assertEquals(216, game.hero.posY);
        paint(7);
        assertEquals(256, game.hero.posY);
        assertEquals(0, game.hero.state);
        // Holding -2 keeps state 3 (crouch), and an attack holds state 7 for four paints.
        canvas.keyPressed(-2);
        assertEquals(3, game.hero.state);
        canvas.keyReleased(-2);
        press(53);
        assertEquals(7, game.hero.state);
        paint(4);
        assertEquals(0, game.hero.state);
        Recorder r = new Recorder();
        canvas.paint(r);
        assertTrue(r.images.contains(GameCanvas.interfaceImage));
        assertTrue(r.images.contains(GameCanvas.interface1Image));
        assertTrue(r.images.contains(GameCanvas.number1Image));
        assertTrue(r.images.contains(GameCanvas.number2Image));
        assertTrue(r.images.contains(GameCanvas.timeImage));
    }

    @Test
    public void skillBarPicksASkillAndKeyNineCastsItOnlyWhenOwned() throws Exception {
        GameScene game = play(1);
        press(48);
        assertEquals(3, GameCanvas.screenId);
        paint(1);
        press(-4);
        assertEquals(3, game.hero.skill);
        press(-6);
        assertEquals(1, GameCanvas.screenId);
        // 57 casts only when stage3Ready is set, and six paints later a kind-4 projectile has been
        // dropped.
        press(57);
        assertEquals(0, game.hero.state);
        game.hero.stage3Ready = true;
        press(57);
        assertEquals(8, game.hero.state);
        paint(6);
        assertEquals(4, ((Projectile) GameScene.drops.elementAt(0)).kind);
    }

    @Test
    public void attackedSteleReleasesHealthAndALostLifeDropsTheHelmetWhichRestoresMagic() throws Exception {
        GameScene game = play(1);
        // At scroll -100 the attack reaches stele 0, which releases a kind-1 effect.
        GameScene.scrollX = -100;
        press(53);
        paint(2);
        assertEquals(4, game.steles[0].state);
        assertEquals(1, ((Effect) GameScene.effects.lastElement()).kind);
        GameScene.effects.removeAllElements();
        // Losing a life clears canFire and drops a kind-2 effect. Walking onto it sets state 13,
        // restores canFire and adds 2000 points.
        game.hero.remaining = 2;
        game.hero.energy = -1;
        paint(2);
        assertFalse(game.hero.canFire);
        Effect helmet = (Effect) GameScene.effects.lastElement();
        assertEquals(2, helmet.kind);
        int score = game.hero.accumulated;
        paint(45);
        hold(-4, 20);
        paint(1);
        assertTrue(game.hero.canFire);
        assertEquals(13, helmet.state);
        assertEquals(score + 2000, game.hero.accumulated);
    }

    @Test
    public void stageOneBossWakesAtTheLevelEndAimsAtTheHeroTakesHitsAndExplodes() throws Exception {
        GameScene game = play(1);
        game.enemySpawns = new short[0][];
        // At -2551 the boss wakes to action 7. Its first shot must head towards the hero (positive
        // dot product) at 8 to 11 px a paint, so squared speed is 64 to 121.
        GameScene.scrollX = -2551;
        paint(22);
        assertEquals(7, game.boss.actionState);
        for (int i = 0; i < 40 && GameScene.missiles.isEmpty(); i++) {
            paint(1);
        }
        Projectile shot = (Projectile) GameScene.missiles.elementAt(0);
        int towardsHero = shot.speedX * (game.hero.posX - game.boss.posX)
                          + shot.speedY * (game.hero.posY - game.boss.posY);
        int speed = shot.speedX * shot.speedX + shot.speedY * shot.speedY;
        assertTrue(towardsHero > 0 && speed >= 64 && speed <= 121);
        GameScene.missiles.removeAllElements();
        for (int i = 0; i < 20 && game.hero.state != 0; i++) {
            paint(1);
        }
        game.boss.setAction((byte) 0);
        game.boss.actionTimer = 0;
        // A boss 30 px from the hero with 1 health flashes on one hit, then gives 500 points and
        // stage clear (10).
        game.boss.posX = (short) (game.hero.posX + 30);
        game.boss.posY = 256;
        game.boss.health = 1;
        int score = game.hero.accumulated;
        press(53);
        paint(1);
        assertTrue(game.boss.flashing);
        paint(14);
        assertEquals(score + 500, game.hero.accumulated);
        assertEquals(10, GameCanvas.screenId);
    }

    @Test
    public void stageClearLeadsToTheNextStoryAndAfterStageThreeToTheMenuWithScoreRankedAndStageStored()
            throws Exception {
        GameScene game = play(1);
        // Stage clear lasts 21 paints. After stage 3 it ranks the score in slot 0 and stores stage
        // 3 in slot 5.
        GameCanvas.loadScreen((byte) 10);
        paint(21);
        assertEquals(16, GameCanvas.screenId);
        assertEquals(2, GameCanvas.stage);
        GameCanvas.stage = 3;
        game.hero.accumulated = 4321;
        GameCanvas.loadScreen((byte) 10);
        paint(21);
        assertEquals(4, GameCanvas.screenId);
        assertEquals(4321, GameCanvas.getRankScore(0));
        assertEquals(3, GameCanvas.getRankScore(5));
    }

    @Test
    public void aContinuedGameGoesOnToTheNextStageAfterAStageClear() throws Exception {
        startUnlocked();
        GameCanvas.stage = 1;
        canvas.game.hero.remaining = 2;
        canvas.saveGame();
        press(-2);
        press(-6);
        paint(5);
        press(-6);
        assertEquals(1, GameCanvas.screenId);
        GameCanvas.loadScreen((byte) 10);
        paint(21);
        paint(5);
        press(-6);
        assertEquals(1, GameCanvas.screenId);
        assertEquals(2, GameCanvas.stage);
        paint(1);
    }

    @Test
    public void aLostLifeRespawnsAtTheSegmentStartAndTheLastOneEndsTheGameWithASaveAndTheShop()
            throws Exception {
        GameScene game = play(1);
        game.hero.remaining = 2;
        // At -900 a lost life sets state 4, then state 19 at segment start -500 with 20 energy.
        GameScene.scrollX = -900;
        game.hero.energy = -1;
        paint(1);
        assertEquals(1, game.hero.remaining);
        assertEquals(4, game.hero.state);
        paint(22);
        assertEquals(19, game.hero.state);
        assertEquals(-500, GameScene.scrollX);
        assertEquals(20, game.hero.energy);
        paint(25);
        game.hero.accumulated = 777;
        // Falling to y 400 on the last life reaches screen 9 with the score ranked, then the shop,
        // and the saved lives are zero.
        game.hero.posY = 400;
        paint(23);
        assertEquals(9, GameCanvas.screenId);
        assertEquals(777, GameCanvas.getRankScore(0));
        paint(21);
        assertEquals(18, GameCanvas.screenId);
        assertEquals(1, canvas.menuIndex);
        canvas.loadRecords();
        assertEquals(0, game.hero.remaining);
    }
}
