/*
 * Drives the screens of a 240×320 MIDP game. A background thread requests a repaint about every
 * 100 ms. paint dispatches on the static screenId to one draw method per screen, and keyPressed
 * dispatches on the same screenId to move menu cursors and switch screens through loadScreen.
 * loadScreen loads the images the next screen draws, releases those of other screens, and starts
 * or stops the looping MIDI player. Progress, purchase flags and the five high scores travel as
 * one fixed-width digit string between the hero in GameScene, this canvas and record 1 of the
 * store, through buildSaveData/saveGame and loadRecords/parseSaveData. The static ready flag is
 * cleared while loadScreen, loadRecords or saveGame run, and keyPressed ignores input until it is
 * set again.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class GameCanvas extends Canvas implements Runnable, AnimData {
    /**
     * Level state; its hero holds the lives (remaining), score (accumulated), baseLevel, skill and
     * the stage flags that the save string and the shop screens read and write.
     */
    GameScene game;
    /**
     * Runs run(), the repaint loop; the constructor starts it.
     */
    Thread thread = new Thread(this);
    /**
     * Set by hideNotify and cleared by showNotify; volatile so that the repaint thread sees
     * changes made by those callbacks.
     */
    volatile boolean paused = false;
    /**
     * 0 when settings or help were opened from the main menu, 1 when opened from the in-game menu;
     * the -7 key on screens 5 and 17 returns to screen 4 or 11 to match.
     */
    byte subState;
    /**
     * Current level, 1–3. loadScreen(1) picks the enemy and backdrop images from it, and the save
     * string stores it as two digits.
     */
    static byte stage;
    int frameCounter; //结束画面帧计数
    /**
     * drawGameOver shows its picture while frameCounter runs 0–19 and moves on at the 21st paint.
     */
    byte frameLimit;
    /**
     * Chooses where -7 leaves the skill shop (screen 18): 0 goes back to the in-game menu, 1 to
     * the main menu.
     */
    byte confirmIndex;
    public static int messageTimer = 0;// 提示信息
    /**
     * Shown by drawMessage while messageTimer is positive; nulled when the timer reaches 0.
     */
    private static String message = null;
    /**
     * drawStoryText ends the story by itself after 100 paints; on screen 16, keyPressed lets fire
     * end it once this exceeds 3.
     */
    int waitTicks = 0;  //新关卡等待帧
    /**
     * drawWin counts its paints here against introFrames and resets it to 0 when it leaves.
     */
    int timer;  //过关画面计时
    // 校验值，与 Guard.checks 不符时各方法直接返回
    public static int guard8 = 41637;
    public static int guard9 = 27926;
    public static int guard10 = 30242;
    public static int guard11 = 52591;
    public static int guard12 = 23215;
    public static int guard13 = 27926;

    /**
     * Cursor 0–4 over the five shop items on screens 18 and 19. drawSkillShop and drawBuyShop need
     * it in that range, or their text array stays null.
     */
    byte menuIndex;
    /**
     * checkPayment is asked for 1 for each shop item and for 3 for the full unlock; only its
     * boolean result is used.
     */
    SmsPayment billing;

    //图像文件
    static Image logoImage;
    /**
     * Images are static and loaded lazily by loadScreen, which also sets groups of them to null
     * when other screens take over. Each draw method assumes that loadScreen has already loaded
     * what it uses.
     */
    static Image backgroundImage;
    static Image mainImage;
    static Image zi1Image;
    static Image zi2Image;
    static Image zi3Image;
    static Image zi4Image;
    static Image zi5Image;
    static Image enemy1Image;
    static Image enemy2Image;
    static Image enemy3Image;
    static Image enemy4Image;
    static Image enemy5Image;
    static Image bulletImage;
    static Image boss3BulletImage;
    static Image boss1Image;
    static Image boss2Image;
    static Image boss3Image;
    static Image fireImage;
    static Image fire1Image;
    static Image woodImage;
    static Image boardImage;
    static Image baseImage;
    static Image spineImage;
    static Image stoneImage;
    static Image stone1Image;
    static Image bloodImage;
    static Image blastImage;
    static Image number1Image;
    static Image playerImage;
    static Image stele1Image;
    static Image stele2Image;
    static Image wuping1Image;
    static Image wuping2Image;
    static Image wuping21Image;
    static Image interfaceImage;
    static Image interface1Image;
    static Image backdrop1Image;
    static Image backdrop2Image;
    static Image backdrop21Image;
    static Image backdrop22Image;
    static Image backdrop23Image;
    static Image backdrop24Image;
    static Image backdrop31Image;
    static Image backdrop32Image;
    static Image backdrop33Image;
    static Image backdrop34Image;
    static Image handImage;
    static Image softkeyImage;
    static Image softkey1Image;
    static Image skillImage;
    static Image gameOverImage;
    static Image timeImage;
    static Image winImage;
    static Image number2Image;


    /**
     * True after the player picks continue. parseSaveData then also takes stage and remaining from
     * the save, and when no lives are left, drawStoryText and screen 16 send the player to the
     * shop instead of granting one life.
     */
    boolean continueMode;
    /**
     * Cleared while loadScreen, loadRecords and saveGame run; keyPressed does nothing while it is
     * false.
     */
    static boolean ready = true;
    /**
     * Set by the settings screen; startMusic does nothing while it is false.
     */
    static boolean musicOn = true;
    /**
     * Selects the draw method in paint and the key handling in keyPressed; only loadScreen assigns
     * it.
     */
    static byte screenId;
    /**
     * Number of paints for which drawWin shows the win picture; the constructor sets it to 20.
     */
    byte introFrames;

    //声音
    private static Player musicPlayer;
    /**
     * Stream the current player was created from; playMusic closes it before opening the next
     * track.
     */
    InputStream musicStream;
    
    int resumeFlag;
    //上次关卡
    byte savedStage;

    /**
     * Zero-based page shown by drawPagedList. Key handlers move it, and drawPagedList wraps it
     * back into range.
     */
    byte pageIndex = 0;
    /**
     * Counts logo paints; keyPressed resets it when the logo screen is left.
     */
    byte introTicks = 0;
    /**
     * Selects the text drawPhoneShop shows, 0–2.
     */
    byte shopType;

    //菜单项
    int mainMenuIndex = 0;
    /**
     * In-game menu cursor 0–5. Because it is static, it keeps its position between visits.
     */
    static int selectedItem;
    /**
     * Help-menu cursor 0–2, mapping to screens 13, 14 and 15.
     */
    int subIndex = 0;
    /**
     * Recomputed by drawPagedList on every paint, so key handlers compare pageIndex against the
     * count from the last paint.
     */
    int pageCount;    //分页
    int spareCounter;

    /**
     * Top five scores, highest first. insertScore maintains the order, and the save stores them as
     * five 5-digit fields.
     */
    int[] highScores = new int[5];
    /** The score insertScore last entered, or the one read with the save, which already holds it. */
    int rankedScore;
    /**
     * Created in loadRecords and saveGame for a single access to the store.
     */
    SaveStore recordStore;
    /**
     * Save layout of 44 characters when every value fits: stage (2 digits), baseLevel (1),
     * remaining (5), accumulated (5), five high scores (5 each), then six 0/1 flags in the order
     * fullUnlocked, hasSkillOne, hasSkillTwo, stage2Ready, stage3Ready, stage4Ready.
     */
    String saveData = "";
    /**
     * While false, leaving the logo leads to the unlock screen 20, where a failed payment quits
     * the game.
     */
    boolean fullUnlocked;
    boolean hasSkillOne;
    boolean hasSkillTwo;
    /**
     * In drawSettings, 0 highlights the sound-on row and 1 the sound-off row.
     */
    byte soundOption = 0;
    /**
     * Name of the record store; the save always lives in record 1.
     */
    static final String RECORD_STORE_NAME = "gradenameN7610_14";
    /**
     * Only entry 0 is read, so stage starts at 2 until a new game sets it to 1 or continue reads
     * it from the save.
     */
    byte[] stageOrder = {2, 1, 3};

    /**
     * Until loadScreen(-2) runs, screenId is 0, for which paint draws only the message line. The
     * repaint thread can therefore start before GameScene exists.
     */
    public GameCanvas() {
        resumeFlag = 5;
        frameLimit = 20;
        introFrames = 20;
        billing = new SmsPayment();
        setFullScreenMode(true);   //得到一个全屏的GameCanvas，不留屏幕标题和按键
        thread.start();

        loadScreen((byte) -2);    //启动场景
        this.game = new GameScene(this);

        stage = stageOrder[0];
    }

    /**
     * Draws the label eight times in shadowColor, once at each one-pixel offset around (centerX,
     * topY), then once in textColor on top, which gives a one-pixel outline. The same anchor
     * applies to every copy.
     */
    public void drawOutlinedText(Graphics dc, int centerX, int topY, String label, int shadowColor, int textColor,
                                 int anchor) {
        if (guard9 != Guard.checks[9]) return;
        dc.setColor(shadowColor);

        dc.drawString(label, centerX + 1, topY, anchor);
        dc.drawString(label, centerX - 1, topY, anchor);
        dc.drawString(label, centerX, topY + 1, anchor);
        dc.drawString(label, centerX, topY - 1, anchor);
        dc.drawString(label, centerX + 1, topY + 1, anchor);
        dc.drawString(label, centerX - 1, topY - 1, anchor);
        dc.drawString(label, centerX + 1, topY - 1, anchor);
        dc.drawString(label, centerX - 1, topY + 1, anchor);

        dc.setColor(textColor);
        dc.drawString(label, centerX, topY, anchor);
    }

    //解析记录
    void parseSaveData() {
        // Reads saveData at fixed offsets. With continueMode false, the stage and remaining fields
        // are skipped but curIndex still advances, so a new game keeps its own stage and lives
        // while taking level, score, high scores and flags from the save. A flag digit other than
        // 0 or 1 leaves that flag as it was. A non-digit field makes Integer.parseInt throw
        // NumberFormatException, and a short string makes substring throw; neither is caught here.
        if (guard12 != Guard.checks[12]) return;
        int curIndex = 0, scoreCount;
        if (continueMode) {
            stage = (byte) Integer.parseInt(this.saveData.substring(curIndex, curIndex + 2));
        }
        curIndex += 2;
        this.game.hero.baseLevel = (short) Integer.parseInt(this.saveData.substring(curIndex, curIndex + 1));
        curIndex += 1;
        if (continueMode) {
            this.game.hero.remaining = (short) Integer.parseInt(this.saveData.substring(curIndex, curIndex + 5));
        }
        curIndex += 5;
        this.game.hero.accumulated = Integer.parseInt(this.saveData.substring(curIndex, curIndex + 5));
        this.rankedScore = this.game.hero.accumulated;
        curIndex += 5;
        // Five consecutive 5-digit fields. Example: 0090000500003000010000000 yields 900, 500,
        // 300, 100, 0.
        for (scoreCount = 0; scoreCount < this.highScores.length; ++scoreCount) {
            this.highScores[scoreCount] = Integer.parseInt(this.saveData.substring(curIndex, curIndex + 5));
            curIndex += 5;
        }

        // Each flag is one digit. Offset 38 is fullUnlocked, and offsets 39–43 follow in the order
        // below, matching the append order in buildSaveData.
        if (Integer.parseInt(this.saveData.substring(curIndex, curIndex + 1)) == 0) {
            this.fullUnlocked = false;
        } else if (Integer.parseInt(this.saveData.substring(curIndex, curIndex + 1)) == 1) {
            this.fullUnlocked = true;
        }
        curIndex += 1;
        if (Integer.parseInt(this.saveData.substring(curIndex, curIndex + 1)) == 0) {
            this.hasSkillOne = false;
        } else if (Integer.parseInt(this.saveData.substring(curIndex, curIndex + 1)) == 1) {
            this.hasSkillOne = true;
        }
        curIndex += 1;
        if (Integer.parseInt(this.saveData.substring(curIndex, curIndex + 1)) == 0) {
            this.hasSkillTwo = false;
        } else if (Integer.parseInt(this.saveData.substring(curIndex, curIndex + 1)) == 1) {
            this.hasSkillTwo = true;
        }
        curIndex += 1;
        if (Integer.parseInt(this.saveData.substring(curIndex, curIndex + 1)) == 0) {
            this.game.hero.stage2Ready = false;
        } else if (Integer.parseInt(this.saveData.substring(curIndex, curIndex + 1)) == 1) {
            this.game.hero.stage2Ready = true;
        }
        curIndex += 1;
        if (Integer.parseInt(this.saveData.substring(curIndex, curIndex + 1)) == 0) {
            this.game.hero.stage3Ready = false;
        } else if (Integer.parseInt(this.saveData.substring(curIndex, curIndex + 1)) == 1) {
            this.game.hero.stage3Ready = true;
        }
        curIndex += 1;
        if (Integer.parseInt(this.saveData.substring(curIndex, curIndex + 1)) == 0) {
            this.game.hero.stage4Ready = false;
        } else if (Integer.parseInt(this.saveData.substring(curIndex, curIndex + 1)) == 1) {
            this.game.hero.stage4Ready = true;
        }
        curIndex += 1;
    }

    //序列化记录
    void buildSaveData() {
        // Writes the layout that parseSaveData reads, padding stage to 2 digits and each number to
        // 5. Example: stage 3, baseLevel 1, remaining 2 and accumulated 450 start the string as
        // 03100002 00450 without the space. baseLevel is appended unpadded, so the layout holds
        // only while it is one digit and every padded number has at most 5 digits; a longer value
        // shifts every later field.
        if (guard8 != Guard.checks[8]) return;
        StringBuffer sb = new StringBuffer(1);
        if (stage < 10) {
            sb.append("0");
        }
        sb.append(stage);
        sb.append(this.game.hero.baseLevel);
        // Pads by the decimal length of the value: 2 has length 1, so four zeros come first.
        for (int i = String.valueOf((this.game.hero.remaining)).length(); i < 5; ++i) {
            sb.append("0");
        }
        sb.append(String.valueOf(this.game.hero.remaining));
        for (int j = String.valueOf((this.game.hero.accumulated)).length(); j < 5; ++j) {
            sb.append("0");
        }
        sb.append(String.valueOf(this.game.hero.accumulated));
        for (int k = 0; k < this.highScores.length; ++k) {
            for (int l = String.valueOf((this.highScores[k])).length(); l < 5; ++l) {
                sb.append("0");
            }
            sb.append(String.valueOf(this.highScores[k]));
        }

        if (this.fullUnlocked) {
            sb.append("1");
        } else {
            sb.append("0");
        }
        if (this.hasSkillOne) {
            sb.append("1");
        } else {
            sb.append("0");
        }
        if (this.hasSkillTwo) {
            sb.append("1");
        } else {
            sb.append("0");
        }
        if (this.game.hero.stage2Ready) {
            sb.append("1");
        } else {
            sb.append("0");
        }
        if (this.game.hero.stage3Ready) {
            sb.append("1");
        } else {
            sb.append("0");
        }
        if (this.game.hero.stage4Ready) {
            sb.append("1");
        } else {
            sb.append("0");
        }
        this.saveData = sb.toString();
    }

    /**
     * The digit keys '0'–'9' (KEY_NUM0–KEY_NUM9), '*', '#' and code 8 come back as raw key codes;
     * everything else becomes a game action. That is why the cases in keyPressed list both actions
     * (1 up, 2 left, 5 right, 6 down, 8 fire) and raw codes such as 50 for '2' or 53 for '5'.
     */
    int mapKey(int k) {
        // When getGameAction gives 0, codes -6, -22 and 22 become -6 (select/confirm in
        // keyPressed) and codes -7, -21 and 21 become -7 (back). Any other unmapped key stays 0
        // and matches no case in keyPressed.
        if (guard12 != Guard.checks[12]) return 0;

        int action = (k >= KEY_NUM0) && (k <= KEY_NUM9) || (k == 8) ||
                (k == KEY_POUND) || (k == KEY_STAR) ? k :

                getGameAction(k);

        if (action == 0) {
            if ((k == -6) || (k == -22) || (k == 22)) {
                action = -6;
            } else {
              if ((k == -7) || (k == -21) || (k == 21)) {
                action = -7;
            }
            }
        }
        return action;
    }

    //设置
    void drawSettings(Graphics g) {  
        // Row i is red when soundOption equals i - 1, so row 0, the title at y 68, is never red.
        // soundOption 0 marks the on row at y 108, and 1 marks the off row at y 148.
        if (guard12 != Guard.checks[12]) return;
        int menuY = 0x44;
        fillScreen(g, 0x663300);
        g.drawImage(backgroundImage, 120, 160,
                    Graphics.VCENTER |
                    Graphics.HCENTER);
        String[] mainMenu = {"设     置", "声音  开", "声音  关"};
        
        for (byte i = 0; i < mainMenu.length; ++i) {
            if (this.soundOption == (i - 1)) {                 
                g.setColor(0xFF0000);
            } else {
                g.setColor(0x00464F);
            }           
            g.drawString(mainMenu[i], 120, menuY + i * 40,
                         Graphics.TOP | Graphics.HCENTER);
        }
        // Softkey frame row 3 is drawn at the bottom-right corner (x 214) on screens where -7 goes
        // back; row 2 at the bottom-left appears on screens where -6 or fire selects.
        GraphicsUtil.drawImageAnchored(g, softkeyImage,
                                       240 - 26, 320,
                                       softkeyFrames[3][0],
                                       softkeyFrames[3][1],
                                       softkeyFrames[3][2],
                                       softkeyFrames[3][3],
                                       Graphics.BOTTOM | Graphics.LEFT);
    }

    //关于
    void drawAbout(Graphics g) {
        // The six contact lines fit on one page of drawPagedList, so the indicator reads 1/1.
        if (guard13 != Guard.checks[13]) return;
        fillScreen(g, 0x663300);
        g.drawImage(backgroundImage, 120, 160,
                    Graphics.VCENTER |
                    Graphics.HCENTER);

        GraphicsUtil.drawImageAnchored(g, softkeyImage,
                                       240 - 26, 320,
                                       softkeyFrames[3][0],
                                       softkeyFrames[3][1],
                                       softkeyFrames[3][2],
                                       softkeyFrames[3][3],
                                       Graphics.BOTTOM | Graphics.LEFT);
        String[] sb = {"客服电话：", "000-00000000", "客服油箱：game", "@studio.example",
                       "制作：示例工作室", "www.studio.example"};
        this.drawPagedList(g, sb, "关          于");
    }

    void drawWrappedText(Graphics g, String text, int leftX, int topY,
                         int maxChars, int lineHeight) {
        // Cuts text into chunks of maxChars characters, each centred at x 120 and lineHeight
        // pixels below the previous one. The line count is the ceiling of length / maxChars: 73
        // characters with maxChars 10 give 8 lines, the last one holding 3. maxChars must be
        // positive; an empty string draws nothing.
        if (guard9 != Guard.checks[9]) return;
        int totalLines = text.length() % maxChars == 0 ?
                         text.length() / maxChars : text.length() / maxChars + 1;
        for (int i = 0; i < totalLines; ++i) {
            if (i < totalLines - 1) {
                g.drawString(text.substring(i * maxChars, (i + 1) * maxChars),
                             120, topY + i * lineHeight,
                             Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString(text.substring(i * maxChars, text.length()),
                             120, topY + i * lineHeight,
                             Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    //购买技能
    void drawSkillShop(Graphics g) {
        // Draws the description of item menuIndex at the top and the five item names in two
        // columns near the bottom. menuIndex must be 0–4; otherwise descLines stays null.
        if (guard8 != Guard.checks[8]) return;
        fillScreen(g, 0);
        g.setColor(0xFFFFFF);
        g.drawString("按5键购买", 4, 304, Graphics.TOP | Graphics.LEFT);
        g.drawString("返回", 214, 304, Graphics.TOP | Graphics.LEFT);
        String[] descLines = null;
        String[] skillNames = {"推山掌", "生命值", "旋风斩", "攻击力", "降魔手"}; 

        switch (this.menuIndex) {
        case 0:
            descLines = new String[] {
                        "可以远程攻击敌人，", "拥有此技能后，可以", "直接攻击到远处得敌",
                        "人，从而减少自身的", "伤害"};
            break;
        case 1:
            descLines = new String[] {"", "生命值增加1"};
            break;
        case 2:
            descLines = new String[] {"", "华丽而实用的近身技", "能，可以攻击到空中",
                        "的敌人"};
            break;
        case 3:
            descLines = new String[] {"", "攻击的能力值增加1"};
            break;
        case 4:
            descLines = new String[] {"", "非常强大的近身攻击", "技能，是3种技能攻",
                        "击中攻击力最大的"};
        }

        int textY = 10;
        for (int i = 0; i < descLines.length; ++i) {
            g.drawString(descLines[i], 120, textY + i * 20,
                         Graphics.TOP | Graphics.HCENTER);
        }
        
        // Even items go in the left column (x 60) and odd items in the right (x 180), 30 pixels
        // per row: items 0 and 1 at y 210, 2 and 3 at y 240, 4 at y 270. In keyPressed, up/down
        // steps of 2 and left/right steps of 1 follow this grid.
        for (int i = 0; i < skillNames.length; ++i) {
            if (this.menuIndex == i) {
                g.setColor(0xFA051C);
            } else {
                g.setColor(0x28E33A);
            }
            int textY_1 = 15;
            if (i % 2 == 0) {
                g.drawString(skillNames[i], 60,
                             i * textY_1 + 320 - 110,
                             Graphics.TOP | Graphics.HCENTER);
                
            } else {
                g.drawString(skillNames[i], 180,
                             (i - 1) * textY_1 + 320 - 110,
                             Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    //购买资源
    void drawBuyShop(Graphics g) {
        // Confirmation page for the item chosen on screen 18. The first line gives the price and
        // the rest repeat the description; keyPressed case 19 performs the purchase. menuIndex
        // must be 0–4, or desc stays null.
        if (guard12 != Guard.checks[12]) return;
        fillScreen(g, 0xFFFFFF);
        g.setColor(0);
        g.drawString("购买", 4, 304, Graphics.TOP | Graphics.LEFT);
        g.drawString("返回", 214, 304, Graphics.TOP | Graphics.LEFT);
        String[] desc = null;
        switch (this.menuIndex) {
        case 0:
            desc = new String[] {
                   "购买推山掌费用1元",
                   "可以远程攻击敌人，", "拥有此技能后，可以", "直接攻击到远处得敌",
                   "人，从而减少自身的", "伤害"};
            break;
        case 1:
            desc = new String[] {"购买生命值费用1元", "生命值增加1"};
            break;
        case 2:
            desc = new String[] {"购买旋风斩费用1元",
                   "华丽而实用的近身技", "能，可以攻击到空中",
                   "的敌人"};
            break;
        case 3:
            desc = new String[] {"购买攻击力费用1元", "攻击的能力值增加1"};
            break;
        case 4:
            desc = new String[] {"购买降魔手费用1元",
                   "非常强大的近身攻击",
                   "技能，是3种技能攻",
                   "击中攻击力最大的"};
            break;
        }    
        for (int i = 0; i < desc.length; ++i) {
        
            g.drawString(desc[i], 120,
                         10 + i * 20, Graphics.TOP | Graphics.HCENTER);

        }
    }

    /**
     * Text for the unlock screen 20, chosen by shopType 0–2; any other value leaves desc null. The
     * two soft-key labels are drawn as plain text in the bottom corners.
     */
    void drawPhoneShop(Graphics g) {
        if (guard13 != Guard.checks[13]) return;
        fillScreen(g, 0xFFFFFF);
        g.setColor(0);
        g.drawString("购买", 4, 304, Graphics.TOP | Graphics.LEFT);
        g.drawString("返回", 214, 304, Graphics.TOP | Graphics.LEFT);
        String[] desc = null;
        switch (this.shopType) {
        case 0:
            desc = new String[] {"您只需连续发送", "3条短信息，就可", "获得永久免费使用",
                   "（1元/条，不含通信息）"};
            break;
        case 1:
            desc = new String[] {"购买费用1元", "请问是否需要购买后", "面的游戏关卡"};
            break;
        case 2:
            desc = new String[] {"购买费用1元", "请问是否需要购买后", "面的游戏关卡"};
            break;
        }
        for (int i = 0; i < desc.length; ++i) {

            g.drawString(desc[i], 120,
                         10 + i * 20, Graphics.TOP | Graphics.HCENTER);
        }
    }

    /**
     * Fills the full 240×320 area, the screen size every layout in this class assumes.
     */
    public void fillScreen(Graphics g, int color) {
        if (guard8 != Guard.checks[8]) return;
        g.setColor(color);
        g.fillRect(0, 0, 240, 320);
    }


    //结束场景
    void drawGameOver(Graphics g) {
        // Shows the game-over picture for frameLimit paints, then saves and opens the skill shop
        // (screen 18) with item 1 selected.
        if (guard8 != Guard.checks[8]) return;
        if ((frameCounter++) < frameLimit) {
            g.drawImage(gameOverImage, 120, 160,
                        Graphics.VCENTER |
                        Graphics.HCENTER);
        } else {
            // stage is copied before saveGame and restored after it, so the current level is kept
            // as it was before the save.
            savedStage = stage;
            saveGame();
            stage = savedStage;
            frameCounter = 0;
            // Item 1 adds a life, and it is the one shop item that never counts as owned.
            menuIndex = 1;
            loadScreen((byte) 18);
        }
    }

    //帮助菜单
    void drawHelpMenu(Graphics g) {
        // Lists the three help entries from 13-pixel rows of zi3Image at y 70, 130 and 190, with
        // the hand beside entry subIndex. Row i of zi3Image is also the title of help page i:
        // drawStory, drawHelpOne and drawControls use rows 0, 13 and 26.
        if (guard11 != Guard.checks[11]) return;
        fillScreen(g, 0xFFFFFF);
        g.drawImage(backgroundImage, 120, 160,
                    Graphics.VCENTER |
                    Graphics.HCENTER);
        int i, py = 70;
        int gap = 60;

        for (i = 0; i < 3; ++i) {
            GraphicsUtil.drawImageAnchored(g, zi3Image,
                                           96,
                                           py + i * gap, 0, 13 * i,
                                           49, 13,
                                           Graphics.TOP | Graphics.LEFT);

        }

        GraphicsUtil.drawImageAnchored(g, handImage, 66,
                                       py + this.subIndex * gap, 0, 0,
                                       handImage.getWidth(),
                                       handImage.getHeight(),
                                       Graphics.TOP | Graphics.LEFT);

        GraphicsUtil.drawImageAnchored(g, softkeyImage, 0, 320,
                                       softkeyFrames[2][0],
                                       softkeyFrames[2][1],
                                       softkeyFrames[2][2],
                                       softkeyFrames[2][3],
                                       Graphics.BOTTOM | Graphics.LEFT);

        GraphicsUtil.drawImageAnchored(g, softkeyImage,
                                       240 - 26, 320,
                                       softkeyFrames[3][0],
                                       softkeyFrames[3][1],
                                       softkeyFrames[3][2],
                                       softkeyFrames[3][3],
                                       Graphics.BOTTOM | Graphics.LEFT);
    }

    //游戏背景介绍
    void drawStory(Graphics g) {
        // The story lines are already split to screen width, and drawPagedList shows 9 per page,
        // so these 14 lines take 2 pages. The title comes from zi3Image row 0 and is drawn after
        // the list, over the empty header.
        if (guard9 != Guard.checks[9]) return;
        fillScreen(g, 0);
        g.drawImage(backgroundImage, 120, 160,
                    Graphics.VCENTER |
                    Graphics.HCENTER);
        GraphicsUtil.drawImageAnchored(g, softkeyImage,
                                       240 - 26, 320,
                                       softkeyFrames[3][0],
                                       softkeyFrames[3][1],
                                       softkeyFrames[3][2],
                                       softkeyFrames[3][3],
                                       Graphics.BOTTOM | Graphics.LEFT);

        String[] sb = {"这是一个动作类游戏", "。在距今一千多年前", "，妖魔横行于世，破",
                "坏人类的生活，使人", "类的生命受到了威胁", "。少林小子知道后，", "决定帮助人类，准备", "将妖魔全都封杀。游",
                "戏中玩家就要控制着", "少林小子，通过重重", "阻碍，一路和妖魔做", "斗争，并打死最后的", "老妖怪，拯救人类，", "恢复世界的平静。"};

        this.drawPagedList(g, sb, "");
        GraphicsUtil.drawImageAnchored(g, zi3Image,
                                       240 / 2 - 25, 14, 0, 0,
                                       49, 13,
                                       Graphics.TOP | Graphics.LEFT);
    }

    void drawHelpOne(Graphics g) {
        // These 19 lines fill 3 pages (9, 9 and 1); the title is zi3Image row 13.
        if (guard9 != Guard.checks[9]) return;
        fillScreen(g, 0);
        g.drawImage(backgroundImage, 120, 160,
                    Graphics.VCENTER |
                    Graphics.HCENTER);
        GraphicsUtil.drawImageAnchored(g, softkeyImage,
                                       240 - 26, 320,
                                       softkeyFrames[3][0],
                                       softkeyFrames[3][1],
                                       softkeyFrames[3][2],
                                       softkeyFrames[3][3],
                                       Graphics.BOTTOM | Graphics.LEFT);

        String[] sb = {"游戏中玩家控制着少", "林小子。在开始时候", "，玩家可以按5键， ",
                "普通攻击，但攻击力", "很小。按数字0键， ", "可以选择使用魔法攻", "击（共三种：近身，", "远程，旋风），按数", "字9键，魔法攻击。 ",
                "但魔法攻击不能打开", "奇怪的坟墓，只能用", "普通攻击才可以打开", "。主角死亡后，会掉", "出魔力头盔，玩家必", "须再次吃到魔力头盔", "的时候，才可以有魔", "法攻击。游戏中具体", "的动作设置，见按键", "信息。"};

        this.drawPagedList(g, sb, "");
        GraphicsUtil.drawImageAnchored(g, zi3Image,
                                       240 / 2 - 25, 14, 0, 13,
                                       49, 13,
                                       Graphics.TOP | Graphics.LEFT);
    }

    void drawControls(Graphics g) {
        // These 14 entries fill 2 pages; the title is zi3Image row 26.
        if (guard9 != Guard.checks[9]) return;
        fillScreen(g, 0);
        g.drawImage(backgroundImage, 120, 160,
                    Graphics.VCENTER |
                    Graphics.HCENTER);
        GraphicsUtil.drawImageAnchored(g, softkeyImage,
                                       240 - 26, 320,
                                       softkeyFrames[3][0],
                                       softkeyFrames[3][1],
                                       softkeyFrames[3][2],
                                       softkeyFrames[3][3],
                                       Graphics.BOTTOM | Graphics.LEFT);

        String[] sb = {"方向键上/数字键2：", "控制主角跳跃         ",
                      "方向键左/数字键4：", "控制主角向左走      ",
                      "方向键右/数字键6：", "控制主角向右走      ",
                      "方向键下/数字键8：", "控制主角蹲下          ",
                      "数字键5：攻击        ", "数字键0：选择魔法  ",
                      "攻击方式                ", "数字键9：魔法攻击  ",
                      "左软键：确定/暂停   ", "右软键：菜单/返回   "};
        this.drawPagedList(g, sb, "");
        GraphicsUtil.drawImageAnchored(g, zi3Image,
                                       240 / 2 - 25, 14, 0, 26,
                                       49, 13,
                                       Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Shows the logo on paints 1–9. On the 10th paint it calls keyPressed(48), the '0' key code,
     * so that the screen -2 branch there moves on as if a key had been pressed.
     */
    public void drawLogo(Graphics g) {
        if (guard10 != Guard.checks[10]) return;
        ++this.introTicks;
        if (this.introTicks < 10) {
            fillScreen(g, 0xFFFFFF);
            g.drawImage(logoImage, 120, 160,
                        Graphics.VCENTER | Graphics.HCENTER);
        } else {
            this.keyPressed(48);
        }
    }

    /**
     * Same timing as drawLogo, for screen -1, whose key branch goes straight to the main menu.
     */
    void drawSplash(Graphics g) {
        if (guard10 != Guard.checks[10]) return;
        ++this.introTicks;
        if (this.introTicks < 10) {
            fillScreen(g, 0xFFFFFF);
            g.drawImage(logoImage, 120, 160,
                        Graphics.VCENTER | Graphics.HCENTER);
        } else {
            this.keyPressed(48);
        }
    }

    /**
     * Shows only the label of the selected item: row mainMenuIndex of zi1Image (13 pixels per row)
     * at y 294. The two 9×9 softkey1 arrows sit at y 284 above and y 308 below it.
     */
    void drawMainMenu(Graphics g) {
        if (guard12 != Guard.checks[12]) return;
        g.drawImage(mainImage, 120, 160,
                    Graphics.VCENTER | Graphics.HCENTER);
       GraphicsUtil.drawImageAnchored(g, zi1Image,
                                       96,
                                       320 - 26, 0,
                                       this.mainMenuIndex * 13, 49, 13,
                                       Graphics.TOP |
                                       Graphics.LEFT);

        GraphicsUtil.drawImageAnchored(g, softkey1Image,
                                       116,
                                       308, 0, 0, 9, 9,
                                       Graphics.TOP |
                                       Graphics.LEFT);

        GraphicsUtil.drawImageAnchored(g, softkey1Image,
                                       116,
                                       284, 9, 0, 9, 9,
                                       Graphics.TOP |
                                       Graphics.LEFT);
        
        GraphicsUtil.drawImageAnchored(g, softkeyImage, 0, 320,
                                       softkeyFrames[2][0],
                                       softkeyFrames[2][1],
                                       softkeyFrames[2][2],
                                       softkeyFrames[2][3],
                                       Graphics.BOTTOM |
                                       Graphics.LEFT);
    }

    /**
     * Draws zi4Image with its top-left corner at the screen centre (120, 160) and the back key
     * near the bottom-right. The screen is not cleared first.
     */
    void drawPauseOverlay(Graphics g) {
        if (guard12 != Guard.checks[12]) return;
        GraphicsUtil.drawImageAnchored(g, zi4Image,
                                       120, 160,
                                       0, 0, zi4Image.getWidth(),
                                       zi4Image.getHeight(),
                                       Graphics.LEFT | Graphics.TOP);
        GraphicsUtil.drawImageAnchored(g, softkeyImage,
                                       240 - 30, 320 - 50,
                                       softkeyFrames[3][0],
                                       softkeyFrames[3][1],
                                       softkeyFrames[3][2],
                                       softkeyFrames[3][3],
                                       Graphics.TOP | Graphics.LEFT);
    }

    //游戏菜单
    void drawGameMenu(Graphics g) {
        // Six labels from zi2Image rows at y 40, 90, …, 290, one per in-game menu item, with the
        // hand 30 pixels to the left of item selectedItem.
        if (guard11 != Guard.checks[11]) return;
        fillScreen(g, 0);
        g.drawImage(backgroundImage, 120, 160,
                    Graphics.VCENTER | Graphics.HCENTER);

        int i;
        int cx  = 96;
        int py = 40;
        int dy = 50;
        
        for (i = 0; i < 6; ++i) {
            GraphicsUtil.drawImageAnchored(g, zi2Image, cx, py + i * dy, 0,
                                           13 * i, 49, 13,
                                           Graphics.TOP |
                                           Graphics.LEFT);
        }

        GraphicsUtil.drawImageAnchored(g, handImage, cx - 30,
                                       py + selectedItem * dy, 0, 0,
                                       handImage.getWidth(),
                                       handImage.getHeight(),
                                       Graphics.LEFT | Graphics.TOP);
        
        GraphicsUtil.drawImageAnchored(g, softkeyImage, 0, 320,
                                       softkeyFrames[2][0],
                                       softkeyFrames[2][1],
                                       softkeyFrames[2][2],
                                       softkeyFrames[2][3],
                                       Graphics.BOTTOM |
                                       Graphics.LEFT);
        
        GraphicsUtil.drawImageAnchored(g, softkeyImage,
                                       240 - 26, 320,
                                       softkeyFrames[3][0],
                                       softkeyFrames[3][1],
                                       softkeyFrames[3][2],
                                       softkeyFrames[3][3],
                                       Graphics.BOTTOM |
                                       Graphics.LEFT);
    }

    /**
     * hero.skill 2–4 puts the hand at x 12, 96 or 180.
     */
    void drawSkillBar(Graphics g) {
        // The skill picture forms a bar from y 284 along the bottom, drawn without clearing the
        // screen.
        if (guard12 != Guard.checks[12]) return;
        GraphicsUtil.drawImageAnchored(g, skillImage, 0, 284, 0, 0,
                                       skillImage.getWidth(),
                                       skillImage.getHeight(),
                                       Graphics.LEFT | Graphics.TOP);

        GraphicsUtil.drawImageAnchored(g, handImage,
                                       (this.game.hero.skill - 2) * 84 +
                                       12, 296, 0, 0,
                                       handImage.getWidth(),
                                       handImage.getHeight(),
                                       Graphics.LEFT | Graphics.TOP);
    }

    //游戏排名
    void drawRanking(Graphics g) {
        // The scores come from getRankScore, which opens a fresh SaveStore for each row, not from
        // highScores. The header is outlined yellow on black.
        if (guard9 != Guard.checks[9]) return;
        fillScreen(g, 0x663300);
        g.drawImage(backgroundImage, 120, 160,
                    Graphics.VCENTER |
                    Graphics.HCENTER);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                               Font.SIZE_SMALL));
        this.drawOutlinedText(g, 120, 20, "排      行      榜", 0, 0xFFFF00,
                              Graphics.TOP | Graphics.HCENTER);
        int bx = 50;
        int by = 70;
        g.setColor(0xF9FAFA);
        for (int rank = 1; rank <= 5; ++rank) {
            String rankText = "第  " + String.valueOf(rank) + "  名:       " +
                              getRankScore(rank - 1);
            g.drawString(rankText, bx, by + (rank - 1) * 40,
                         Graphics.TOP | Graphics.LEFT);
        }

        GraphicsUtil.drawImageAnchored(g, softkeyImage,
                                       240 - 26, 320,
                                       softkeyFrames[3][0],
                                       softkeyFrames[3][1],
                                       softkeyFrames[3][2],
                                       softkeyFrames[3][3],
                                       Graphics.BOTTOM | Graphics.LEFT);
    }

    void drawStoryText(Graphics g) {
        // Shows the text for the current stage (1–3, index stage - 1) for 100 paints, wrapped at
        // 10 characters per line; any other stage shows only the background. It then reloads the
        // save and starts play. With lives left it goes to screen 1. With none, a continued game
        // goes to the shop on item 1 and a new game gets one life.
        if (guard10 != Guard.checks[10]) return;
        fillScreen(g, 0);
        g.drawImage(backgroundImage, 120, 160,
                    Graphics.VCENTER |
                    Graphics.HCENTER);

        int lineX = 17, lineY = 40, maxChars = 10, lineHeight = 24;
        g.setColor(0x070707);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                               Font.SIZE_SMALL));
        String[] stageText = {
                             "佛祖：记住你此行的任务是要拯救人类，但此去艰难重重，特别是假石佛的功力更是深不可测，你要万分小心。  少林小子：嗯，谢谢佛祖！我会完成任务的。",
                             "啊！原来敌人还真是厉害啊，还布置了那么多的陷阱，差点要了我的小命。还好佛祖教会了我魔法，不然还真的不能回去和佛祖交待了，这次我该小心点了。",
                             "可恶的敌人，居然布置了这么多的机关来陷害我。还好我厉害，这次应该可以见到假石佛了，我一定要消灭了这个魔头。让人类可以重新过上平静的生活……"};
        
        if (this.waitTicks++ < 100) {
            switch (stage) {
            case 1:
                drawWrappedText(g, stageText[stage - 1], lineX, lineY,
                                maxChars, lineHeight);
                break;
            case 2:
                drawWrappedText(g, stageText[stage - 1], lineX, lineY,
                                maxChars, lineHeight);
                break;
            case 3:
                drawWrappedText(g, stageText[stage - 1], lineX, lineY,
                                maxChars, lineHeight);
                break;
                default:
                    break;
            }
        } else {
            loadRecords();
            this.waitTicks = 0;
            if (this.game.hero.remaining > 0) {
                loadScreen((byte) 1);
            } else {
                if (this.continueMode) {
                    this.menuIndex = 1;
                    loadScreen((byte) 18);
                } else {
                   this.game.hero.remaining = 1;
                    loadScreen((byte) 1);
                }
            }
        }
        GraphicsUtil.drawImageAnchored(g, softkeyImage, 0, 320,
                                       softkeyFrames[2][0],
                                       softkeyFrames[2][1],
                                       softkeyFrames[2][2],
                                       softkeyFrames[2][3],
                                       Graphics.BOTTOM |
                                       Graphics.LEFT);
    }

    //过关提示
    void drawWin(Graphics g) {
        // Shows the win picture for introFrames paints (20). Before the last stage it advances
        // stage, ends continueMode (so the next story keeps that stage) and calls game.reset.
        // After stage 3 it returns to the main menu, updates the high scores and stores the stage.
        if (guard8 != Guard.checks[8]) return;
        int centerX = 40, baseY = 250;

        if (stage < 3) {
            if (timer++ < introFrames) {
                g.drawImage(winImage, 120, 160,
                            Graphics.VCENTER | Graphics.HCENTER);
                // zi5Frames row 1 is the caption for clearing stages 1 and 2; row 0 below is used
                // after stage 3.
                GraphicsUtil.drawImageAnchored(g, zi5Image,
                                               79,
                                               baseY, zi5Frames[1][0],
                                               zi5Frames[1][1],
                                               zi5Frames[1][2],
                                               zi5Frames[1][3],
                                               Graphics.TOP |
                                               Graphics.LEFT);
                
            } else {
                timer = 0;
                stage++;
                continueMode = false;
                game.reset();
            }

        } else {
            if (timer++ < introFrames) {
                g.drawImage(winImage, 120, 160,
                            Graphics.VCENTER | Graphics.HCENTER);
                GraphicsUtil.drawImageAnchored(g, zi5Image,
                                               79,
                                               baseY, zi5Frames[0][0],
                                               zi5Frames[0][1],
                                               zi5Frames[0][2],
                                               zi5Frames[0][3],
                                               Graphics.TOP |
                                               Graphics.LEFT);
            } else {
                timer = 0;
                loadScreen((byte) 4);
                game.updateHighScores();
                // Slot 5 of the value store receives the stage, which is 3 on this branch.
                saveValue(5, stage);
            }
        }
    }

    private void drawMessage(Graphics g) {
        // Draws the pending message at the top centre on every paint and counts messageTimer down.
        // At 0 the text is dropped, so a timer of 50 from showMessage means exactly 50 paints.
        if (guard13 != Guard.checks[13]) return;
        if (messageTimer > 0) {
            if (message != null) {
                g.setColor(0xA4DC58);
                g.drawString(message, 120, 2, Graphics.TOP | Graphics.HCENTER);
            }
            messageTimer--;
            if (messageTimer == 0) {
                message = null;
            }
        }
    }

    //分页
    void drawPagedList(Graphics g, String[] items, String header) {
        // Shows up to 9 items of page pageIndex at 24-pixel spacing from y 50, with a page
        // indicator at y 300. pageCount = (length - 1) / 9 + 1, so 14 items give 2 pages and 19
        // give 3. An empty array gives 1 page, because -1 / 9 is 0 in Java.
        if (guard11 != Guard.checks[11]) return;
        this.pageCount = (items.length - 1) / 9 + 1;
        // The down key may raise pageIndex to pageCount, which wraps to 0 here, so paging past the
        // last page returns to the first. A value of -1 would become pageCount - 1.
        if ((this.pageIndex >= this.pageCount) || (this.pageIndex < 0)) {
            this.pageIndex = (byte) ((this.pageIndex + this.pageCount) %
                                     this.pageCount);
        }
        int start = this.pageIndex * 9;
        
        this.drawOutlinedText(g, 240 / 2, 20, header, 0, 0xFFFF00,
                              Graphics.TOP | Graphics.HCENTER);
        // The header above is drawn in whatever font the Graphics already had; only the list and
        // indicator use the small font set here.
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                               Font.SIZE_SMALL));
        g.setColor(0x070707);
        for (int i = 0; i < 9; ++i) {
            if ((start + i) < items.length) {
                g.drawString(items[start + i], 120, 50 + i * 24,
                             Graphics.TOP | Graphics.HCENTER);
            }
        }
        g.drawString(String.valueOf(this.pageIndex + 1) + "/" +
                     String.valueOf(this.pageCount), 120, 300,
                     Graphics.TOP | Graphics.HCENTER);
    }
    
    /**
     * The platform calls this when the canvas is hidden; run stops requesting repaints while
     * paused is set.
     */
    public void hideNotify() {
        if (guard11 != Guard.checks[11]) return;
        paused = true;
    }

    //按键处理
    public void keyPressed(int keycode) {
        // Translates the key with mapKey, then acts on screenId. Screens without a case, and every
        // key while ready is false, are ignored. Most handlers accept both a game action and the
        // matching digit code, for example 1 or 50 for up, 6 or 56 for down, and 8 or 53 for fire,
        // with -6 to select and -7 to go back.
        if (guard13 != Guard.checks[13]) return;
        int action = this.mapKey(keycode);
        if (ready) {
            switch (screenId) {
                case -2:
                    // The save is read first, so a missing save, or one without the unlock flag,
                    // leads to the unlock screen 20; an unlocked save leads to the main menu.
                    this.introTicks = 0;
                    this.loadRecords();
                    if (!this.fullUnlocked) {                           
                        loadScreen((byte) 20);
                        break;
                    }
                    loadScreen((byte) 4);
                    break;
                case -1:
                    this.introTicks = 0;
                    loadScreen((byte) 4);
                    break;

                case 1: {
                    // During play every mapped key, soft keys included, goes to the hero.
                    this.game.hero.onKey(action);
                    break;
                }

                case 3: {
                    // Skill selection: fire, -6 or '0' (48) returns to play with hero.skill as
                    // chosen.
                    switch (action) {
                    case -6:
                    case 8:
                    case 48:
                        loadScreen((byte) 1);
                        break;
                    case 2:
                    // hero.skill cycles through 2–4 in both directions; drawSkillBar places the
                    // hand from this value.
                    case 52: {
                        this.game.hero.skill = ((this.game.hero.skill == 2) ?
                                                (byte) 4
                                                :
                                                (byte) --this.game.hero.skill);
                        break;
                    }
                    case 5:
                    case 54: {
                        this.game.hero.skill = ((this.game.hero.skill == 4) ?
                                                (byte) 2
                                                :
                                                (byte) ++this.game.hero.skill);
                        break;
                    }
                    }
                    break;
                }

                case 4:
                    switch (action) {
                    case -6:
                    case 8: {
                        switch (this.mainMenuIndex) {
                        case 0: {
                            // A new game starts at stage 1 with continueMode off, so a later
                            // loadRecords keeps this stage and the hero's lives.
                            stage = 1;
                            // effects is static on GameScene, so it is emptied here before the
                            // level is rebuilt.
                            GameScene.effects.removeAllElements();
                            this.continueMode = false;
                            this.game.reset();
                            break;
                        }
                        // On continue, stage and remaining are taken from the save once
                        // loadRecords runs with continueMode set, before the level is rebuilt.
                        case 1: {
                            GameScene.effects.removeAllElements();                            
                            // If no save exists, loadRecords clears continueMode and these
                            // defaults stand: 3 lives, score 0, and stage unchanged.
                            this.game.hero.remaining = 3;
                            this.game.hero.accumulated = 0;
                            this.continueMode = true;
                            this.loadRecords();
                            this.game.reset();
                            break;
                        }
                        case 2: {
                            // subState 0 makes back on the settings screen return to this menu.
                            this.subState = 0;
                            loadScreen((byte) 17);
                            break;
                        }
                        case 3: {
                            this.subIndex = 0;
                            this.subState = 0;
                            loadScreen((byte) 5);
                            break;
                        }
                        case 4: {
                            // Reloads the save before the ranking is shown.
                            this.loadRecords();
                            loadScreen((byte) 6);
                            break;
                        }
                        case 5: {
                            loadScreen((byte) 7);
                            break;
                        }
                        case 6: {
                            GameMIDlet.quit();
                            break;
                        }
                        }
                        break;
                    }
                    case 1:
                    case 2:
                    case 50: {
                        // Decrement first, then wrap: from 0 the index becomes -1 and is replaced
                        // by 6, the last item.
                        this.mainMenuIndex = ((--this.mainMenuIndex) < 0 ?
                                              6 : this.mainMenuIndex);
                        break;
                    }
                    case 5:
                    case 6:
                    case 56: {
                        this.mainMenuIndex = ((++this.mainMenuIndex) > 6 ?
                                              0 : this.mainMenuIndex);
                        break;
                    }
                    }
                    break;

                case 5:
                    switch (action) {
                    case -7: {
                        // Back returns to whichever menu opened help, according to subState.
                        switch (subState) {
                        case 0: {
                            loadScreen((byte) 4);
                            break;
                        }
                        case 1: {
                            loadScreen((byte) 11);
                            break;
                        }
                        }
                        break;
                    }
                    case -6:
                    case 8: {
                        switch (this.subIndex) {
                        case 0: {                           
                            loadScreen((byte) 13);
                            break;
                        }
                        case 1: {
                            loadScreen((byte) 14);
                            break;
                        }
                        case 2: {
                            loadScreen((byte) 15);
                            break;
                        }
                        }
                        break;
                    }
                    case 1:
                    case 50: {
                        this.subIndex = ((--this.subIndex) < 0 ? 2 : this.subIndex);
                        break;
                    }
                    case 6:
                    case 56: {
                        this.subIndex = ((++this.subIndex) > 2 ? 0 : this.subIndex);
                        break;
                    }
                    }
                    break;
                case 6: {
                    switch (action) {
                    case -7: {
                        loadScreen((byte) 4);
                        break;
                    }
                    }
                    break;
                }
                case 7: {
                    switch (action) {
                    case -7: {
                        loadScreen((byte) 4);
                        break;
                    }
                    case 1: {
                        if (this.pageIndex > 0) { --this.pageIndex; }
                        break;
                    }
                    case 6: {
                        if (this.pageIndex < this.pageCount) {
                            ++this.pageIndex;
                        }
                        break;
                    }
                    }
                    break;
                }
                case 11: {
                    switch (action) {
                    case -7: {
                        loadScreen((byte) 1);
                        break;
                    }
                    case -6:
                    case 8: {
                        switch (selectedItem) {
                        case 0: {
                            // Resume returns to play only with lives left; otherwise the shop
                            // opens on whatever item menuIndex holds.
                            if (this.game.hero.remaining > 0) {
                                loadScreen((byte) 1);
                                break;
                            }
                            loadScreen((byte) 18);
                            break;
                        }
                        case 1: {
                            // When opened from this menu, the shop starts on item 0.
                            this.menuIndex = 0;
                            loadScreen((byte) 18);
                            break;
                        }
                        case 2: {
                            this.subState = 1;
                            loadScreen((byte) 17);
                            break;
                        }
                        case 3: {
                            this.subState = 1;
                            this.subIndex = 0;
                            loadScreen((byte) 5);
                            break;
                        }

                        // Items 4 and 5 store the stage through saveValue before leaving the game.
                        case 4: {
                            this.mainMenuIndex = 0;
                            saveValue(5, stage);
                            loadScreen((byte) 4);
                            break;
                        }
                        case 5: {
                            saveValue(5, stage);
                            GameMIDlet.quit();
                            break;
                        }
                        }
                        break;
                    }
                    case 1:
                    case 50: {
                        // Same wrap as the main menu, over 0–5.
                        selectedItem = ((--selectedItem) < 0 ? 5 : selectedItem);
                        break;
                    }
                    case 6:
                    case 56: {
                        selectedItem = ((++selectedItem) > 5 ? 0 : selectedItem);
                        break;
                    }
                    }
                    break;
                }
                case 12: {
                    switch (action) {
                    case -7: {
                        loadScreen((byte) 1);
                        break;
                    }
                    }
                    break;
                }
                case 13:
                case 14:
                case 15: {
                    switch (action) {
                    case -7: {
                        loadScreen((byte) 5);
                        // Reset so that the next help page opens on its first page.
                        this.pageIndex = 0;
                        break;
                    }
                    case 1: {
                        if (this.pageIndex > 0) { --this.pageIndex; }
                        break;
                    }
                    case 6: {
                        if (this.pageIndex < this.pageCount) {
                            ++this.pageIndex;
                        }
                        break;
                    }
                    }
                    break;
                }
                case 16: {
                    switch (action) {
                    case -6:
                    case 8: {
                        // Fire skips the story once more than 3 paints have passed. The branches
                        // match the end of drawStoryText, and waitTicks is reset for the next
                        // story.
                        if (this.waitTicks > 3) {
                            loadRecords();
                            this.waitTicks = 0;
                            if (this.game.hero.remaining > 0) {
                                loadScreen((byte) 1);
                            } else if (this.continueMode) {
                                this.menuIndex = 1;
                                loadScreen((byte) 18);
                            } else {
                                this.game.hero.remaining = 1;
                                loadScreen((byte) 1);
                            }
                        }
                        break;
                    }
                    }
                    break;
                }
                case 17: {
                    switch (action) {
                    case -7: {
                        switch (subState) {
                        case 0: {
                            loadScreen((byte) 4);
                            break;
                        }
                        case 1: {
                            loadScreen((byte) 11);
                            break;
                        }
                        }
                        break;
                    }
                    case 1:
                    case 50: {
                        // musicOn takes effect the next time startMusic runs, when screen 1 is
                        // loaded.
                        soundOption = 0;
                        musicOn = true;
                        break;
                    }
                    case 6:
                    case 56: {
                        soundOption = 1;
                        musicOn = false;
                        break;
                    }
                    }           
                    break;
                }
                case 18: {
                    switch (action) {
                    case -7: {
                        // confirmIndex decides where back leads: 0 to the in-game menu, 1 to the
                        // main menu.
                        switch (this.confirmIndex) {
                        case 0: {
                            loadScreen((byte) 11);
                            break;
                        }
                        case 1: {
                            loadScreen((byte) 4);
                            break;
                        }
                        }
                        break;
                    }
                    case 1: {
                        // Up and down move by one row of the two-column grid (2 items), while left
                        // and right move by 1 and wrap over 0–4. Example: from 1, down gives 3;
                        // from 3 or 4, down does nothing; from 1, up does nothing.
                        if (this.menuIndex > 1) { this.menuIndex -= 2; }
                        break;
                    }
                    case 2:
                    case 50: {
                            this.menuIndex = ((--this.menuIndex) < 0 ? (byte) 4 : this.menuIndex);
                            break; 
                    }
                    case 5:
                    case 56: {
                            this.menuIndex = ((++this.menuIndex) > 4 ? (byte) 0 : this.menuIndex);
                            break;
                    }
                    case 6: {
                        if (this.menuIndex < 3) { this.menuIndex += 2; }
                        break;
                    }
                    case 8:
                    case 53: {

                        // skillIndex becomes 1 when the item is already owned: item 0 by
                        // stage2Ready, 2 by stage3Ready, 3 by baseLevel above 0, and 4 by
                        // stage4Ready. Item 1 never counts as owned and can be bought repeatedly.
                        int skillIndex = 0;

                        switch (this.menuIndex) {
                        case 0: {
                            if (this.game.hero.stage2Ready) {
                                skillIndex = 1;
                            }
                            break;
                        }
                        case 2: {
                            if (this.game.hero.stage3Ready) {
                                skillIndex = 1;
                            }
                            break;
                        }
                        case 3: {
                            if (this.game.hero.baseLevel > 0) {
                                skillIndex = 1;
                            }
                            break;
                        }     
                        case 4: {
                            if (this.game.hero.stage4Ready) {
                                skillIndex = 1;
                            }
                            break;                            
                        }
                         }
                        if (skillIndex != 0) {
                            this.showMessage("已拥有此技能");
                        } else {

                           // The confirmation screen 19 shows the price for the same menuIndex.
                           loadScreen((byte) 19);
                        }
                        break;
                    }
                    }
                    break;
                }
                case 19: {
                    switch (action) {
                    case -7: {
                        loadScreen((byte) 18); 
                        break;
                    }
                    case -6:
                    case 8:
                    case 53: {
                        boolean paySuccess = false;
                        // Ownership is checked again before charging, so an owned item is not paid
                        // for and the purchase reports failure.
                        switch (this.menuIndex) {
                        case 0: {
                            if (!this.game.hero.stage2Ready) {
                                paySuccess = this.billing.checkPayment(1);
                            }
                            break;
                        }
                        case 1: {
                                paySuccess = this.billing.checkPayment(1);
                                break;
                        }
                        case 2: {
                            if (!this.game.hero.stage3Ready) { 
                                paySuccess = this.billing.checkPayment(1);
                            }
                            break;
                        }
                        case 3: {
                            if (this.game.hero.baseLevel == 0) {
                                paySuccess = this.billing.checkPayment(1);
                            }
                            break;
                        }
                        case 4: {
                            if (!this.game.hero.stage4Ready) {
                                paySuccess = this.billing.checkPayment(1);

                            }
                           break;
                        }
                          }
                        // A successful payment applies the item: a flag for items 0, 2 and 4, one
                        // more life for item 1, and baseLevel 1 for item 3.
                        if (paySuccess) {
                            switch (this.menuIndex) {
    
                            case 0: {
                                this.game.hero.stage2Ready = true;
                                break;
                            }
                            case 1: {
                                this.game.hero.remaining +=1;
                                break;
                            }
                            case 2: {
                                this.game.hero.stage3Ready = true;
                                break;
                            }
                            case 3: {
                                this.game.hero.baseLevel = 1;
                                break;
                            }
                            case 4: {
                                this.game.hero.stage4Ready = true;
                                break;
                            }
                            }
                            this.showMessage("购买成功");
                           loadScreen((byte) 18);
                        } else {
                            this.showMessage("购买失败");
                            loadScreen((byte) 18);
                        }

                        // Saves after either outcome; through insertScore this also enters the
                        // current score in the ranking.
                        saveGame();
                        break;
                    }
                    }
                    break;
                }
                case 20: {
                    switch (action) {
                    case -7:{
                        GameMIDlet.quit();
                        break;
                    }
                    case -6:
                    case 8:
                    case 53: {                        
                        boolean paySuccess = false;
                        // The full unlock asks checkPayment for 3. On success the game goes to the
                        // main menu; on failure it quits.
                        if (!this.fullUnlocked) {
                            paySuccess = this.billing.checkPayment(3);
                        }
                        if (paySuccess) {
                            this.showMessage("购买成功");
                            this.fullUnlocked = true;
                            loadScreen((byte) 4);
                        } else {
                            GameMIDlet.quit();
                        }
                        saveGame();
                        break;
                    }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Passes the raw key code, not a mapKey result, to the hero. This happens on every screen and
     * whatever the value of ready.
     */
    public void keyReleased(int keycode) {
        if (guard9 != Guard.checks[9]) return;
        game.hero.onKeyRelease(keycode);
    }
  
    /**
     * Creates a new SaveStore and returns values[index]; drawRanking passes 0–4. The store is
     * dropped and System.gc is requested right after.
     */
    static int getRankScore(int index) {
        if (guard13 != Guard.checks[13]) return 0;

         SaveStore saver = new SaveStore();
         int scoreValue = saver.values[index];
         saver = null;
         System.gc();
         return scoreValue;
    }

    /**
     * Plays /sounds/<track>.mid, so track 0 is /sounds/0.mid. It stops the old player and closes
     * its stream, then creates and realizes a new MIDI player with loop count -1, which repeats
     * without end. It does not start playback; startMusic does that when screen 1 is loaded. A
     * MediaException or IOException ends the method without rethrowing.
     */
    void playMusic(int track) {
        if (guard9 != Guard.checks[9]) return;
        String musicPath = "/sounds/" + track + ".mid";
        try {
            if (musicPlayer != null) {
                musicPlayer.stop();
            }
            if (musicStream != null) {
                musicStream.close();
            }
            Class resourceClass;
            // Resources are looked up through a messaging class when this object also implements
            // TextMessage or MessageConnection, and through this class otherwise. The leading slash
            // makes the path absolute, so the lookup class does not change which file is named.
            if (this instanceof TextMessage) {
                resourceClass = TextMessage.class;
            } else if (this instanceof MessageConnection) {
                resourceClass = MessageConnection.class;
            } else {
                resourceClass = getClass();
            }
            musicStream = resourceClass.getResourceAsStream(musicPath);
            musicPlayer = Manager.createPlayer(musicStream, "audio/midi");
            musicPlayer.realize();
            musicPlayer.setLoopCount(-1);
        } catch (MediaException e) {
        } catch (IOException e) {
        }
    }

    /**
     * Dispatches on screenId. A screenId with no case, such as 0 before the logo screen is chosen,
     * draws only the message line. The message is drawn last so it sits on top of every screen.
     */
    public void paint(Graphics g) {
        if (guard12 != Guard.checks[12]) return;
        switch (screenId) {
        case -2:
            drawLogo(g);
            break;
        case -1:
            drawSplash(g);
            break;
        case 1:
            this.game.paint(g);
            break;
        case 3:
            drawSkillBar(g);
            break;
        case 4:
            drawMainMenu(g);
            break;
        case 5:
            drawHelpMenu(g);
            break;
        case 6:
            drawRanking(g);
            break;
        case 7:
            drawAbout(g);
            break;
        case 9:
            drawGameOver(g);
            break;
        case 10:
            drawWin(g);
            break;
        case 11:
            drawGameMenu(g);
            break;
        case 12:
            drawPauseOverlay(g);
            break;
        case 13:
            drawStory(g);
            break;
        case 14:
            drawHelpOne(g);
            break;
        case 15:
            drawControls(g);
            break;
        case 16:
            drawStoryText(g);
            break;
        case 17:
            drawSettings(g);
            break;
        case 18:
            drawSkillShop(g);
            break;
        case 19:
            drawBuyShop(g);
            break;
        case 20:
            drawPhoneShop(g);
            break;
        }
        drawMessage(g);
    }

    /**
     * Reads record 1 into saveData and parses it. With no records it only clears continueMode, so
     * the hero values and flags keep their current state. ready is false meanwhile, so keyPressed
     * ignores keys.
     */
    void loadRecords() {
        if (guard11 != Guard.checks[11]) return;
        ready = false;
        recordStore = new SaveStore();
        int recordCount = recordStore.countRecords(RECORD_STORE_NAME);
        if (recordCount != 0) {
            recordStore.loadString(RECORD_STORE_NAME, 1);
            this.saveData = recordStore.loadedText;
            this.parseSaveData();
            recordStore = null;
        } else {
            this.continueMode = false;
        }
        ready = true;
    }

    /**
     * Prepares track 0 once, then requests a repaint about every 100 ms while not paused. Counters
     * measured in paints, such as logo 10, game over 20, message 50 and story 100, therefore last
     * no less than about that many tenths of a second.
     */
    public void run() {
        if (guard8 != Guard.checks[8]) return;

        playMusic(0);
        while (true) {
                if (paused) continue;
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
                repaint();
            }
    }


    //记录关卡
    static void saveValue(int slot, int value) {
        // Writes value into the given slot of a fresh SaveStore and flushes it; the calls shown
        // store the stage in slot 5.
        if (guard13 != Guard.checks[13]) return; 
         SaveStore saver = new SaveStore();
         saver.setValue(slot, value);
         saver.flush();
         saver = null;
         System.gc();
    }

    /**
     * Sets screenId and prepares the images that screen draws. Each image is loaded only while its
     * field is null, and groups used elsewhere are set to null. ready is false throughout. Screens
     * 13–15 and 18–20 have no case: 13–15 use what screen 5 loaded, and 18–20 draw only fills and
     * text.
     */
    static void loadScreen(byte screen) {
        if (guard9 != Guard.checks[9]) return;
        ready = false;
        screenId = screen;
        switch (screen) {
        case -2:
            if (logoImage == null) { logoImage = GraphicsUtil.loadImage("logo");}
            break;
        case 1:
            if (bloodImage == null) {
                bloodImage = GraphicsUtil.loadImage("blood");
            }
            if (blastImage == null) {
                blastImage = GraphicsUtil.loadImage("blast");
            }            
            if (interfaceImage == null) {
                interfaceImage = GraphicsUtil.loadImage("interface");
            }
            if (interface1Image == null) {
                interface1Image = GraphicsUtil.loadImage("interface1");
            }
            if (number1Image == null) {
                number1Image = GraphicsUtil.loadImage("number1");
            }
            if (number2Image == null) {
                number2Image = GraphicsUtil.loadImage("number2");
            }
            if (playerImage == null) {
                playerImage = GraphicsUtil.loadImage("player");
            }
            if (bulletImage == null) {
                bulletImage = GraphicsUtil.loadImage("bullet");
            }
            if (stele1Image == null) {
                stele1Image = GraphicsUtil.loadImage("stele1");
            }
            if (stele2Image == null) {
                stele2Image = GraphicsUtil.loadImage("stele2");
            }
            if (wuping1Image == null) {
                wuping1Image = GraphicsUtil.loadImage("wuping1");
            }
            if (wuping2Image == null) {
                wuping2Image = GraphicsUtil.loadImage("wuping2");
            }
            if (wuping21Image == null) {
                wuping21Image = GraphicsUtil.loadImage("wuping21");
            }
            if (timeImage == null) {
                timeImage = GraphicsUtil.loadImage("time");
            }
            // Level images follow stage, so stage must be set before screen 1 is loaded. Images
            // loaded for another level stay until screen 4, 9 or 10 releases them.
            switch (stage) {
                case 1:
                    if (enemy1Image == null) {
                        enemy1Image = GraphicsUtil.loadImage("enemy1");
                    }
                    if (enemy2Image == null) {
                        enemy2Image = GraphicsUtil.loadImage("enemy2");
                    }
                    if (enemy3Image == null) {
                        enemy3Image = GraphicsUtil.loadImage("enemy3");
                    }
                    if (fireImage == null) {
                        fireImage = GraphicsUtil.loadImage("fire");
                    }
                    if (fire1Image == null) {
                        fire1Image = GraphicsUtil.loadImage("fire1");
                    }
                    if (backdrop1Image == null) {
                        backdrop1Image = GraphicsUtil.loadImage("backdrop1");
                    }
                    if (backdrop2Image == null) {
                        backdrop2Image =
                                GraphicsUtil.loadImage("backdrop2");
                    }
                    if (stoneImage == null) {
                        stoneImage = GraphicsUtil.loadImage("stone");
                    }
                    if (baseImage == null) {
                        baseImage = GraphicsUtil.loadImage("base");
                    }
                    if (boss1Image == null) {
                        boss1Image = GraphicsUtil.loadImage("boss1");
                    }
                    break;
                case 2:
                    if (enemy1Image == null) {
                        enemy1Image = GraphicsUtil.loadImage("enemy1");
                    }
                    if (enemy2Image == null) {
                        enemy2Image = GraphicsUtil.loadImage("enemy2");
                    }
                    if (enemy3Image == null) {
                        enemy3Image = GraphicsUtil.loadImage("enemy3");
                    }
                    if (enemy4Image == null) {
                        enemy4Image = GraphicsUtil.loadImage("enemy4");
                    }
                    if (woodImage == null) {
                        woodImage = GraphicsUtil.loadImage("wood");
                    }
                    if (boardImage == null) {
                        boardImage = GraphicsUtil.loadImage("board");
                    }
                    if (spineImage == null) {
                        spineImage = GraphicsUtil.loadImage("spine");
                    }
                    if (stone1Image == null) {
                        stone1Image = GraphicsUtil.loadImage("stone1");
                    }
                    if (backdrop21Image == null) {
                        backdrop21Image =
                                GraphicsUtil.loadImage("backdrop21");
                    }
                    if (backdrop22Image == null) {
                        backdrop22Image =
                                GraphicsUtil.loadImage("backdrop22");
                    }
                    if (backdrop23Image == null) {
                        backdrop23Image =
                                GraphicsUtil.loadImage("backdrop23");
                    }
                    if (backdrop24Image == null) {
                        backdrop24Image =
                                GraphicsUtil.loadImage("backdrop24");
                    }
                    if (boss2Image == null) {
                        boss2Image = GraphicsUtil.loadImage("boss2");
                    }
                    break;
                case 3:
                    if (boss3BulletImage == null) {
                        boss3BulletImage =
                                GraphicsUtil.loadImage("boss3bullet");
                    }
                    if (enemy3Image == null) {
                        enemy3Image = GraphicsUtil.loadImage("enemy3");
                    }
                    if (enemy4Image == null) {
                        enemy4Image = GraphicsUtil.loadImage("enemy4");
                    }
                    if (enemy5Image == null) {
                        enemy5Image = GraphicsUtil.loadImage("enemy5");
                    }
                    if (fire1Image == null) {
                        fire1Image = GraphicsUtil.loadImage("fire1");
                    }
                    if (backdrop32Image == null) {
                        backdrop32Image =
                                GraphicsUtil.loadImage("backdrop32");
                    }
                    if (backdrop31Image == null) {
                        backdrop31Image =
                                GraphicsUtil.loadImage("backdrop31");
                    } 
                    if (backdrop33Image == null) {
                        backdrop33Image =
                                GraphicsUtil.loadImage("backdrop33");
                    }
                    if (backdrop34Image == null) {
                        backdrop34Image =
                                GraphicsUtil.loadImage("backdrop34");
                    }
                    if (boss3Image == null) {
                        boss3Image = GraphicsUtil.loadImage("boss3");
                    }
                    break;
            }
            // Starts the player that playMusic prepared, if music is on.
            startMusic();
            break;
        case 3:
            if (skillImage == null) {
                    skillImage = GraphicsUtil.loadImage("skill");
                }   
             if (handImage == null) {
                    handImage = GraphicsUtil.loadImage("hand");
                } 

            break;
        case 4:
            // The main menu releases nearly every game and menu image, then loads its own;
            // softkeyImage is set to null and loaded again below.
            stopMusic();
            logoImage = null;
            enemy1Image = null;
            enemy2Image = null;
            enemy3Image = null;
            enemy4Image = null;
            enemy5Image = null;
            bulletImage = null;
            boss3BulletImage = null;
            boss1Image = null;
            boss2Image = null;
            boss3Image = null;
            wuping1Image = null;
            wuping2Image = null;
            wuping21Image = null;
            fireImage = null;
            fire1Image = null;
            woodImage = null;
            boardImage = null;
            backdrop32Image = null;
            playerImage = null;
            stele1Image = null;
            stele2Image = null;
            backdrop1Image = null;
            backdrop2Image = null;
            backdrop21Image = null;
            backdrop22Image = null;
            backdrop23Image = null;
            backdrop24Image = null;
            backdrop31Image = null;
            backdrop33Image = null;
            backdrop34Image = null;
            baseImage = null;
            spineImage = null;
            stoneImage = null;
            stone1Image = null;
            bloodImage = null;
            blastImage = null;
            interfaceImage = null;
            interface1Image = null;
            number1Image = null;
            number2Image = null;
            gameOverImage = null;
            winImage = null;
            zi5Image = null;
            backgroundImage = null;
            zi2Image = null;
            handImage = null;
            softkeyImage = null;
            skillImage = null;
            zi4Image = null;
            if (mainImage == null) {
                mainImage = GraphicsUtil.loadImage("main");
            }
            if (zi1Image == null) {
                zi1Image = GraphicsUtil.loadImage("zi1");
            }
            if (softkey1Image == null) {
                softkey1Image = GraphicsUtil.loadImage("softkey1");
            }
            if (softkeyImage == null) {
                softkeyImage = GraphicsUtil.loadImage("softkey");
            }
            break;
        case 5:
            if (backgroundImage == null) {
                backgroundImage = GraphicsUtil.loadImage("background");
            }
            if (zi3Image == null) {
                zi3Image = GraphicsUtil.loadImage("zi3");
            }
            if (handImage == null) {
                handImage = GraphicsUtil.loadImage("hand");
            }
            if (softkeyImage == null) {
                softkeyImage = GraphicsUtil.loadImage("softkey");
            }
            break;

        case 6:
            if (backgroundImage == null) {
                backgroundImage = GraphicsUtil.loadImage("background");
            }
            if (softkeyImage == null) {
                softkeyImage = GraphicsUtil.loadImage("softkey");
            }
            break;
        case 7:
            if (backgroundImage == null) {
                backgroundImage = GraphicsUtil.loadImage("background");
            }
            if (softkeyImage == null) {
                softkeyImage = GraphicsUtil.loadImage("softkey");
            }
            break;
        case 9:
            // Game over releases the level images and loads only its own picture; the win screen
            // below does the same.
            enemy1Image = null;
            enemy2Image = null;
            enemy3Image = null;
            enemy4Image = null;
            enemy5Image = null;
            bulletImage = null;
            boss3BulletImage = null;
            boss1Image = null;
            boss2Image = null;
            boss3Image = null;
            wuping1Image = null;
            wuping2Image = null;
            fireImage = null;
            fire1Image = null;
            woodImage = null;
            boardImage = null;
            backdrop32Image = null;
            playerImage = null;            
            stele1Image = null;
            stele2Image = null;
            backdrop1Image = null;
            backdrop2Image = null;
            backdrop21Image = null;
            backdrop22Image = null;
            backdrop23Image = null;
            backdrop24Image = null;
            backdrop31Image = null;
            backdrop33Image = null;
            backdrop34Image = null;
            baseImage = null;
            spineImage = null;
            stoneImage = null;
            stone1Image = null;
            bloodImage = null;
            blastImage = null;
            interfaceImage = null;
            interface1Image = null;
            number1Image = null;
            number2Image = null;
            if (gameOverImage == null) {
                gameOverImage = GraphicsUtil.loadImage("gameover");
            }            
            break;
        case 10:
            enemy1Image = null;
            enemy2Image = null;
            enemy3Image = null;
            enemy4Image = null;
            enemy5Image = null;
            bulletImage = null;
            boss3BulletImage = null;
            boss1Image = null;
            boss2Image = null;
            boss3Image = null;
            wuping1Image = null;
            wuping2Image = null;
            fireImage = null;
            fire1Image = null;
            woodImage = null;
            boardImage = null;
            backdrop32Image = null;
            playerImage = null;
            stele1Image = null;
            stele2Image = null;
            backdrop1Image = null;
            backdrop2Image = null;
            backdrop21Image = null;
            backdrop22Image = null;
            backdrop23Image = null;
            backdrop24Image = null;
            backdrop31Image = null;
            backdrop33Image = null;
            backdrop34Image = null;
            baseImage = null;
            spineImage = null;
            stoneImage = null;
            stone1Image = null;
            bloodImage = null;
            blastImage = null;
            interfaceImage = null;
            interface1Image = null;
            number1Image = null;
            number2Image = null;
            if (winImage == null) {
                winImage = GraphicsUtil.loadImage("win");
            }
            if (zi5Image == null) {
                zi5Image = GraphicsUtil.loadImage("zi5");
            }
            break;
        case 11:
            // Menus opened from play stop the music; loadScreen(1) starts it again.
            stopMusic();
            if (backgroundImage == null) {
                backgroundImage = GraphicsUtil.loadImage("background");
            }
            if (zi2Image == null) {
                zi2Image = GraphicsUtil.loadImage("zi2");
            }
            if (handImage == null) {
                handImage = GraphicsUtil.loadImage("hand");
            }
            if (softkeyImage == null) {
                softkeyImage = GraphicsUtil.loadImage("softkey");
            }
            break;
        case 12:
            stopMusic();
            if (zi4Image == null) {
                zi4Image = GraphicsUtil.loadImage("zi4");}
            if (softkeyImage == null) {
                softkeyImage = GraphicsUtil.loadImage("softkey");
            }
            break;
        case 16:
            // Before a level's story, the menu images are released and the images used by every
            // level are loaded ahead; the stage-specific ones are left to loadScreen(1).
            // backgroundImage and softkeyImage are set to null and then loaded again.
            stopMusic();
            mainImage = null;
            zi1Image = null;
            backgroundImage = null;
            zi3Image = null;
            handImage = null;
            softkeyImage = null;
            zi4Image = null;
            skillImage = null;
            zi2Image = null;
            gameOverImage = null;
            winImage = null;
            zi5Image = null;
            if (backgroundImage == null) {
                backgroundImage = GraphicsUtil.loadImage("background");
            }
            if (softkeyImage == null) {
                softkeyImage = GraphicsUtil.loadImage("softkey"); 
            }
            if (bloodImage == null) {
                bloodImage = GraphicsUtil.loadImage("blood");
            }
            if (blastImage == null) {
                blastImage = GraphicsUtil.loadImage("blast");
            }            
            if (interfaceImage == null) {
                interfaceImage = GraphicsUtil.loadImage("interface");
            }
            if (interface1Image == null) {
                interface1Image = GraphicsUtil.loadImage("interface1");
            }
            if (number1Image == null) {
                number1Image = GraphicsUtil.loadImage("number1");
            }
            if (number2Image == null) {
                number2Image = GraphicsUtil.loadImage("number2");
            }
            if (playerImage == null) {
                playerImage = GraphicsUtil.loadImage("player");
            }
            if (bulletImage == null) {
                bulletImage = GraphicsUtil.loadImage("bullet");
            }
            if (stele1Image == null) {
                stele1Image = GraphicsUtil.loadImage("stele1");
            }
            if (stele2Image == null) {
                stele2Image = GraphicsUtil.loadImage("stele2");
            }
            if (wuping1Image == null) {
                wuping1Image = GraphicsUtil.loadImage("wuping1");
            }
            if (wuping2Image == null) {
                wuping2Image = GraphicsUtil.loadImage("wuping2");
            }
            if (wuping21Image == null) {
                wuping21Image = GraphicsUtil.loadImage("wuping21");
            }
            if (timeImage == null) {
                timeImage = GraphicsUtil.loadImage("time");
            }
            break;
        case 17:
            if (backgroundImage == null) {
                backgroundImage = GraphicsUtil.loadImage("background");
            }
            if (softkeyImage == null) {
                softkeyImage = GraphicsUtil.loadImage("softkey"); 
                }
            break;
        }
        ready = true;
    }

    /**
     * Called when the canvas is shown again; run resumes requesting repaints.
     */
    public void showNotify() {
        if (guard12 != Guard.checks[12]) return;
        paused = false;
    }

    //记录排行榜
    void insertScore() {
        // Keeps highScores in descending order and drops the lowest entry. Example: {900, 500,
        // 300, 100, 0} with accumulated 400 becomes {900, 500, 400, 300, 100}. Because the test is
        // a strict >, a score equal to an entry goes below it, and a score that beats no entry is
        // not added. A score already entered is not entered again when a later save (a shop
        // purchase after game over) comes with the same score.
        if (guard13 != Guard.checks[13]) return;
        // Shifts entries idx through 3 down one place, dropping the old last entry, before the
        // score is written at idx.
        if (this.game.hero.accumulated == this.rankedScore) return;
        this.rankedScore = this.game.hero.accumulated;
        boolean added = false;
        int idx = 0;
        while (idx < 5 && !added) {
            if (this.game.hero.accumulated > this.highScores[idx]) {
                int i = 4;
                while (i > idx) {
                    this.highScores[i] = this.highScores[i - 1];
                    --i;
                }
                this.highScores[idx] = this.game.hero.accumulated;
                added = true;
            } else {
                ++idx;
                }
            }
    }
    
    /**
     * Starts playback only when music is enabled and playMusic has created a player; a
     * MediaException is ignored.
     */
    static void startMusic() {
        if (guard8 != Guard.checks[8]) return;
        if (!musicOn) return;
        if (musicPlayer == null) return;
        try {
            musicPlayer.start();
        } catch (MediaException ignored) {
        }
    }

    /**
     * Stops without closing the player, so startMusic can start the same player again.
     */
    static void stopMusic() {
        if (guard9 != Guard.checks[9]) return;
        if (musicPlayer != null) {
            try {
                musicPlayer.stop();
            } catch (MediaException ex) {
            }
        }
    }

    /**
     * Replaces any pending message and shows the new one for 50 paints.
     */
    public void showMessage(String msg) {
        if (guard12 != Guard.checks[12]) return;
        messageTimer = 50;
        message = msg;
    }

    void saveGame() {
        // Enters the score in highScores first, so the saved string includes it. When the store
        // has no records, saveString is called first; updateString then writes record 1 in every
        // case. ready is false meanwhile, so keyPressed ignores keys.
        if (guard13 != Guard.checks[13]) return;
        ready = false;
        this.insertScore();
        this.recordStore = new SaveStore();
        this.buildSaveData();
        if (this.recordStore.countRecords(RECORD_STORE_NAME) == 0) {
           this.recordStore.saveString(RECORD_STORE_NAME, this.saveData);
        }
        this.recordStore.updateString(RECORD_STORE_NAME, 1, this.saveData);
        this.saveData = RECORD_STORE_NAME;
        this.recordStore = null;
        this.resumeFlag = 0;
        ready = true;
    }
}
