/**
 * The frame tables of every sprite. A rectangle table holds rows {x, y, w, h} inside its image;
 * a sequence holds row numbers (or, for the hero's walk and attacks, pose numbers) to cycle.
 */
public interface AnimData {
    /** playerImage: pose i sits in the 60 x 40 cell at ((i % 6) * 60, (i / 6) * 40). */
    short[][] poseRects = {
            {0, 0, 40, 40}, {60, 0, 40, 40}, {120, 0, 40, 40}, {180, 0, 40, 40}, {240, 0, 40, 40},
            {300, 0, 40, 40}, {0, 40, 48, 40}, {60, 40, 48, 40}, {120, 40, 48, 40}, {180, 40, 40, 40},
            {240, 40, 40, 40}, {300, 40, 40, 40}, {0, 80, 54, 40}, {60, 80, 54, 40}, {120, 80, 54, 40},
            {180, 80, 48, 40}, {240, 80, 48, 40}, {300, 80, 40, 40}, {0, 120, 40, 20}, {60, 120, 40, 28},
            {120, 120, 40, 40}, {180, 120, 40, 40}, {240, 120, 40, 40}};
    short[][] heroFrames = poseRects;
    /** Walk poses. */
    byte[] idleSeq = {2, 3, 4, 5};
    /** Plain attack poses; poseRects[13] is the attack box. */
    byte[] armFrames = {12, 13, 14};
    /** Skill 2, the flying shot. */
    byte[] gunFrames = {6, 7, 8};
    /** Skill 3, the blast. */
    byte[] blastFrames = {9, 10, 11};
    /** Skill 4, the body attack. */
    byte[] bodyFrames = {15, 16};

    /** bulletImage: 0 boss shot, 1 enemy shot, 2 magic shot, 3-5 the kind-4 blast. */
    short[][] bulletRects = {
            {0, 0, 10, 10}, {10, 0, 10, 6}, {20, 0, 16, 12}, {36, 0, 20, 30}, {56, 0, 30, 30}, {86, 0, 34, 30}};
    short[][] projectileFrames = bulletRects;
    byte[] offsetFrames = {3, 4, 5};

    /** boss3BulletImage: 0-1 aimed shot, 2-3 falling shots, 4-5 level shots, 6-9 pillars. */
    short[][] fxRects = {
            {0, 0, 12, 12}, {12, 0, 12, 12}, {24, 0, 12, 12}, {36, 0, 12, 12}, {48, 0, 16, 8},
            {64, 0, 16, 8}, {80, 0, 20, 60}, {100, 0, 20, 60}, {120, 0, 18, 60}, {138, 0, 18, 60}};
    short[][] bulletFrames = fxRects;
    byte[] frameSeqA = {0, 1};
    byte[] frameSeqB = {6, 7};
    byte[] frameSeqC = {8, 9};

    short[][] enemy1Rects = {{0, 0, 30, 34}, {30, 0, 30, 34}, {60, 0, 30, 34}, {90, 0, 30, 34}};
    short[][] enemy2Rects = {{0, 0, 28, 20}, {28, 0, 28, 20}, {56, 0, 28, 20}, {84, 0, 40, 40}};
    short[][] enemy3Rects = {{0, 0, 30, 34}, {30, 0, 30, 34}};
    short[][] enemy4Rects = {{0, 0, 30, 26}, {30, 0, 30, 26}};
    short[][] enemy5Rects = {{0, 0, 30, 20}, {30, 0, 30, 20}, {60, 0, 36, 24}};
    short[][] enemyType1Frames = enemy1Rects;
    short[][] enemyType2Frames = enemy2Rects;
    short[][] enemyType3Frames = enemy3Rects;
    short[][] enemyType4Frames = enemy4Rects;
    short[][] enemyType5Frames = enemy5Rects;
    byte[] enemy1WalkSeq = {0, 1};
    byte[] enemy1BiteSeq = {2, 3};
    byte[] enemy2ChompSeq = {0, 1, 2};
    byte[] enemy3TailSeq = {0, 1};
    byte[] enemy4WingSeq = {0, 1};
    byte[] enemy5SwimSeq = {0, 1};
    byte[] enemy5ChaseSeq = {2};

    short[][] blastRects = {{0, 0, 40, 40}, {40, 0, 40, 40}, {80, 0, 40, 40}};
    byte[] blastSeq = {0, 1, 2};

    /** boss1Image: 0 idle, 1 attack, 2-3 relocating. */
    short[][] boss1Frames = {{0, 0, 50, 60}, {50, 0, 50, 60}, {100, 0, 50, 60}, {150, 0, 50, 60}};
    byte[] boss1ActivateSeq = {2, 3};
    /** boss2Image: 1 running, 0 and 2 idle. */
    short[][] boss2Frames = {{0, 0, 60, 50}, {60, 0, 60, 50}, {120, 0, 60, 50}};
    byte[] boss2IdleSeq = {0, 2};
    short[][] bossPhase1Frames = boss1Frames;
    short[][] bossPhase2Frames = boss2Frames;

    /** 0 the falling stone and 1 its shards (stoneImage), 2 the fire (fireImage). */
    short[][] blockFrames = {{0, 0, 30, 30}, {30, 0, 30, 30}, {0, 0, 24, 40}};
    /** baseImage and stone1Image: 0 a ledge, 1 a rock. */
    short[][] platformFrames = {{0, 0, 60, 16}, {60, 0, 40, 16}};
    /** bloodImage: the hit mark. */
    short[][] sparkleFrames = {{0, 0, 16, 16}, {16, 0, 16, 16}};
    byte[] sparkleSequence = {0, 1};
    /** interface1Image: 0 the bar's frame, 1 the energy bar, drawn up to 102 px wide. */
    short[][] hudBarFrames = {{0, 0, 20, 20}, {0, 20, 102, 6}};
    /** number2Image: one icon per stage. */
    short[][] levelIconFrames = {{0, 0, 20, 20}, {20, 0, 20, 20}, {40, 0, 20, 20}};
    /** softkeyImage: 2 confirm (left), 3 back (right). */
    short[][] softkeyFrames = {{0, 0, 26, 16}, {26, 0, 26, 16}, {52, 0, 26, 16}, {78, 0, 26, 16}};
    /** zi5Image: 0 all stages cleared, 1 stage cleared. */
    short[][] zi5Frames = {{0, 0, 82, 20}, {0, 20, 82, 20}};
}
