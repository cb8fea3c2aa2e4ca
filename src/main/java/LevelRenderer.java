import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A stage's scenery: the scrolling background, platforms, spikes and the stage-3 floor. Positions
 * are level coordinates, drawn at GameScene.scrollX + x; platforms {x, top y, type} are drawn from
 * their top, spikes and tiles {x, y} from their bottom-left corner.
 */
public class LevelRenderer implements AnimData {
    /** Stage 3's floor: tiles of this width from level x 0 to LEVEL_END, bottom at FLOOR_Y. */
    static final int TILE = 25;
    static final int LEVEL_END = 2800;
    static final short FLOOR_Y = 286;
    /** Where stage 3's type-5 blocks (GameScene.initBlocks) stand in for the floor, each TILE wide. */
    static final short[] STAGE3_GAPS = {304, 690, 760, 891, 1099, 1498, 1623, 1768, 1855, 1974, 2024, 2151,
                                        2176, 2303};

    GameScene world;
    short[][] platformPositions = new short[0][];
    short[][] spikePositions = new short[0][];
    short[][] groundTiles = new short[0][];
    short[][] topTiles = new short[0][];

    public LevelRenderer(GameScene world) {
        this.world = world;
    }

    void init() {
        platformPositions = new short[0][];
        spikePositions = new short[0][];
        groundTiles = new short[0][];
        topTiles = new short[0][];
        switch (GameCanvas.stage) {
        case 1:
            platformPositions = new short[][] {{680, 202, 0}, {1000, 240, 1}, {1530, 240, 1}, {2290, 202, 0}};
            break;
        case 2:
            platformPositions = new short[][] {{1020, 240, 1}, {1700, 202, 0}, {1950, 240, 1}};
            // under the two rows of planks
            spikePositions = new short[][] {{225, 256}, {260, 256}, {1452, 256}, {1486, 256}, {1520, 256}};
            break;
        case 3:
            topTiles = new short[][] {{1000, 256}, {1025, 256}, {1600, 256}, {1625, 256}};
            short[][] tiles = new short[LEVEL_END / TILE + STAGE3_GAPS.length][];
            int n = 0;
            int x = 0;
            for (int i = 0; i <= STAGE3_GAPS.length; i++) {
                int gap = i < STAGE3_GAPS.length ? STAGE3_GAPS[i] : LEVEL_END;
                for (; x + TILE <= gap; x += TILE) {
                    tiles[n++] = new short[] {(short) x, FLOOR_Y};
                }
                // a tile overlapping the one before closes the floor up to the gap
                if (x < gap) {
                    tiles[n++] = new short[] {(short) (gap - TILE), FLOOR_Y};
                }
                x = gap + TILE;
            }
            groundTiles = new short[n][];
            System.arraycopy(tiles, 0, groundTiles, 0, n);
            break;
        }
    }

    void paintLevel(Graphics g) {
        Image[] panels;
        Image platformImage = GameCanvas.baseImage;
        switch (GameCanvas.stage) {
        case 1:
            panels = new Image[] {GameCanvas.backdrop1Image, GameCanvas.backdrop2Image};
            break;
        case 2:
            panels = new Image[] {GameCanvas.backdrop21Image, GameCanvas.backdrop22Image,
                                  GameCanvas.backdrop23Image, GameCanvas.backdrop24Image};
            platformImage = GameCanvas.stone1Image;
            break;
        default:
            panels = new Image[] {GameCanvas.backdrop31Image};
            break;
        }
        // 240 px wide panels, one after another from level x 0
        int x = GameScene.scrollX % 240;
        if (x > 0) {
            x -= 240;
        }
        for (int i = (x - GameScene.scrollX) / 240; x < 240; x += 240, i++) {
            g.drawImage(panels[(i + panels.length) % panels.length], x, 0, Graphics.TOP | Graphics.LEFT);
        }
        for (int i = 0; i < platformPositions.length; i++) {
            short[] frame = platformFrames[platformPositions[i][2]];
            GraphicsUtil.drawImageAnchored(g, platformImage, GameScene.scrollX + platformPositions[i][0],
                                           platformPositions[i][1], frame[0], frame[1], frame[2], frame[3],
                                           Graphics.TOP | Graphics.LEFT);
        }
        drawAll(g, GameCanvas.spineImage, spikePositions);
        drawAll(g, GameCanvas.backdrop33Image, topTiles);
        drawAll(g, GameCanvas.backdrop34Image, groundTiles);
    }

    private void drawAll(Graphics g, Image img, short[][] positions) {
        for (int i = 0; i < positions.length; i++) {
            int x = GameScene.scrollX + positions[i][0];
            if (Util.isVisible(x, positions[i][1], img.getWidth(), img.getHeight(), Graphics.BOTTOM | Graphics.LEFT)) {
                GraphicsUtil.drawImageAnchored(g, img, x, positions[i][1], 0, 0, img.getWidth(), img.getHeight(),
                                               Graphics.BOTTOM | Graphics.LEFT);
            }
        }
    }
}
