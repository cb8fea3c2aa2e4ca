/*
 * Runs the boss of stages 1 to 3 as a per-tick state machine. initLevel picks the behaviour set
 * and start values from GameCanvas.stage and leaves the boss in waiting state 13. Each tick,
 * advance runs update for state changes and firing, then applies movement, and paint draws the
 * sprite for the current phase and state. update reads the hero's position from the shared
 * GameScene, appends projectiles to its missiles vector and credits the reward to the hero when
 * health reaches zero. hit applies outside damage and starts a flash period that paint counts
 * down, and every ending passes through the explosion state to state 18, which loads screen 10.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The boss for stages 1 to 3. phase picks the behaviour and actionState the step within it (see
 * the state list above setAction). posY is the sprite's bottom edge, since every draw uses anchor
 * Graphics.BOTTOM | Graphics.LEFT.
 */
public class Boss implements AnimData {
    GameScene game;
    /**
     * Guards the reward so it is added to the hero only once while health stays at or below zero.
     */
    boolean defeated; // jutalom mar jovairva
    /**
     * Result of GraphicsUtil.stepTowards from the boss toward the hero; elements 0 and 1 become
     * the projectile's third and fourth constructor arguments.
     */
    int[] fireTarget;
    boolean facingLeft;
    /**
     * Shared tick counter for phase 1 idle, relocation and attack; each user resets it to 0 when
     * it changes state.
     */
    int actionTimer; // allapot valtas idozites
    byte actionState; // allapot
    byte phase; // boss id
    short health;
    boolean flashing;
    short posX, posY; // pozicio
    /**
     * Positive when the boss is right of the hero; phase 1 uses the sign to face the hero.
     */
    short relativeX; // kulonbseg a hos X poziciojatol
    short frameIndex;
    /**
     * The three sprite counters step one frame per paint and are taken modulo their sequence
     * length, so they never need a reset; idleTimer is the separate idle counter of phase 2.
     */
    int spriteFrameA, spriteFrameB, spriteFrameC, idleTimer;
    short damage;
    byte shootInterval; // lovesi idokoz
    int reward;
    byte spawnInterval; // athelyezkedes elotti varakozas
    /**
     * Counts ticks in explosion state 15; reset when leaving it so a later explosion starts from
     * zero.
     */
    int hitTimer;
    /**
     * Counts ticks of phase 3 state 20 against phaseDelay.
     */
    int phaseTimer;
    short fireDelayA;
    short fireDelayB;
    short fireDelayC;
    /**
     * Phase 3 fire counters count up every tick in state 7 and fire once they pass the matching
     * fireDelay.
     */
    int fireTimerA;
    int fireTimerB;
    int fireTimerC;
    byte hitDelay; // robbanas hossza
    /**
     * Counted down in paint, not update, so the flash lasts a number of painted frames.
     */
    short flashTimer = 0; // villoggasi ido tarolo
    byte flashDuration = 6; // ido ameddig villog
    short moveRangeX; // spawn X range
    short moveRangeY; // spawn Y range
    short moveBaseY; // alap Y kozelseg
    byte idleLimitAlt; // idle varakozas max
    byte idleLimit; // idle varakozas max
    short leftLimit; // mozgas bal hatar
    short rightLimit; // mozgas jobb hatar
    short moveSpeedX; // mozgas szebbesese X iranyba
    short moveStepY; // mozgas szebbesese Y iranyba
    byte phaseDelay;

    public Boss(GameScene game) {
        moveStepY = 2; // mozgas szebbesese Y iranyba
        idleLimit = 15; // idle varakozas max
        shootInterval = 10;
        spawnInterval = 2;
        moveRangeX = 220;
        moveRangeY = 70;
        moveBaseY = 190;
        hitDelay = 10;
        phaseDelay = 40;
        idleLimitAlt = 10; // idle varakozas max
        leftLimit = -10; // mozgas bal hatar
        rightLimit = 214; // mozgas jobb hatar
        moveSpeedX = 12; // mozgas szebbesese X iranyba
        // Because each check is a post-increment compared with >, a period is the delay plus 2
        // ticks: 152, 102 and 22 ticks for delays 150, 100 and 20.
        fireDelayA = 150;
        fireDelayB = 100;
        fireDelayC = 20;
        this.game = game;
    }

