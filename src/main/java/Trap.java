import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One of a stage's blocks, built from a GameScene.blockSpawns row {x, y, type, state}: 1 a fire,
 * 2 a hanging stone, 3 a plank, 4 a floating log, 5 a stage-3 block. posX and posY are the level
 * coordinates of its bottom-left corner. States: 0 rests, 1 gone, 6 falls or sinks, 7 burns or
 * shatters, 13 hangs, 17 sinks under the hero.
 */
public class Trap implements AnimData {
    GameScene world;
    short posX, posY;
    short spawnY;
    byte type;
    byte state;
    /** Set by GameScene.moveWithTerrain while the hero stands on this block. */
    boolean landed;
    /** A plank or stage-3 block that has been stood on and is about to give way. */
    boolean active;
    short damage;
    int timer;

    public Trap(GameScene world) {
        this.world = world;
    }

    void init(short[][] spawns, int i) {
        posX = spawns[i][0];
        posY = spawns[i][1];
        spawnY = posY;
        type = (byte) spawns[i][2];
        setState((byte) spawns[i][3]);
        if (type == 1 || type == 2) {
            damage = 2;
        }
    }

    void setState(byte s) {
        state = s;
        timer = 0;
    }

    void update() {
        switch (type) {
        case 1:
            // Burns for 30 frames, then is out for 20.
            if (timer++ > (state == 7 ? 30 : 20)) {
                setState(state == 7 ? (byte) 0 : (byte) 7);
            }
            break;
        case 2:
            switch (state) {
            case 13:
                // Drops once the hero is within 100 px of it.
                if (Math.abs(posX + GameScene.scrollX - world.hero.posX) < 100) {
                    setState((byte) 6);
                }
                break;
            case 6:
                posY += 8;
                if (posY >= 256) {
                    posY = 256;
                    setState((byte) 7);
                }
                break;
            case 7:
                if (timer++ > 8) {
                    setState((byte) 1);
                }
                break;
            }
            break;
        case 3:
        case 5:
            if (landed) {
                active = true;
                landed = false;
            }
            if (state == 0 && active && timer++ > 8) {
                setState((byte) 6);
            }
            // A plank drops fast; a stage-3 block sinks slowly until it is past the hero's
            // falling limit.
            if (state == 6 && posY < 400) {
                posY += type == 3 ? 8 : 2;
            }
            break;
        case 4:
            if (landed) {
                setState((byte) 17);
                if (posY < spawnY + 30) {
                    posY++;
                }
            } else {
                setState((byte) 0);
                if (posY > spawnY) {
                    posY--;
                }
            }
            break;
        }
    }

    void draw(Graphics g) {
        int x = GameScene.scrollX + posX;
        switch (type) {
        case 1:
            if (state == 7) {
                drawFrame(g, GameCanvas.fireImage, blockFrames[2], x);
            }
            break;
        case 2:
            if (state == 13 || state == 6) {
                drawFrame(g, GameCanvas.stoneImage, blockFrames[0], x);
            } else if (state == 7) {
                drawFrame(g, GameCanvas.stoneImage, blockFrames[1], x);
            }
            break;
        default:
            Image img = type == 3 ? GameCanvas.boardImage
                        : type == 4 ? GameCanvas.woodImage : GameCanvas.backdrop32Image;
            GraphicsUtil.drawImageAnchored(g, img, x, posY, 0, 0, img.getWidth(), img.getHeight(),
                                           Graphics.BOTTOM | Graphics.LEFT);
            break;
        }
    }

    private void drawFrame(Graphics g, Image img, short[] rect, int x) {
        GraphicsUtil.drawImageAnchored(g, img, x, posY, rect[0], rect[1], rect[2], rect[3],
                                       Graphics.BOTTOM | Graphics.LEFT);
    }
}
