/*
 * Draws a fixed image at the object's position and runs a short timer that moves state from 19 to
 * 0. Kind 1 uses wuping1Image and kind 2 uses wuping2Image, each anchored bottom-left at posX
 * shifted by GameScene.scrollX. draw calls update itself, so the timer advances once per drawn
 * frame and callers need not call update separately.
 */
import javax.microedition.lcdui.Graphics;

public class Effect implements AnimData {

    short posX, posY;
    byte kind;
    byte state;
    /**
     * Counts update calls while state is 19, and goes back to 0 when the state changes.
     */
    int timer;
    byte lifeLimit=10;

    public Effect(short posX, short posY, byte kind) {

        this.posX = posX;
        this.posY = posY;
        this.kind = kind;
        state=19;
    }

    void update() {
        switch (kind) {
            case 1:
            case 2:
                switch (state) {
                    case 19:
                    // The post-increment compares the old value. With lifeLimit 10 the test passes
                    // when timer was 11, so state turns 0 on the twelfth update.
                    if (timer++ > lifeLimit) {
                        timer = 0;
                        setState((byte) 0);
                    }
                }
                break;
        }

    }

    void draw(Graphics g) {
        update();
        switch (kind) {
            case 1:
                switch (state) {
                    // States 0 and 19 draw the same full image, so the state change does not alter
                    // what is shown here.
                    case 0:
                    case 19:
                        GraphicsUtil.drawImageAnchored(g, GameCanvas.wuping1Image, GameScene.scrollX + posX, posY, 0, 0,
                                                    GameCanvas.wuping1Image.getWidth(), GameCanvas.wuping1Image.getHeight(),
                                                    Graphics.BOTTOM | Graphics.LEFT);

                        break;
                }
                break;
            case 2:
                switch (state) {
                    case 0:
                    case 19:

                        GraphicsUtil.drawImageAnchored(g, GameCanvas.wuping2Image, GameScene.scrollX + posX, posY, 0, 0,
                                                    GameCanvas.wuping2Image.getWidth(), GameCanvas.wuping2Image.getHeight(),
                                                    Graphics.BOTTOM | Graphics.LEFT);
                        break;
                }
                break;
        }
    }
    void setState(byte c){
        state=c;
    }
}
