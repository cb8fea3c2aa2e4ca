/*
 * Holds one placed object read from a spawn table. For kind 1, draw shows stele1Image in state 0
 * and stele2Image in state 4. update, while state is 4, adds one Effect to GameScene.effects. The
 * state changes from outside through setState, and spawned keeps the Effect from being added again
 * on later frames.
 */
import javax.microedition.lcdui.Graphics;

public class Spawner implements AnimData {

    short posX, posY;
    byte kind;
    byte state, effectType;
    /**
     * Set after the first Effect is added; load does not clear it.
     */
    boolean spawned;
    GameScene game;

    public Spawner(GameScene game) {
        this.game = game;
    }

    void spawnEffect() {
        switch (state){
            case 4:
                if (!spawned) {
                    GameScene.effects.addElement(
                        new Effect((short)(posX + 4), posY, effectType));
                    spawned = true;
                }
                break;
        }
    }

    /**
     * Reads row index as x, y, kind, state and effect type, so each row needs at least five
     * columns.
     */
    void load(short[][] spawnRects, int index) {
        posX = spawnRects[index][0];
        posY = spawnRects[index][1];
        kind = (byte) spawnRects[index][2];
        state = (byte) spawnRects[index][3];
        effectType = (byte) spawnRects[index][4];
    }

    void update() {
            spawnEffect();
    }

    void draw(Graphics g) {
            switch (kind) {
                case 1:
                    switch (state) {
                        case 0:
                            GraphicsUtil.drawImageAnchored(g, GameCanvas.stele1Image,
                                GameScene.scrollX + posX, posY,
                                0, 0, GameCanvas.stele1Image.getWidth(), GameCanvas.stele1Image.getHeight(),
                                Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        case 4:
                            GraphicsUtil.drawImageAnchored(g, GameCanvas.stele2Image,
                                GameScene.scrollX + posX, posY,
                                0, 0, GameCanvas.stele2Image.getWidth(), GameCanvas.stele2Image.getHeight(),
                                Graphics.BOTTOM | Graphics.LEFT);
                            break;
                    }
                    break;
            }

    }
    void setState(byte st){
        state=st;
    }
}
