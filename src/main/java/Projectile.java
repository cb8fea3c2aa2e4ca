/*
 * A shot or effect kept in level coordinates: its screen x is GameScene.scrollX + posX, and posY
 * is used as screen y directly. The kind given at construction decides how move advances and
 * removes it and which image and frames draw uses. move removes kinds 1 and 5 to 11 from
 * GameScene.missiles, kind 2 from shots, and kinds 3 and 4 from drops. The creator must add it to
 * the matching vector, or it is never removed.
 */
import javax.microedition.lcdui.Graphics;

public class Projectile implements AnimData {
    byte kind;
    boolean flipped;
    int timer;
    byte maxTimer;
    short posX;
    short posY;
    short speedX;
    short speedY;
    int count;
    byte maxCount;
    byte frame;
    short minX;
    short maxX;
    short minY;
    short maxY;
    short sideMinX;
    short sideMaxX;
    int frameIndexD;
    int frameIndexC;
    int frameIndexB;
    int frameIndexA;

    /**
     * For kinds 2 and 3, speedX is a size and flipped gives the direction. For the other moving
     * kinds the sign of speedX and speedY sets the direction.
     */
    public Projectile(short posX, short posY, short speedX, short speedY, byte kind, boolean flipped) {
        this.maxCount = 4;
        this.sideMinX = -32;
        this.sideMaxX = 240;
        this.minX = 0;
        this.maxX = 240;
        this.minY = 0;
        this.maxY = 320;
        this.maxTimer = 15;
        this.posX = posX;
        this.posY = posY;
        this.speedX = speedX;
        this.speedY = speedY;
        this.kind = kind;
        this.flipped = flipped;
    }