    void update() {
        // Computed before the phase switch so the phase 1 facing check uses this tick's positions.
        relativeX = (short) (posX - game.hero.posX); // figyeljuk a kulonbseget
        
        // Runs before the phase switch, so the explosion state is entered on the same tick the
        // health runs out, whatever state the boss was in.
        if (health <= 0 && !defeated) {
            setAction((byte) 15);
            game.hero.accumulated += reward;
            defeated = true;
        }
        switch (phase) {
            case 1:
                if (relativeX > 0) {
                    facingLeft = true;
                } else {
                    facingLeft = false;
                }

                switch (actionState) {
                    case 0:
                        // With idleLimit 15 the check passes once the counter was already 16, so
                        // the boss stays idle for 17 ticks.
                        if (actionTimer++ > idleLimit) {
                            actionTimer = 0;
                            setAction((byte) 14);
                        }
                        break;
                    case 7:
                        // With shootInterval 10 this matches only when actionTimer is 2, so each
                        // attack fires exactly one shot.
                        if (actionTimer == shootInterval - 8) {
                            fireTarget = GraphicsUtil.stepTowards(posX, posY,
                                    game.hero.posX, game.hero.posY, 10);
                            // The spawn x adds -GameScene.scrollX to posX, which moves it from the
                            // boss's position into the scrolled frame; y is 22 above the sprite's
                            // bottom edge.
                            this.game.missiles.addElement(
                                    new Projectile(
                                            (short) (-GameScene.scrollX + posX),
                                            (short) (posY - 22),
                                            (short) fireTarget[0],
                                            (short) fireTarget[1],
                                            (byte) 1, facingLeft));
                        }
                        // The attack lasts 12 ticks (until the post-incremented counter passes
                        // 10), then the boss returns to idle.
                        if (actionTimer++ > shootInterval) {
                            actionTimer = 0;
                            setAction((byte) 0);
                        }
                        break;
                    case 13:
                        // Phases 1 and 2 stay in waiting state 13 until the scene sets levelEnded;
                        // paint has no case for 13, so the boss is not drawn while waiting.
                        if (game.levelEnded) {
                            setAction((byte) 0);
                        }
                        break;
                    case 14:
                        // With spawnInterval 2 the relocation state lasts 4 ticks while paint
                        // plays the activation sequence.
                        if (actionTimer++ > spawnInterval) {
                            actionTimer = 0;
                            // New x lies in 0 to 219 and new y in 190 to 259, from the remainders
                            // of moveRangeX and moveRangeY plus moveBaseY.
                            posX = (short) (Math.abs(GraphicsUtil.random.nextInt()) % moveRangeX);
                            posY = (short) (Math.abs(GraphicsUtil.random.nextInt()) % moveRangeY + moveBaseY);
                            setAction((byte) 7);
                        }
                        break;
                    case 15:
                        // With hitDelay 10 the explosion shows for 12 ticks before the end state.
                        if (hitTimer++ > hitDelay) {
                            setAction((byte) 18);
                            hitTimer = 0;
                        }
                        break;
                    case 18:
                        // Clearing defeated lets the next boss pay its reward; this state keeps
                        // calling loadScreen on every tick it stays active.
                        defeated = false;
                        GameCanvas.loadScreen((byte) 10);
                        break;
                }
                break;
            case 2:
                switch (actionState) {
                    case 0:
                        // Uses idleTimer instead of actionTimer, so the phase 2 idle lasts
                        // idleLimitAlt plus 2, which is 12 ticks.
                        if (idleTimer++ > idleLimitAlt) {
                            idleTimer = 0;
                            setAction((byte) 7);
                        }
                        break;
                    case 7:
                        // Only checks the limits; the move of moveSpeedX per tick happens in
                        // advance after update returns. Since the check comes first, the boss can
                        // end up to one step past leftLimit or rightLimit before it turns.
                        if (facingLeft) {
                            // Turning here and going idle makes the boss sweep between x -10 and
                            // 214, pausing at each end.
                            if (posX < this.leftLimit) {
                                facingLeft = !facingLeft;
                                setAction((byte) 0);
                            }
                        } else {
                            if (posX > this.rightLimit) {
                                facingLeft = !facingLeft;
                                setAction((byte) 0);
                            }
                        }
                        break;
                    case 13:
                        if (game.levelEnded) {
                            setAction((byte) 0);
                        }
                        break;
                    case 15:
                        if (hitTimer++ > hitDelay) {
                            setAction((byte) 18);
                            hitTimer = 0;
                        }
                        break;
                    case 18:
                        defeated = false;
                        GameCanvas.loadScreen((byte) 10);
                        break;
                }
                break;
            case 3:
                switch (actionState) {
                    case 7:
                        // The aimed shot starts 70 right and 90 above the bottom edge for the aim
                        // calculation but spawns at x offset 64; projectile type 5.
                        if (fireTimerA++ > fireDelayA) {
                            fireTarget = GraphicsUtil.stepTowards(posX + 70, (short) (posY - 90),
                                    game.hero.posX, game.hero.posY, 10);
                            this.game.missiles.addElement(
                                    new Projectile(
                                            (short) (-GameScene.scrollX + posX + 64),
                                            (short) (posY - 90),
                                            (short) fireTarget[0],
                                            (short) fireTarget[1],
                                            (byte) 5, facingLeft));
                            fireTimerA = 0;
                        }
                        // Two projectiles of types 6 and 7 are dropped from x offsets 84 and 46,
                        // 17 above the bottom, with both middle arguments 0.
                        if (fireTimerB++ > fireDelayB) {
                            this.game.missiles.addElement(
                                    new Projectile(
                                            (short) (-GameScene.scrollX + posX + 84),
                                            (short) (posY - 17),
                                            (short) 0,
                                            (short) 0,
                                            (byte) 6, facingLeft));
                            this.game.missiles.addElement(
                                    new Projectile(
                                            (short) (-GameScene.scrollX + posX + 46),
                                            (short) (posY - 17),
                                            (short) 0,
                                            (short) 0,
                                            (byte) 7, facingLeft));
                            fireTimerB = 0;
                        }
                        // Four projectiles of types 8 to 11 leave from the sprite's sides with
                        // middle arguments 8 or -8, mirrored between the left and right spawn
                        // points.
                        if (fireTimerC++ > fireDelayC) {
                            this.game.missiles.addElement(
                                    new Projectile(
                                            (short) (-GameScene.scrollX + posX + 24),
                                            (short) (posY - 37),
                                            (short) 8,
                                            (short) 0,
                                            (byte) 8, facingLeft));
                            this.game.missiles.addElement(
                                    new Projectile(
                                            (short) (-GameScene.scrollX + posX + 94),
                                            (short) (posY - 37),
                                            (short) -8,
                                            (short) 0,
                                            (byte) 9, facingLeft));
                            this.game.missiles.addElement(
                                    new Projectile(
                                            (short) (-GameScene.scrollX + posX + 20),
                                            (short) (posY - 102),
                                            (short) 8,
                                            (short) 8,
                                            (byte) 10, facingLeft));
                            this.game.missiles.addElement(
                                    new Projectile(
                                            (short) (-GameScene.scrollX + posX + 106),
                                            (short) (posY - 97),
                                            (short) -8,
                                            (short) 8,
                                            (byte) 11, facingLeft));
                            fireTimerC = 0;
                        }
                        break;
                    case 13:
                        // Phase 3 waits for levelEnded, then descends in state 17 instead of
                        // starting to attack.
                        if (this.game.levelEnded) {
                            setAction((byte) 17);
                        }
                        break;
                    case 15:
                        if (hitTimer++ > hitDelay) {
                            setAction((byte) 20);
                            hitTimer = 0;
                        }
                        break;
                    case 17:
                        // advance adds moveStepY 2 per tick, so from the start y of 100 the
                        // descent ends when y reaches 258, after 79 ticks.
                        if (posY > 256) {
                            setAction((byte) 7);
                        }
                        break;
                    case 20:
                        // Phase 3 shows the stele image for phaseDelay plus 2, which is 42 ticks,
                        // before the end state.
                        if (phaseTimer++ > phaseDelay) {
                            phaseTimer = 0;
                            setAction((byte) 18);
                        }
                        break;
                    case 18:
                        defeated = false;
                        GameCanvas.loadScreen((byte) 10);
                        break;
                }
                break;
        }
    }

