import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in the emulator's headless mode and drives its GameCanvas as the emulator
 * does: keyPressed, keyReleased and paint. The canvas's own run loop is paused (hideNotify), so
 * each paint is one of the test's.
 */
class GameHarness {
    static GameCanvas canvas;
    static Graphics g;
    /** messages asked of the billing stand-in, in order. */
    static Vector charged = new Vector();
    /** The emulator's record stores: "memory", or "file" under user.home. */
    static String rms = "memory";

    /** A fresh emulator run, stopped on the logo screen before its first paint. */
    static GameCanvas start() throws Exception {
        if (canvas != null) {
            canvas.showNotify();
        }
        GameMIDlet.instance = null;
        Headless.main(new String[] {"--rms", rms, "--device", "org/microemu/device/large/device.xml",
                                    "--usesystemclassloader", "--quiet", "GameMIDlet"});
        while (GameMIDlet.instance == null || GameMIDlet.instance.canvas == null
               || !GameMIDlet.instance.canvas.isShown()) {
            Thread.sleep(20);
        }
        canvas = GameMIDlet.instance.canvas;
        canvas.hideNotify();
        Thread.sleep(200);
        GameCanvas.loadScreen((byte) -2);
        canvas.introTicks = 0;
        GameCanvas.musicOn = true;
        g = Image.createImage(240, 320).getGraphics();
        charged.removeAllElements();
        canvas.billing = new SmsPayment() {
            public boolean checkPayment(int messages) {
                charged.addElement(new Integer(messages));
                return super.checkPayment(messages);
            }
        };
        return canvas;
    }

    /** Starts, passes the logo and the unlock screen as a paid full version, at the main menu. */
    static GameCanvas startUnlocked() throws Exception {
        start();
        paint(10);
        SmsPayment unpaid = canvas.billing;
        canvas.billing = new SmsPayment() {
            public boolean checkPayment(int messages) {
                return true;
            }
        };
        press(-6);
        canvas.billing = unpaid;
        return canvas;
    }

    /** From the main menu: a new game on the given stage, in play. */
    static GameScene play(int stage) throws Exception {
        startUnlocked();
        press(-6);
        if (stage != 1) {
            GameCanvas.stage = (byte) stage;
            canvas.game.reset();
        }
        paint(5);
        press(-6);
        return canvas.game;
    }

    static void press(int key) {
        canvas.keyPressed(key);
        canvas.keyReleased(key);
    }

    /** Holds the key down over the given number of paints. */
    static void hold(int key, int paints) {
        canvas.keyPressed(key);
        paint(paints);
        canvas.keyReleased(key);
    }

    static void paint(int times) {
        for (int i = 0; i < times; i++) {
            canvas.paint(g);
        }
    }

    /** Paints once and returns every string drawn, joined by '|'. */
    static String text() {
        Recorder r = new Recorder();
        canvas.paint(r);
        return r.strings.toString();
    }

    /**
     * A Graphics that records what is drawn: the strings, and for each image drawn through a clip
     * (GraphicsUtil) the image and the x of the source region that lands in the clip.
     */
    static class Recorder extends Graphics {
        StringBuffer strings = new StringBuffer();
        Vector images = new Vector();
        Vector regionX = new Vector();
        int clipX, clipY, clipW = 240, clipH = 320;

        public void drawString(String s, int x, int y, int anchor) {
            strings.append(s).append('|');
        }

        public void drawImage(Image img, int x, int y, int anchor) {
            images.addElement(img);
            regionX.addElement(new Integer(clipX - x));
        }

        public void drawRegion(Image img, int sx, int sy, int w, int h, int t, int x, int y, int anchor) {
        }

        public void clipRect(int x, int y, int w, int h) {
            setClip(x, y, w, h);
        }

        public void setClip(int x, int y, int w, int h) {
            clipX = x;
            clipY = y;
            clipW = w;
            clipH = h;
        }

        public int getClipX() {
            return clipX;
        }

        public int getClipY() {
            return clipY;
        }

        public int getClipWidth() {
            return clipW;
        }

        public int getClipHeight() {
            return clipH;
        }

        public void fillRect(int x, int y, int w, int h) {
        }

        public void setColor(int rgb) {
        }

        public void setFont(javax.microedition.lcdui.Font font) {
        }
    }

    static boolean quit() {
        return MIDletBridge.getMIDletContext().isLauncher();
    }
}