    void drawFrame(Graphics g, byte frameIdx) {
        if (this.flipped) {
            GraphicsUtil.drawImageRegion(g, GameCanvas.bulletImage, GameScene.scrollX + this.posX, this.posY, AnimData.bulletRects[frameIdx][0], AnimData.bulletRects[frameIdx][1], AnimData.bulletRects[frameIdx][2], AnimData.bulletRects[frameIdx][3], Graphics.BOTTOM | Graphics.LEFT);
        } else {
            GraphicsUtil.drawImageAnchored(g, GameCanvas.bulletImage, GameScene.scrollX + this.posX, this.posY, AnimData.bulletRects[frameIdx][0], AnimData.bulletRects[frameIdx][1], AnimData.bulletRects[frameIdx][2], AnimData.bulletRects[frameIdx][3], Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    void drawOffsetFrame(Graphics g, byte frameIdx) {
        // Horizontal shift for frames 3, 4 and 5
        short[] dx = {-23, -14, 0};
        // frameIdx must be 3, 4 or 5 to index dx, which moves the drawing left by 23, 14 or 0
        // pixels.
        if (this.flipped) {
            GraphicsUtil.drawImageRegion(g, GameCanvas.bulletImage, (GameScene.scrollX + this.posX) + dx[frameIdx - 3], this.posY, AnimData.bulletRects[frameIdx][0], AnimData.bulletRects[frameIdx][1], AnimData.bulletRects[frameIdx][2], AnimData.bulletRects[frameIdx][3], Graphics.BOTTOM | Graphics.LEFT);
        } else {
            GraphicsUtil.drawImageAnchored(g, GameCanvas.bulletImage, (GameScene.scrollX + this.posX) + dx[frameIdx - 3], this.posY, AnimData.bulletRects[frameIdx][0], AnimData.bulletRects[frameIdx][1], AnimData.bulletRects[frameIdx][2], AnimData.bulletRects[frameIdx][3], Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    void drawAnimFrame(Graphics g, byte frameIdx) {
        GraphicsUtil.drawImageAnchored(g, GameCanvas.boss3BulletImage, GameScene.scrollX + this.posX, this.posY, AnimData.fxRects[frameIdx][0], AnimData.fxRects[frameIdx][1], AnimData.fxRects[frameIdx][2], AnimData.fxRects[frameIdx][3], Graphics.BOTTOM | Graphics.LEFT);
    }

    void move() {
        switch (this.kind) {
            // Free movers are removed once screen x leaves 0 to 240 or y leaves 0 to 320. For
            // example, posX 100 with scrollX -50 is at screen x 50 and stays.
            case 1:
            case 5:
            case 8:
            case 9:
            case 10:
            case 11:
                this.posX = (short) (this.posX + this.speedX);
                this.posY = (short) (this.posY + this.speedY);
                if (GameScene.scrollX + this.posX < this.minX || GameScene.scrollX + this.posX > this.maxX || this.posY < this.minY || this.posY > this.maxY) {
                    GameScene.missiles.removeElement(this);
                    break;
                }
                break;
            // Kinds 2 and 3 check only x, with a 32-pixel margin on the left, so they can drift
            // off vertically without being removed.
            case 2:
                if (this.flipped) {
                    this.posX = (short) (this.posX - this.speedX);
                } else {
                    this.posX = (short) (this.posX + this.speedX);
                }
                this.posY = (short) (this.posY + this.speedY);
                if (GameScene.scrollX + this.posX < this.sideMinX || GameScene.scrollX + this.posX > this.sideMaxX) {
                    GameScene.shots.removeElement(this);
                    break;
                }
                break;
            case 3:
                if (this.flipped) {
                    this.posX = (short) (this.posX - this.speedX);
                } else {
                    this.posX = (short) (this.posX + this.speedX);
                }
                this.posY = (short) (this.posY + this.speedY);
                if (GameScene.scrollX + this.posX < this.sideMinX || GameScene.scrollX + this.posX > this.sideMaxX) {
                    GameScene.drops.removeElement(this);
                    break;
                }
                break;
            case 4:
                // Kind 4 stays in place. count is read before it is incremented, so it first
                // exceeds maxCount 4 on the sixth move, which removes it.
                if (this.count++ > this.maxCount) {
                    GameScene.drops.removeElement(this);
                    break;
                }
                break;
            case 6:
            case 7:
                // Timed kinds are removed on the seventeenth move, when timer first exceeds
                // maxTimer 15.
                if (this.timer++ > this.maxTimer) {
                    GameScene.missiles.removeElement(this);
                    this.timer = 0;
                    break;
                }
                break;
            default:
                return;
        }
    }

    /**
     * Kinds 1 to 3 use fixed bulletImage frames, kind 4 cycles offsetFrames, kinds 5 to 7 cycle
     * boss3BulletImage sequences, and kinds 8 to 11 use fixed fxRects frames. Frame indexes
     * advance once per draw call, and any other kind draws nothing.
     */
    void draw(Graphics g) {
        switch (this.kind) {
            case 1:
                this.frame = 0;
                drawFrame(g, this.frame);
                break;
            case 2:
                this.frame = 1;
                drawFrame(g, this.frame);
                break;
            case 3:
                this.frame = 2;
                drawFrame(g, this.frame);
                break;
            case 4:
                drawOffsetFrame(g, AnimData.offsetFrames[this.frameIndexD++ % AnimData.offsetFrames.length]);
                break;
            case 5:
                drawAnimFrame(g, AnimData.frameSeqA[this.frameIndexA++ % AnimData.frameSeqA.length]);
                break;
            case 6:
                drawAnimFrame(g, AnimData.frameSeqB[this.frameIndexB++ % AnimData.frameSeqB.length]);
                break;
            case 7:
                drawAnimFrame(g, AnimData.frameSeqC[this.frameIndexC++ % AnimData.frameSeqC.length]);
                break;
            case 8:
                this.frame = 4;
                drawAnimFrame(g, this.frame);
                break;
            case 9:
                this.frame = 5;
                drawAnimFrame(g, this.frame);
                break;
            case 10:
                this.frame = 2;
                drawAnimFrame(g, this.frame);
                break;
            case 11:
                this.frame = 3;
                drawAnimFrame(g, this.frame);
                break;
        }
    }
}
