/*
 * Runs the player character through a single byte state that key handling, per-update logic and
 * drawing all read and change, always through setState. onKey and onKeyRelease pick a new state or
 * set queued direction flags. update applies death, falling, walking, rising and respawn, and
 * moves either posX or the shared GameScene.scrollX so the player stays near the middle of the
 * screen while the level scrolls. draw picks the sprite for the state and also advances the frame
 * counts that end attacks, the recovery that takeHit starts, and the switch from queued flags into
 * walking. Attacks add Projectile objects, placed in level coordinates, to GameScene.drops.
 */
import javax.microedition.lcdui.Graphics;

public class Player2 implements AnimData {
    /**
     * Current behaviour: 0 standing, 1 and 2 walking left and right, 3 holding pose 19, 4 dying, 5
     * rising, 6 falling, 7 and 8 attacks, 12 and 16 hit, 19 respawn blink; update, draw and onKey
     * each switch on it.
     */
    byte state;
    /**
     * Screen coordinates of the sprite's bottom-left corner, since every draw anchors at BOTTOM |
     * LEFT and adds no scrollX; the level x is posX - GameScene.scrollX, which is how effects and
     * shots are placed.
     */
    short posX;
    short posY;
    /**
     * Hit points. Damage can push this below zero, and update starts a death only when it is
     * negative, so 0 still counts as alive.
     */
    short energy;
    /**
     * Scene that supplies levelEnded, timer, the enemy and block spawn tables, moveWithTerrain and
     * the high score update.
     */
    GameScene world;
    boolean queuedAction;
    /**
     * True from a landed takeHit until draw's invulnTimer countdown runs out; while it is set
     * takeHit ignores further hits.
     */
    boolean busy;
    byte tempFrame;
    /**
     * Direction flags set by direction keys and all cleared by any key release. In state 0, draw
     * turns them into walking states, so a key still held when an attack or hit ends resumes the
     * walk.
     */
    boolean queuedLeft;
    boolean queuedRight;
    boolean queuedDown;
    /**
     * leftLimit and rightLimit bound posX whenever the player moves instead of the level; farLimit
     * is the posY past which update starts a death.
     */
    short rightLimit;
    short leftLimit;
    short farLimit;
    boolean facingLeft;
    /**
     * Pixels per walking update; onKeyRelease sets it back to 4.
     */
    byte moveSpeed;
    /**
     * Counts rising updates in state 5; cleared when the rise ends and by the hit states.
     */
    int stepCounter;
    short frameId;
    int idleFrame;
    int idleCounter;
    byte idleLimit;
    /**
     * Counts updates in state 4 against deathDelay before respawn or game over.
     */
    int deathTimer;
    byte deathDelay;
    int tickCounter;
    boolean canFire;
    boolean helmetDropped;
    int rIndex;
    /**
     * Draw counter for the running attack animation; each attack branch clears it when it ends,
     * and states 12 and 16 clear it so an interrupted attack starts over next time.
     */
    short subFrame;
    /**
     * Draws spent in state 12 or 16; onKey in state 12 acts on a full key only once this exceeds
     * repeatLimit, then zeroes it.
     */
    int repeatCount;
    byte repeatLimit;
    byte offsetY;
    int armFrame;
    int gunFrame;
    int blastFrame;
    int bodyFrame;
    short attackLevel;
    short baseLevel;
    boolean stage2Ready;
    boolean stage3Ready;
    boolean stage4Ready;
    /**
     * Total from addScore; only reset's stage 2 branch sets it back to 0.
     */
    int accumulated;
    /**
     * Lives left. Each death subtracts one before state 4 starts, so the game-over branch runs
     * when the death that takes this to 0 finishes.
     */
    short remaining;
    int spareCounter;
    byte skill;
    /**
     * Moving left scrolls the level only while scrollX is at or below this. Once scrollX rises
     * above -8, the sprite itself moves toward leftLimit, so the view cannot go much past the
     * level start.
     */
    short scrollLimit;
    int attackTick;
    int extraCounter;
    /**
     * Set when a death starts, so the death test in update counts it once. Cleared when state 4
     * finishes.
     */
    boolean dying;
    short savedX;
    short savedY;
    byte recoverFrames;
    /**
     * Recovery length after a hit, counted down by draw; while it is positive the falling pose
     * uses frame 22 instead of 21.
     */
    short invulnTimer;
    byte slideSpeed;
    // Compared against Guard.checks; the guarded methods do nothing on a mismatch
    public static int integrityKey1 = 40890;
    public static int integrityKey2 = 27926;
    public static int integrityKey3 = 44547;
    public static int integrityKey4 = 40890;

