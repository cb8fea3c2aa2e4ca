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
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= w;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x -= w / 2;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= h;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y -= h / 2;
        }
        return x < 240 && x + w > 0 && y < 320 && y + h > 0;
    }

    static void drawRegion(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h, int anchor) {
        GraphicsUtil.drawImageAnchored(g, img, x, y, sx, sy, w, h, anchor);
    }
}
