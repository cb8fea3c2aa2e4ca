import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Box tests for GameScene. A box is given as its bottom-left corner (x, y) and its size, so it
 * spans x..x+w and y-h..y.
 */
public class Util {
    static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 - h1 < y2 && y2 - h2 < y1;
    }

    /**
     * Whether a w x h box placed at (x, y) with the anchor lies at least partly on the 240x320
     * screen.
     */
    static boolean isVisible(int x, int y, int w, int h, int anchor) {
        int left = GraphicsUtil.left(x, w, anchor);
        int top = GraphicsUtil.top(y, h, anchor);
        return left < 240 && left + w > 0 && top < 320 && top + h > 0;
    }

    static void drawRegion(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h, int anchor) {
        GraphicsUtil.drawImageAnchored(g, img, x, y, sx, sy, w, h, anchor);
    }
}