    /**
     * Sets the tuning constants and the scene link. Position, energy and the attack flags stay at
     * their defaults until reset runs.
     */
    public Player2(GameScene world) {
        this.invulnTimer = 0;
        this.recoverFrames = 10;
        this.slideSpeed = 6;
        this.repeatLimit = 1;
        this.idleLimit = 20;
        this.scrollLimit = -8;
        this.leftLimit = 0;
        this.rightLimit = 220;
        this.moveSpeed = 4;
        this.farLimit = 360;
        this.deathDelay = 20;
        this.tempFrame = 5;
        this.world = world;
    }

    /**
     * Draws the poseRects[pose] region of playerImage at the bottom-left corner of the player.
     * facingLeft picks which of the two GraphicsUtil routines is used.
     */
    void drawPose(Graphics g, short pose) {
        if (this.integrityKey4 != Guard.checks[17]) {
            return;
        }
        if (this.facingLeft) {
            GraphicsUtil.drawImageRegion(g, GameCanvas.playerImage, this.posX, this.posY, AnimData.poseRects[pose][0], AnimData.poseRects[pose][1], AnimData.poseRects[pose][2], AnimData.poseRects[pose][3], Graphics.BOTTOM | Graphics.LEFT);
        } else {
            GraphicsUtil.drawImageAnchored(g, GameCanvas.playerImage, this.posX, this.posY, AnimData.poseRects[pose][0], AnimData.poseRects[pose][1], AnimData.poseRects[pose][2], AnimData.poseRects[pose][3], Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    /**
     * Like drawPose, but part comes from an attack animation table; dy is added to x only when
     * facing right, which the skill 2 and 4 animations use with -8.
     */
    void drawPartAt(Graphics g, byte part, byte dy) {
        if (this.integrityKey3 != Guard.checks[16]) {
            return;
        }
        if (this.facingLeft) {
            GraphicsUtil.drawImageRegion(g, GameCanvas.playerImage, this.posX, this.posY, AnimData.poseRects[part][0], AnimData.poseRects[part][1], AnimData.poseRects[part][2], AnimData.poseRects[part][3], Graphics.BOTTOM | Graphics.LEFT);
        } else {
            GraphicsUtil.drawImageAnchored(g, GameCanvas.playerImage, this.posX + dy, this.posY, AnimData.poseRects[part][0], AnimData.poseRects[part][1], AnimData.poseRects[part][2], AnimData.poseRects[part][3], Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    /**
     * Counterpart of drawPartAt: dy is added to x only when facing left, so the arm attack of
     * state 7 is shifted by -14 only in that direction.
     */
    void drawPartMirrored(Graphics g, byte part, byte dy) {
        if (this.integrityKey2 != Guard.checks[15]) {
            return;
        }
        if (this.facingLeft) {
            GraphicsUtil.drawImageRegion(g, GameCanvas.playerImage, this.posX + dy, this.posY, AnimData.poseRects[part][0], AnimData.poseRects[part][1], AnimData.poseRects[part][2], AnimData.poseRects[part][3], Graphics.BOTTOM | Graphics.LEFT);
        } else {
            GraphicsUtil.drawImageAnchored(g, GameCanvas.playerImage, this.posX, this.posY, AnimData.poseRects[part][0], AnimData.poseRects[part][1], AnimData.poseRects[part][2], AnimData.poseRects[part][3], Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    /**
     * skill is set to 2 just before the switch on it, so attackLevel always becomes 2 here.
     */
    void reset() {
        if (this.integrityKey2 != Guard.checks[15]) {
            return;
        }
        // Same spawn point that updateScroll uses for a respawn.
        this.posX = 70;
        this.posY = 256;
        this.facingLeft = false;
        setState((byte) 0);
        this.skill = 2;
        this.dying = false;
        this.helmetDropped = false;
        this.canFire = true;
        this.stage2Ready = false;
        this.stage3Ready = false;
        this.stage4Ready = false;
        switch (this.skill) {
            case 1:
                this.attackLevel = 1;
                break;
            case 2:
                this.attackLevel = 2;
                break;
            case 3:
                this.attackLevel = 2;
                break;
            case 4:
                this.attackLevel = 3;
                break;
        }
        // Stage 2 has no break, so it also falls into the stage 1 and 3 case and gets energy 20,
        // after one life and a zero score are set. Any other stage leaves energy, lives and score
        // as they were.
        switch (GameCanvas.stage) {
            case 2:
                this.remaining = 1;
                this.accumulated = 0;
            case 1:
            case 3:
                this.energy = 20;
                break;
        }
    }

    /**
     * Rewinds the level after a death. update's state 4 calls it only while lives remain. The
     * player goes back to the spawn point, scrollX snaps to a restart value, and every enemy and
     * block is reset by its spawn type.
     */
    void updateScroll() {
        if (this.integrityKey2 != Guard.checks[15]) {
            return;
        }
        this.posX = 70;
        this.posY = 256;
        // After the level has ended, scrollX is left where it is.
        if (!this.world.levelEnded) {
            // A run-out timer sends the player back to the very start: scrollX 0 and the timer
            // refilled from startTimer.
            if (this.world.timer < 0) {
                GameScene.scrollX = 0;
                this.world.timer = this.world.startTimer;
            } else {
                // Snaps scrollX to a fixed restart value for the 600-pixel band it falls in. For
                // example, stage 1 with scrollX -900 is not above -600 but is above -1200, so it
                // becomes -500. A stage other than 1 to 3 leaves scrollX unchanged.
                switch (GameCanvas.stage) {
                    case 1:
                        if (GameScene.scrollX > -600) {
                            GameScene.scrollX = 0;
                            break;
                        } else if (GameScene.scrollX > -1200) {
                            GameScene.scrollX = -500;
                            break;
                        } else if (GameScene.scrollX > -1800) {
                            GameScene.scrollX = -1250;
                            break;
                        } else {
                            GameScene.scrollX = -1708;
                            break;
                        }
                    case 2:
                        if (GameScene.scrollX > -600) {
                            GameScene.scrollX = 0;
                            break;
                        } else if (GameScene.scrollX > -1200) {
                            GameScene.scrollX = -580;
                            break;
                        } else if (GameScene.scrollX > -1800) {
                            GameScene.scrollX = -1208;
                            break;
                        } else {
                            GameScene.scrollX = -1808;
                            break;
                        }
                    case 3:
                        if (GameScene.scrollX > -600) {
                            GameScene.scrollX = 0;
                            break;
                        } else if (GameScene.scrollX > -1200) {
                            GameScene.scrollX = -560;
                            break;
                        } else if (GameScene.scrollX > -1800) {
                            GameScene.scrollX = -1208;
                            break;
                        } else {
                            GameScene.scrollX = -1845;
                            break;
                        }
                }
            }
        }
        // Each enemySpawns row needs a matching enemies entry. The type in column 2 decides the
        // reset: types 1 to 4 are deactivated and given a mode and state, type 5 keeps its active
        // flag, and other types only get prevX and prevY copied.
        for (int i = 0; i < this.world.enemySpawns.length; i++) {
            short enemyType = this.world.enemySpawns[i][2];
            this.world.enemies[i].prevX = this.world.enemies[i].posX;
            this.world.enemies[i].prevY = this.world.enemies[i].posY;
            switch (enemyType) {
                case 1:
                    this.world.enemies[i].active = false;
                    this.world.enemies[i].mode = 2;
                    this.world.enemies[i].setState((byte) 9);
                    break;
                case 2:
                    this.world.enemies[i].active = false;
                    this.world.enemies[i].mode = 4;
                    this.world.enemies[i].phase = 0;
                    this.world.enemies[i].flagged = false;
                    this.world.enemies[i].setState((byte) 9);
                    break;
                case 3:
                    this.world.enemies[i].active = false;
                    this.world.enemies[i].mode = 2;
                    this.world.enemies[i].setState((byte) 7);
                    break;
                case 4:
                    this.world.enemies[i].active = false;
                    this.world.enemies[i].mode = 3;
                    this.world.enemies[i].setState((byte) 9);
                    break;
                case 5:
                    this.world.enemies[i].mode = 2;
                    this.world.enemies[i].setState((byte) 5);
                    break;
            }
        }
        // Block types 3 and 5 go back to fixed heights of 218 and 286 with state 0, type 4 is only
        // deactivated, and other types are untouched.
        for (int i2 = 0; i2 < this.world.blockSpawns.length; i2++) {
            switch (this.world.blockSpawns[i2][2]) {
                case 3:
                    this.world.blocks[i2].posY = 218;
                    this.world.blocks[i2].active = false;
                    this.world.blocks[i2].setState((byte) 0);
                    break;
                case 4:
                    this.world.blocks[i2].active = false;
                    break;
                case 5:
                    this.world.blocks[i2].posY = 286;
                    this.world.blocks[i2].active = false;
                    this.world.blocks[i2].setState((byte) 0);
                    break;
            }
        }
    }

    /**
     * Acts on a key according to the current state: full control in state 0, soft keys only in
     * state 4, queued directions in states 5 to 8, and in state 12 queued left or right plus full
     * control once repeatCount exceeds repeatLimit. Other states ignore keys.
     */
    public void onKey(int keyCode) {
        if (this.integrityKey3 != Guard.checks[16]) {
            return;
        }
        switch (this.state) {
            case 0:
                // Each pair is a javax.microedition.lcdui.Canvas game action and a number key: UP
                // 1 with KEY_NUM2 50, LEFT 2 with KEY_NUM4 52, RIGHT 5 with KEY_NUM6 54, DOWN 6
                // with KEY_NUM8 56, FIRE 8 with KEY_NUM5 53; 48 and 57 are KEY_NUM0 and KEY_NUM9.
                switch (keyCode) {
                    case -7:
                        GameCanvas.selectedItem = 0;
                        GameCanvas.loadScreen((byte) 11);
                        return;
                    case -6:
                        GameCanvas.loadScreen((byte) 12);
                        return;
                    // Starts the rise of state 5; update handles its height and its switch to
                    // falling.
                    case 1:
                    case 50:
                        setState((byte) 5);
                        return;
                    // The queued flag is set together with the walking state, so if something else
                    // takes over and later returns to state 0, draw restarts the walk while the
                    // key is held.
                    case 2:
                    case 52:
                        this.facingLeft = true;
                        setState((byte) 1);
                        this.queuedAction = true;
                        this.queuedLeft = true;
                        return;
                    case 5:
                    case 54:
                        this.facingLeft = false;
                        setState((byte) 2);
                        this.queuedAction = true;
                        this.queuedRight = true;
                        return;
                    case 6:
                    case 56:
                        setState((byte) 3);
                        this.queuedDown = true;
                        this.queuedAction = true;
                        return;
                    case 8:
                    case 53:
                        // attackLevel ends as baseLevel + 1 before the arm attack of state 7
                        // starts.
                        this.attackLevel = 1;
                        this.attackLevel = (short) (this.baseLevel + 1);
                        setState((byte) 7);
                        return;
                    // canFire is set by reset and cleared when a death starts, so after a death
                    // this key does nothing until the next reset.
                    case 48:
                        if (this.canFire) {
                            GameCanvas.loadScreen((byte) 3);
                            return;
                        }
                        return;
                    // Key 9 starts the skill attack only when the ready flag for the current skill
                    // is set. Skill 1 or any other value does nothing, and reset clears all three
                    // flags.
                    case 57:
                        if (this.canFire) {
                            switch (this.skill) {
                                case 2:
                                    if (this.stage2Ready) {
                                        this.attackLevel = 2;
                                        setState((byte) 8);
                                        return;
                                    }
                                    return;
                                case 3:
                                    if (this.stage3Ready) {
                                        this.attackLevel = 2;
                                        setState((byte) 8);
                                        return;
                                    }
                                    return;
                                case 4:
                                    if (this.stage4Ready) {
                                        this.attackLevel = 3;
                                        setState((byte) 8);
                                        return;
                                    }
                                    return;
                                default:
                                    return;
                            }
                        }
                        return;
                    default:
                        return;
                }
            // While dying only the soft keys work, and their screens are swapped compared with
            // state 0.
            case 4:
                switch (keyCode) {
                    case -7:
                        GameCanvas.loadScreen((byte) 12);
                        return;
                    case -6:
                        GameCanvas.selectedItem = 0;
                        GameCanvas.loadScreen((byte) 11);
                        return;
                    default:
                        return;
                }
            // In states 5 to 8 direction keys are only queued. Rising and falling steer by
            // facingLeft, and the queued keys take effect when draw brings the player back to
            // state 0.
            case 5:
            case 6:
            case 7:
            case 8:
                switch (keyCode) {
                    case 2:
                    case 52:
                        this.queuedLeft = true;
                        return;
                    case 5:
                    case 54:
                        this.queuedRight = true;
                        return;
                    case 6:
                    case 56:
                        this.queuedDown = true;
                        return;
                    default:
                        return;
                }
            case 12:
                switch (keyCode) {
                    case 2:
                    case 52:
                        this.queuedLeft = true;
                        break;
                    case 5:
                    case 54:
                        this.queuedRight = true;
                        break;
                }
                // draw adds one to repeatCount per draw in states 12 and 16, and only this branch
                // zeroes it. With repeatLimit 1 a key acts once two draws have passed since the
                // last key that got through; takeHit does not clear the count.
                if (this.repeatCount > this.repeatLimit) {
                    this.repeatCount = 0;
                    switch (keyCode) {
                        case -7:
                            GameCanvas.loadScreen((byte) 12);
                            return;
                        case -6:
                            GameCanvas.selectedItem = 0;
                            GameCanvas.loadScreen((byte) 11);
                            return;
                        case 1:
                        case 50:
                            setState((byte) 5);
                            return;
                        case 2:
                        case 52:
                            this.facingLeft = true;
                            setState((byte) 1);
                            this.queuedAction = true;
                            this.queuedLeft = true;
                            return;
                        case 5:
                        case 54:
                            this.facingLeft = false;
                            setState((byte) 2);
                            this.queuedAction = true;
                            this.queuedRight = true;
                            return;
                        case 6:
                        case 56:
                            setState((byte) 3);
                            this.queuedAction = true;
                            return;
                        case 8:
                        case 53:
                            this.attackLevel = 1;
                            this.attackLevel = (short) (this.baseLevel + 1);
                            setState((byte) 7);
                            return;
                        case 48:
                            if (this.canFire) {
                                GameCanvas.loadScreen((byte) 3);
                                return;
                            }
                            return;
                        case 57:
                            if (this.canFire) {
                                switch (this.skill) {
                                    case 2:
                                        if (this.stage2Ready) {
                                            this.attackLevel = 2;
                                            setState((byte) 8);
                                            return;
                                        }
                                        return;
                                    case 3:
                                        if (this.stage3Ready) {
                                            this.attackLevel = 2;
                                            setState((byte) 8);
                                            return;
                                        }
                                        return;
                                    case 4:
                                        if (this.stage4Ready) {
                                            this.attackLevel = 3;
                                            setState((byte) 8);
                                            return;
                                        }
                                        return;
                                    default:
                                        return;
                                }
                            }
                            return;
                        default:
                            return;
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Any release, whichever key it is, drops all queued directions. Walking and state 3 go back
     * to standing with speed 4 and tickCounter 0; other states keep running.
     */
    public void onKeyRelease(int keyCode) {
        if (this.integrityKey2 != Guard.checks[15]) {
            return;
        }
        if (this.state == 1 || this.state == 2 || this.state == 3) {
            setState((byte) 0);
            this.tickCounter = 0;
            this.moveSpeed = 4;
        }
        this.queuedAction = false;
        this.queuedLeft = false;
        this.queuedRight = false;
        this.queuedDown = false;
    }

    /**
     * Runs the player's logic each call. It checks for death first, then lets moveWithTerrain
     * start a fall, then moves the player or the level for the current state.
     */
    void update(Graphics g) {
        if (this.integrityKey3 != Guard.checks[16]) {
            return;
        }
        // dying makes this run once per death, so remaining drops by exactly one even though
        // the conditions stay true for many updates. It is cleared only when state 4 finishes.
        if ((this.energy < 0 || this.posY > this.farLimit || this.world.timer <= 0) && !this.dying) {
            this.remaining = (short) (this.remaining - 1);
            this.savedX = this.posX;
            this.savedY = this.posY;
            setState((byte) 4);
            this.dying = true;
        }
        // In states 4, 5, 7, 8 and 19 the && chain stops before moveWithTerrain, so it is not
        // called there. In any other state a true result starts falling.
        if (this.state != 5 && this.state != 7 && this.state != 8 && this.state != 4 && this.state != 19 && this.world.moveWithTerrain(g)) {
            setState((byte) 6);
        }
        // While the level scrolls, the player is held between x = 68 and x = 72
        switch (this.state) {
            // Walking left: at level end, or near the level start, the sprite walks toward
            // leftLimit. Otherwise the sprite is pulled back into the 68 to 72 band while the
            // level scrolls twice as fast. From posX 60: posX 64 and scrollX +8, then 68 and +8,
            // then scrollX +4 per update with the sprite still.
            case 1:
                if (this.world.levelEnded) {
                    if (this.posX > this.leftLimit) {
                        this.posX = (short) (this.posX - this.moveSpeed);
                        return;
                    }
                    return;
                } else if (GameScene.scrollX > this.scrollLimit) {
                    if (this.posX > this.leftLimit) {
                        this.posX = (short) (this.posX - this.moveSpeed);
                        return;
                    }
                    return;
                } else if (this.posX > 72 || this.posX < 68) {
                    if (this.posX > 72) {
                        this.posX = (short) (this.posX - this.moveSpeed);
                        return;
                    } else if (this.posX < 68) {
                        this.posX = (short) (this.posX + this.moveSpeed);
                        GameScene.scrollX += this.moveSpeed * 2;
                        return;
                    } else {
                        return;
                    }
                } else {
                    GameScene.scrollX += this.moveSpeed;
                    return;
                }
            // Walking right has no right-hand stop until the level ends, and then stops at
            // rightLimit 220. From posX 80, one update gives posX 76 and scrollX -8, so the view
            // catches up until the sprite is back in the band.
            case 2:
                if (this.world.levelEnded) {
                    if (this.posX < this.rightLimit) {
                        this.posX = (short) (this.posX + this.moveSpeed);
                        return;
                    }
                    return;
                } else if (this.posX > 72 || this.posX < 68) {
                    if (this.posX > 72) {
                        this.posX = (short) (this.posX - this.moveSpeed);
                        GameScene.scrollX -= this.moveSpeed * 2;
                        return;
                    } else if (this.posX < 68) {
                        this.posX = (short) (this.posX + this.moveSpeed);
                        return;
                    } else {
                        return;
                    }
                } else {
                    GameScene.scrollX -= this.moveSpeed;
                    return;
                }
            case 4:
                // Runs once per death because of helmetDropped. The effect is placed at a level x
                // (posX - scrollX); stage 3 uses a fixed y of 220.
                if (!this.helmetDropped && this.canFire) {
                    switch (GameCanvas.stage) {
                        case 1:
                        case 2:
                            GameScene.effects.addElement(new Effect((short) (-GameScene.scrollX + this.posX), this.posY, (byte) 2));
                            break;
                        case 3:
                            GameScene.effects.addElement(new Effect((short) (-GameScene.scrollX + this.posX), (short) 220, (byte) 2));
                            break;
                    }
                    this.helmetDropped = true;
                    this.canFire = false;
                }
                // The counter is read before it is incremented, so with deathDelay 20 the next
                // step happens on the 22nd update: respawn while lives remain, otherwise the game
                // ends.
                if (this.remaining > 0) {
                    if (this.deathTimer++ > this.deathDelay) {
                        // updateScroll runs before state 19, so the player reappears at the spawn
                        // point with the level already rewound and energy refilled.
                        updateScroll();
                        this.energy = 20;
                        this.dying = false;
                        this.deathTimer = 0;
                        setState((byte) 19);
                    }
                    return;
                }
                // With no lives left, high scores are updated and the stage is stored with
                // saveValue(5, ...) before screen 9 is loaded; the state stays 4.
                if (this.deathTimer++ > this.deathDelay) {
                    this.deathTimer = 0;
                    this.energy = 20;
                    this.dying = false;
                    this.world.updateHighScores();
                    GameCanvas.saveValue(5, GameCanvas.stage);
                    GameCanvas.loadScreen((byte) 9);
                }
                return;
            // Rising steers by facingLeft at a fixed 5 pixels, or moveSpeed near the level start,
            // not by the queued keys. stepCounter is read before it is incremented, so y goes up 8
            // on each of the first five updates, 40 pixels in all, and the sixth update switches
            // to falling.
            case 5:
                if (this.world.levelEnded) {
                    if (this.facingLeft) {
                        if (this.posX > this.leftLimit) {
                            this.posX = (short) (this.posX - 5);
                        }
                    } else if (this.posX < this.rightLimit) {
                        this.posX = (short) (this.posX + 5);
                    }
                } else if (this.facingLeft) {
                    if (GameScene.scrollX > this.scrollLimit) {
                        if (this.posX > this.leftLimit) {
                            this.posX = (short) (this.posX - this.moveSpeed);
                        }
                    } else if (this.posX > 72 || this.posX < 68) {
                        if (this.posX > 72) {
                            this.posX = (short) (this.posX - 5);
                        } else if (this.posX < 68) {
                            this.posX = (short) (this.posX + 5);
                            GameScene.scrollX += 10;
                        }
                    } else {
                        GameScene.scrollX += 5;
                    }
                } else if (this.posX > 72 || this.posX < 68) {
                    if (this.posX > 72) {
                        this.posX = (short) (this.posX - 5);
                        GameScene.scrollX -= 10;
                    } else if (this.posX < 68) {
                        this.posX = (short) (this.posX + 5);
                    }
                } else {
                    GameScene.scrollX -= 5;
                }
                if (this.stepCounter++ < 5) {
                    this.posY = (short) (this.posY - 8);
                    return;
                }
                this.stepCounter = 0;
                setState((byte) 6);
                return;
            // Falling drops 8 pixels per update with the same horizontal rules as rising. It ends
            // when draw sees moveWithTerrain return false, when a hit changes the state, or when
            // posY passes farLimit 360 and update starts a death.
            case 6:
                if (this.world.levelEnded) {
                    if (this.facingLeft) {
                        if (this.posX > this.leftLimit) {
                            this.posX = (short) (this.posX - 5);
                        }
                    } else if (this.posX < this.rightLimit) {
                        this.posX = (short) (this.posX + 5);
                    }
                } else if (this.facingLeft) {
                    if (GameScene.scrollX > this.scrollLimit) {
                        if (this.posX > this.leftLimit) {
                            this.posX = (short) (this.posX - this.moveSpeed);
                        }
                    } else if (this.posX > 72 || this.posX < 68) {
                        if (this.posX > 72) {
                            this.posX = (short) (this.posX - 5);
                        } else if (this.posX < 68) {
                            this.posX = (short) (this.posX + 5);
                            GameScene.scrollX += 10;
                        }
                    } else {
                        GameScene.scrollX += 5;
                    }
                } else if (this.posX > 72 || this.posX < 68) {
                    if (this.posX > 72) {
                        this.posX = (short) (this.posX - 5);
                        GameScene.scrollX -= 10;
                    } else if (this.posX < 68) {
                        this.posX = (short) (this.posX + 5);
                    }
                } else {
                    GameScene.scrollX -= 5;
                }
                this.posY = (short) (this.posY + 8);
                return;
            // The player is held for idleLimit + 2 = 22 updates. helmetDropped is cleared so the
            // next death spawns its effect again.
            case 19:
                if (this.idleCounter++ > this.idleLimit) {
                    setState((byte) 0);
                    this.idleCounter = 0;
                    this.idleFrame = 0;
                    this.helmetDropped = false;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Draws the current pose and also moves the state on. It ends the recovery after a hit, turns
     * queued keys into walking, and counts the frames that end attacks, so attack timing depends
     * on how often draw is called.
     */
    void draw(Graphics g) {
        if (this.integrityKey1 != Guard.checks[14]) {
            return;
        }
        // The && chain decrements invulnTimer only while busy and outside states 4 and 19. takeHit
        // sets it to 10, so the 10th such draw brings it to 0, clears busy and returns to state 0,
        // cutting off any rise or attack begun during recovery.
        if (this.busy && this.state != 4 && this.state != 19 && --this.invulnTimer <= 0) {
            this.busy = false;
            setState((byte) 0);
        }
        switch (this.state) {
            case 0:
                // When several directions are queued, the later checks win: down over right over
                // left. This draw still shows pose 1.
                if (this.queuedLeft) {
                    this.facingLeft = true;
                    setState((byte) 1);
                }
                if (this.queuedRight) {
                    this.facingLeft = false;
                    setState((byte) 2);
                }
                if (this.queuedDown) {
                    setState((byte) 3);
                }
                this.frameId = 1;
                drawPose(g, this.frameId);
                return;
            case 1:
            case 2:
                // rIndex is never cleared, so each new walk continues the frame cycle where the
                // last one stopped.
                drawPose(g, AnimData.idleSeq[this.rIndex++ % AnimData.idleSeq.length]);
                return;
            case 3:
                this.frameId = 19;
                drawPose(g, this.frameId);
                return;
            case 4:
                this.frameId = 18;
                drawPose(g, this.frameId);
                return;
            case 5:
                this.frameId = 20;
                drawPose(g, this.frameId);
                return;
            // moveWithTerrain is also called here. A false result lands the player in state 0, but
            // this draw still shows a falling frame.
            case 6:
                if (!this.world.moveWithTerrain(g)) {
                    setState((byte) 0);
                }
                if (this.invulnTimer > 0) {
                    this.frameId = 22;
                    drawPose(g, this.frameId);
                    return;
                } else {
                    this.frameId = 21;
                    drawPose(g, this.frameId);
                    return;
                }
            // Arm attack: the first three draws show armFrames with x moved by -14 when facing
            // left. The fourth draw clears the counters and shows pose 17 while already back in
            // state 0.
            case 7:
                if (this.subFrame++ < 3) {
                    this.offsetY = -14;
                    drawPartMirrored(g, AnimData.armFrames[this.armFrame++ % AnimData.armFrames.length], this.offsetY);
                    return;
                }
                this.subFrame = 0;
                this.armFrame = 0;
                setState((byte) 0);
                this.frameId = 17;
                drawPose(g, this.frameId);
                return;
            case 8:
                short shotX;
                switch (this.skill) {
                    case 2:
                        // The skill 2 shot is created on the eighth draw, when subFrame is still 7
                        // before the increment. It starts 32 pixels left of posX or 24 right of it
                        // and 16 up, and subtracting scrollX turns it into a level x. As kind 3
                        // with speed 12 it flies until its screen x leaves -32 to 240. The
                        // animation runs 11 draws and ends on the twelfth.
                        if (this.subFrame == 7) {
                            if (this.facingLeft) {
                                shotX = (short) (this.posX - 32);
                            } else {
                                shotX = (short) (this.posX + 24);
                            }
                            GameScene.drops.addElement(new Projectile((short) (-GameScene.scrollX + shotX), (short) (this.posY - 16), (short) 12, (short) 0, (byte) 3, this.facingLeft));
                        }
                        if (this.subFrame++ < 11) {
                            this.offsetY = -8;
                            drawPartAt(g, AnimData.gunFrames[this.gunFrame++ % AnimData.gunFrames.length], this.offsetY);
                            return;
                        }
                        this.subFrame = 0;
                        this.gunFrame = 0;
                        setState((byte) 0);
                        this.frameId = 17;
                        drawPose(g, this.frameId);
                        return;
                    case 3:
                        // The skill 3 shot is created on the sixth draw at foot height. Kind 4
                        // never moves; Projectile removes it after six moves. The animation ends
                        // on the seventh draw.
                        if (this.subFrame == 5) {
                            if (this.facingLeft) {
                                shotX = (short) (this.posX - 22);
                            } else {
                                shotX = (short) (this.posX + 20);
                            }
                            GameScene.drops.addElement(new Projectile((short) (-GameScene.scrollX + shotX), this.posY, (short) 1, (short) 0, (byte) 4, this.facingLeft));
                        }
                        if (this.subFrame++ < 6) {
                            drawPose(g, AnimData.blastFrames[this.blastFrame++ % AnimData.blastFrames.length]);
                            return;
                        }
                        this.subFrame = 0;
                        this.blastFrame = 0;
                        setState((byte) 0);
                        this.frameId = 17;
                        drawPose(g, this.frameId);
                        return;
                    // Skill 4 draws the animation but spawns nothing.
                    case 4:
                        // Six body frames with x moved 8 left when facing right, ending on the
                        // seventh draw.
                        if (this.subFrame++ < 6) {
                            this.offsetY = -8;
                            drawPartAt(g, AnimData.bodyFrames[this.bodyFrame++ % AnimData.bodyFrames.length], this.offsetY);
                            return;
                        }
                        this.subFrame = 0;
                        this.bodyFrame = 0;
                        setState((byte) 0);
                        this.frameId = 17;
                        drawPose(g, this.frameId);
                        return;
                    default:
                        return;
                }
            // Clears every animation counter so an attack cut off by the hit starts from its first
            // frame next time, and counts draws for onKey's repeatLimit gate.
            case 12:
                this.subFrame = 0;
                this.armFrame = 0;
                this.gunFrame = 0;
                this.blastFrame = 0;
                this.bodyFrame = 0;
                this.stepCounter = 0;
                this.repeatCount++;
                this.frameId = 22;
                drawPose(g, this.frameId);
                return;
            // Same drawing and counters as state 12.
            case 16:
                this.subFrame = 0;
                this.armFrame = 0;
                this.gunFrame = 0;
                this.blastFrame = 0;
                this.bodyFrame = 0;
                this.stepCounter = 0;
                this.repeatCount++;
                this.frameId = 22;
                drawPose(g, this.frameId);
                return;
            case 19:
                // idleFrame is incremented before the test, so the pose appears on every second
                // draw, starting with the second, which makes it blink; update's idleCounter ends
                // the state.
                this.idleFrame++;
                this.frameId = 1;
                if (this.idleFrame % 2 == 0) {
                    drawPose(g, this.frameId);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Applies damage unless the last hit is still recovering, and returns whether it landed. From
     * 20 energy, four hits of 5 leave 0 and the fifth leaves -5, which update turns into a death.
     * draw pauses the countdown in states 4 and 19, so after a fatal hit busy stays set through
     * death and respawn.
     */
    public boolean takeHit(int damage) {
        if (this.integrityKey4 != Guard.checks[17]) {
            return false;
        }
        if (this.busy) {
            return false;
        }
        this.invulnTimer = this.recoverFrames;
        this.energy = (short) (this.energy - damage);
        setState((byte) 12);
        this.busy = true;
        return true;
    }

    /**
     * No upper cap; a negative amount lowers energy without the busy check or the hit state.
     */
    void addEnergy(short amount) {
        if (this.integrityKey2 != Guard.checks[15]) {
            return;
        }
        this.energy = (short) (this.energy + amount);
    }

    /**
     * Adds points with no cap to the running total.
     */
    void addScore(int points) {
        if (this.integrityKey1 != Guard.checks[14]) {
            return;
        }
        this.accumulated += points;
    }

    /**
     * Only assigns the state. Counters of the old state are left as they are, so each animation
     * branch in draw clears its own counters before it leaves.
     */
    void setState(byte s) {
        if (this.integrityKey3 != Guard.checks[16]) {
            return;
        }
        this.state = s;
    }
}
