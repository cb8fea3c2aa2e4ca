import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Image loading and region drawing shared by every sprite class.
 */
public class GraphicsUtil {
    static Random random = new Random();

    /**
     * The image at resource "/" + name + ".png", or null when it cannot be read.
     */
    static Image loadImage(String name) {
        try {
            return Image.createImage("/" + name + ".png");
        } catch (IOException e) {
            return null;
        }
    }

    static void drawImageAnchored(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h, int anchor) {
        drawClipped(g, img, x, y, sx, sy, w, h, anchor, false);
    }

    /**
     * The same region as drawImageAnchored, mirrored left to right.
     */
    static void drawImageRegion(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h, int anchor) {
        drawClipped(g, img, x, y, sx, sy, w, h, anchor, true);
    }

    /**
     * Draws the whole image, shifted so the region lands on the anchored w x h box, through a clip
     * of that box; an empty box draws nothing.
     */
    private static void drawClipped(Graphics g, Image img, int x, int y, int sx, int sy, int w, int h, int anchor,
                                    boolean mirror) {
        x = left(x, w, anchor);
        y = top(y, h, anchor);
        int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
        g.clipRect(x, y, w, h);
        if (mirror) {
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR,
                         x + w + sx - img.getWidth(), y - sy, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(img, x - sx, y - sy, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * The left edge of a w px wide box placed at x with the anchor.
     */
    static int left(int x, int w, int anchor) {
        return (anchor & Graphics.RIGHT) != 0 ? x - w : (anchor & Graphics.HCENTER) != 0 ? x - w / 2 : x;
    }

    /**
     * The top edge of an h px high box placed at y with the anchor.
     */
    static int top(int y, int h, int anchor) {
        return (anchor & Graphics.BOTTOM) != 0 ? y - h : (anchor & Graphics.VCENTER) != 0 ? y - h / 2 : y;
    }

    /**
     * The step {speedX, speedY} of about speed px that leads from (x0, y0) towards (x1, y1).
     */
    static int[] stepTowards(int x0, int y0, int x1, int y1, int speed) {
        int dx = x1 - x0;
        int dy = y1 - y0;
        int length = (int) Math.sqrt(dx * dx + dy * dy);
        if (length == 0) {
            return new int[] {0, speed};
        }
        return new int[] {dx * speed / length, dy * speed / length};
    }
}