    /**
     * Draws frame frameIndex of a table of rectangles (x, y, width, height) with its bottom left
     * at posX, posY. The GraphicsUtil call is chosen by facingLeft.
     */
    void drawFrame(Graphics graphics, Image image, short[][] frames, short frameIndex) {
        if (facingLeft) {
            GraphicsUtil.drawImageRegion(graphics, image, posX, posY, frames[frameIndex][0], frames[frameIndex][1], frames[frameIndex][2], frames[frameIndex][3], Graphics.BOTTOM | Graphics.LEFT);
        } else {
            GraphicsUtil.drawImageAnchored(graphics, image, posX, posY, frames[frameIndex][0], frames[frameIndex][1], frames[frameIndex][2], frames[frameIndex][3], Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    /**
     * Draws the same frame three times at x offsets 50, 70 and 90, the middle one 40 higher, to
     * spread the explosion over the large phase 3 sprite.
     */
    void drawTripleSprite(Graphics graphics, Image image, short[][] frames, short frameIndex) {
        GraphicsUtil.drawImageAnchored(graphics, image, posX + 50, posY, frames[frameIndex][0], frames[frameIndex][1], frames[frameIndex][2], frames[frameIndex][3], Graphics.BOTTOM | Graphics.LEFT);
        GraphicsUtil.drawImageAnchored(graphics, image, posX + 70, posY - 40, frames[frameIndex][0], frames[frameIndex][1], frames[frameIndex][2], frames[frameIndex][3], Graphics.BOTTOM | Graphics.LEFT);
        GraphicsUtil.drawImageAnchored(graphics, image, posX + 90, posY, frames[frameIndex][0], frames[frameIndex][1], frames[frameIndex][2], frames[frameIndex][3], Graphics.BOTTOM | Graphics.LEFT);
    }

    void initLevel() {
        facingLeft = true;
        // Stage values other than 1 to 3 leave every field but facingLeft as it was.
        switch (GameCanvas.stage) {
            case 1:
                posX = 150;
                posY = 180;
                health = 15;
                damage = 3;
                phase = 1;
                reward = 500;
                // All three stages start in waiting state 13 and leave it once game.levelEnded is
                // set.
                actionState = 13;
                break;
            case 2:
                posX = 150;
                posY = 256;
                health = 20;
                damage = 3;
                phase = 2;
                reward = 1000;
                actionState = 13;
                break;
            case 3:
                posX = 45;
                posY = 100;
                health = 55;
                damage = 4;
                phase = 3;
                reward = 3000;
                actionState = 13;
                break;
        }
    }

    void advance() {
        // update runs first, so the state changes and limit checks of this tick happen before the
        // movement below.
        update();
        switch (phase) {
            case 2:
                switch (actionState) {
                    case 7:
                        if (facingLeft) {
                            posX -= this.moveSpeedX;
                        } else {
                            posX += this.moveSpeedX;
                        }
                        break;
                }
                break;
            case 3:
                switch (actionState) {
                    case 17:
                        posY += moveStepY;
                        break;
                }
                break;
        }
    }

    void paint(Graphics graphics) {
        // The flash is counted down before drawing; with flashDuration 6 the sixth paint after a
        // hit clears it.
        if (flashing) {
            if (--flashTimer <= 0) {
                flashing = false;
            }
        }
        switch (phase) {
            case 1:
                switch (actionState) {
                    case 0:
                        frameIndex = 0;
                        drawFrame(graphics, GameCanvas.boss1Image, AnimData.boss1Frames, frameIndex);
                        break;
                    case 7:
                        frameIndex = 1;
                        drawFrame(graphics, GameCanvas.boss1Image, AnimData.boss1Frames, frameIndex);
                        break;
                    case 14:
                        // The activation sequence advances one entry per paint while the boss
                        // relocates.
                        drawFrame(graphics, GameCanvas.boss1Image, AnimData.boss1Frames, AnimData.boss1ActivateSeq[spriteFrameA++ % AnimData.boss1ActivateSeq.length]);
                        break;
                    case 15:
                        // The explosion sequence shares counter spriteFrameB across phases and
                        // continues from wherever it stopped.
                        drawFrame(graphics, GameCanvas.blastImage, AnimData.blastRects, AnimData.blastSeq[spriteFrameB++ % AnimData.blastSeq.length]);
                        break;
                }
                break;
            case 2:
                switch (actionState) {
                    case 0:
                        drawFrame(graphics, GameCanvas.boss2Image, AnimData.boss2Frames, AnimData.boss2IdleSeq[spriteFrameC++ % AnimData.boss2IdleSeq.length]);
                        break;
                    case 7:
                        // The attack and move poses are fixed frame 1 of their tables, while the
                        // idle pose is fixed frame 0 in phase 1 and animated in phase 2.
                        frameIndex = 1;
                        drawFrame(graphics, GameCanvas.boss2Image, AnimData.boss2Frames, frameIndex);
                        break;
                    case 15:
                        drawFrame(graphics, GameCanvas.blastImage, AnimData.blastRects, AnimData.blastSeq[spriteFrameB++ % AnimData.blastSeq.length]);
                        break;
                }
                break;
            case 3:
                switch (actionState) {
                    case 20:
                        // The stele image is drawn whole, 68 to the right of posX, for the defeat
                        // pause in state 20.
                        GraphicsUtil.drawImageAnchored(graphics, GameCanvas.stele2Image, posX + 68, posY, 0, 0, GameCanvas.stele2Image.getWidth(), GameCanvas.stele2Image.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 15:
                        drawTripleSprite(graphics, GameCanvas.blastImage, AnimData.blastRects, AnimData.blastSeq[spriteFrameB++ % AnimData.blastSeq.length]);
                        break;
                    case 7:
                    case 17:
                        // Phase 3 attack and descent share one full image, so the boss looks the
                        // same while moving down and firing.
                        GraphicsUtil.drawImageAnchored(graphics, GameCanvas.boss3Image, posX, posY, 0, 0, GameCanvas.boss3Image.getWidth(), GameCanvas.boss3Image.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                        break;
                }
                break;
        }
    }

    /**
     * Returns false and ignores the hit while the flash from an earlier hit is still running,
     * which gives 6 painted frames without damage. Otherwise it has the scene draw at x, y,
     * subtracts the damage and restarts the flash.
     */
    public boolean hit(int damage, Graphics graphics, short x, short y) {
        if (flashing) {
            return false;
        }
        flashTimer = flashDuration;
        game.drawFrame(graphics, x, y);
        health -= damage;
        flashing = true;
        return true;
    }

    // allapotok: 0 all, 7 tamad, 13 varakozik, 14 athelyezkedik, 15 robban, 17 ereszkedik, 18 vege, 20 sztele
    void setAction(byte action) {
        // Stores the state only; the counters for each state are reset by the callers, not here.
        actionState = action;
    }
}
