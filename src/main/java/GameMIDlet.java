import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the emulator starts: it shows GameCanvas, and quit() ends it.
 */
public class GameMIDlet extends MIDlet {
    static GameMIDlet instance;
    GameCanvas canvas;

    protected void startApp() {
        instance = this;
        if (canvas == null) {
            canvas = new GameCanvas();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    static void quit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
