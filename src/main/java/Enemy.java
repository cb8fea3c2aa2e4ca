/*
 * Runs one enemy per object. init loads a spawn row and per-kind stats. update(g) first runs
 * updateAi to pick a state from the enemy's position relative to world.hero, then moves the enemy
 * by that state. draw picks the animation frame for the current kind and state, and hit applies
 * damage with a short window that ignores repeat hits. kind selects one of five behaviours and
 * state selects the phase within it; all three per-frame methods read both, so a state change made
 * in updateAi affects movement in the same update call. Every method returns at once unless guardA
 * or guardB matches its Guard.checks entry.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy implements AnimData {
    short posX, posY, speed;
    byte state, kind;
    /**
     * relX is positive when the enemy is right of the hero; the AI then sets facingLeft true so
     * the enemy turns toward the hero.
     */
    short relX;
    short relY;
    boolean facingLeft;
    short rangeWidth;
    GameScene world;
    /**
     * Animation counters grow by one per drawn frame and are reduced modulo the sequence length
     * where they are used.
     */
    int walkFrame, attackTimer, fxFrame, biteFrame, chompFrame, riseTimer;
    int spawnIndex;
    byte attackDelay;
    int tailFrame;
    int throwTimer;
    byte throwDelay;
    public static int guardA = 50954, guardB = 0x7e52;
    int wingFrame,chaseFrame,swimFrame;
    /**
     * homeX and rangeWidth bound the patrol span [homeX, homeX + rangeWidth] used by kinds 1, 2
     * and 4; vertSpeed and jumpSpeed drive kind 5.
     */
    short startX,startY,vertSpeed,jumpSpeed,extraSpeed,homeX;
    /**
     * dead latches on the first frame health is at or below zero, so kinds 1 to 4 credit
     * scoreValue once and skip their alive-only branches afterwards.
     */
    boolean rising,dead, attacked;
    /**
     * hurtTimer counts down in draw from hurtDuration; while hurt is set, hit ignores further
     * damage.
     */
    short health,hurtTimer=0;
    byte hurtDuration=6;
    boolean hurt=false;
    short damage;
    byte riseLimit=3;
    int shotTimer;
    byte shotDelay=20;
    byte fireDelay=7;
    int fireTimer;
    byte sinkDelay=7;
    int sinkTimer;
    int scoreValue;
    // Written by Player2.updateScroll on a respawn
    short prevX, prevY;
    boolean active, flagged;
    byte mode, phase;

    public Enemy(GameScene world) {
        spawnIndex = 0;
        attackDelay = 7;
        throwDelay = 20;
        attacked = false;
        this.world = world;
    }

    /**
     * Chooses this frame's state for the current kind. It moves the enemy itself in only two
     * places: kind 4's vertical approach and kind 5's reset after its blast.
     */
    void updateAi(Graphics g) {
        if (guardB!=Guard.checks[19]) return;

        // position relative to the hero, in screen coordinates
        relX =(short)(posX + GameScene.scrollX - world.hero.posX);
        relY =(short)(posY - world.hero.posY);

        switch (kind) {

            case 1:
                // Kinds 1 to 4 share this death step. It switches to the blast state 15, adds
                // scoreValue to the hero's accumulated total and sets dead.
                if (  health <= 0  && !dead) {
                    setState((byte)15);
                    world.hero.accumulated+=scoreValue;
                    dead=true;

                }
                switch (state) {
                    // Close-range state. The enemy leaves for 11 once the hero is more than 20 px
                    // away horizontally; otherwise it keeps facing the hero.
                    case 7:
                    if(!dead){


                        if(Math.abs(relX)>20)
                        {
                            setState((byte)11);
                        }
                        else
                        {
                            if(relX>0)facingLeft=true;
                           else facingLeft=false;
                        }
                    }
                        break;
                    // Patrol: the enemy turns at either end of its span. It switches to chase (11)
                    // when the hero is within 60 px and inside the span, which is shifted to
                    // screen space by scrollX because hero.posX is compared in screen coordinates.
                    case 9:
                    if(!dead){
                        if (facingLeft) {
                            if (posX > homeX) {

                                if(Math.abs(relX)<60&&
                                        (world.hero.posX>homeX+GameScene.scrollX)&&
                                        (world.hero.posX<(homeX+rangeWidth+GameScene.scrollX))){
                                    setState((byte)11);
                                }
                            } else {
                                facingLeft = !facingLeft;
                            }
                        } else {
                            if (posX < (homeX + rangeWidth)) {

                                // When the enemy is moving right, the hero may be up to 20 px left
                                // of homeX and still start the chase.
                                if(Math.abs(relX)<60&&
                                        (world.hero.posX>homeX+GameScene.scrollX-20)&&
                                        (world.hero.posX<(homeX+rangeWidth+GameScene.scrollX))){
                                    setState((byte)11);
                                }
                            } else {
                                facingLeft = !facingLeft;
                            }
                        }
                    }
                        break;
                    // Chase: the enemy returns to patrol when the hero is more than 60 px away or
                    // the enemy has left its span. Under 20 px it switches to 7; otherwise it only
                    // turns, and update does the walking.
                    case 11:
                    if(!dead){
                        if(Math.abs(relX)>60||
                                (posX<homeX||posX>(homeX+rangeWidth)))
                        {
                            setState((byte)9);

                        }
                        else
                        {
                            if(Math.abs(relX)<20)
                            {

                                setState((byte)7);
                            }
                            else
                            { if(relX>0)facingLeft=true;
                            else facingLeft=false;

                            }
                        }

                    }
                        break;
                    // attackTimer++ > attackDelay passes when the counter was 8. With attackDelay
                    // 7 the blast therefore lasts nine frames before state 13, which draw has no
                    // case for.
                    case 15:
                        if(attackTimer++>attackDelay)
                        {
                            setState((byte)13);
                            attackTimer=0;
                        }
                        break;

                }


                break;

            case 2:
                if (  health <= 0  && !dead) {
                    setState((byte)15);
                    world.hero.accumulated+=scoreValue;
                    dead=true;

                }
                switch (state) {
                    // Grab state: the hero is held in state 16 on every frame. After throwDelay is
                    // passed, which takes 22 frames at 20, the enemy moves to 13 and returns the
                    // hero to state 0.
                    case 7:

                    if(!dead){
                        world.hero.setState((byte)16);



                        if(throwTimer++>throwDelay)
                        {
                            throwTimer=0;
                         setState((byte)13);
                        world.hero.setState((byte)0);
                        }

                    }
                        break;
                    case 9:
                    if(!dead){
                        if (facingLeft) {
                            if (posX > homeX) {

                                // For kind 2 the 20 px allowance left of homeX applies when the
                                // enemy is moving left, the reverse of kind 1.
                                if(Math.abs(relX)<60&&
                                        (world.hero.posX>homeX+GameScene.scrollX-20)&&
                                        (world.hero.posX<(homeX+rangeWidth+GameScene.scrollX))){
                                    setState((byte)11);
                                }
                            } else {
                                facingLeft = !facingLeft;
                            }
                        } else {
                            if (posX < (homeX + rangeWidth)) {

                                if(Math.abs(relX)<60&&
                                        (world.hero.posX>homeX+GameScene.scrollX)&&
                                        (world.hero.posX<(homeX+rangeWidth+GameScene.scrollX))){
                                    setState((byte)11);
                                }

                            } else {
                                facingLeft = !facingLeft;
                            }
                        }
                    }
                        break;
                    case 11:
                    if(!dead){
                        if(Math.abs(relX)>60||
                                (posX<homeX||posX>(homeX+rangeWidth)))
                        {
                            setState((byte)9);

                        }
                        else
                        {
                            // The grab starts at under 15 px, which is tighter than kind 1's 20
                            // px.
                            if(Math.abs(relX)<15)
                            {

                                setState((byte)7);
                            }
                            else
                            { if(relX>0)facingLeft=true;
                            else facingLeft=false;

                            }
                        }

                    }
                        break;
                    case 13:
                    // attacked latches, so takeHit runs once even though the state stays 13 on
                    // later frames.
                    if(!dead && !attacked){
                        world.hero.takeHit(damage);
                    attacked=true;
                    }
                        break;
                    case 15:
                        if(attackTimer++>attackDelay)
                        {
                            setState((byte)13);
                            attackTimer=0;
                        }
                        break;

                }


                break;

            case 3:
                if (  health <= 0  && !dead) {
                    setState((byte)15);
                    world.hero.accumulated+=scoreValue;
                    dead=true;

                }
                switch (state) {

                    case 7:
                    if(!dead){

                        // Kind 3 is a stationary shooter: it has no patrol or chase states, and
                        // only turns toward the hero and fires.
                        if (relX > 0) {
                            facingLeft = true;
                        } else facingLeft = false;


                        // With shotDelay 20 a Projectile spawns every 22 frames, 10 px above posY.
                        if(shotTimer++>shotDelay)
                        {

                            GameScene.shots.addElement(new Projectile(posX, (short)(posY-10), (short)12, (short)0, (byte)2, facingLeft));

                            shotTimer=0;
                        }
                    }
                        break;
                    case 15:
                        if(attackTimer++>attackDelay)
                        {
                            setState((byte)13);
                            attackTimer=0;
                        }
                        break;

                }


                break;


            case 4:
                if (  health <= 0  && !dead) {
                    setState((byte)15);
                    world.hero.accumulated+=scoreValue;
                    dead=true;

                }
                switch (state) {


                    case 9:
                    if(!dead){
                        if (facingLeft) {
                            if (posX > homeX) {

                                if(Math.abs(relX)<60&&
                                        (world.hero.posX>homeX+GameScene.scrollX-20)&&
                                        (world.hero.posX<(homeX+rangeWidth+GameScene.scrollX))){
                                    setState((byte)11);
                                }
                            } else {
                                facingLeft = !facingLeft;
                            }
                        } else {
                            if (posX < (homeX + rangeWidth)) {

                                // Kind 4 applies the 20 px allowance in both directions.
                                if(Math.abs(relX)<60&&
                                        (world.hero.posX>homeX+GameScene.scrollX-20)&&
                                        (world.hero.posX<(homeX+rangeWidth+GameScene.scrollX))){
                                    setState((byte)11);
                                }

                            } else {
                                facingLeft = !facingLeft;
                            }
                        }
                    }
                        break;
                    case 11:
                    if(!dead){
                        if(Math.abs(relX)>60||
                                (posX<homeX||posX>(homeX+rangeWidth)))
                        {
                            setState((byte)9);

                        }
                        else
                        {
                            if(relX>0)facingLeft=true;
                            else facingLeft=false;

                            // Kind 4 also closes in vertically. relY > 0 means the enemy sits
                            // lower on screen than the hero, so posY shrinks toward the hero by
                            // speed per frame.
                            if(relY>0)posY-=speed;
                            else posY+=speed;
                        }

                    }
                        break;
                    case 15:
                        // Kind 4 times its blast with fireTimer and fireDelay instead of
                        // attackTimer; with fireDelay 7 it also lasts nine frames.
                        if(fireTimer++>fireDelay)
                        {
                            setState((byte)13);
                            fireTimer=0;
                        }
                        break;

                }


                break;


            case 5:
                switch (state) {

                    // Kind 5 swims between two heights. rising is cleared above y 240 and set
                    // below y 256, and update moves posY by vertSpeed in the matching direction,
                    // so the enemy bobs between those bounds.
                    case 5:
                        if(posY<240)
                        {
                            rising=false;
                        }
                        else if(posY>256)
                        {
                            rising=true;
                        }
                        // Kind 5 does not set dead; leaving state 5 for 15 is what keeps the score
                        // from being added twice.
                        if(health<=0)
                        {
                            world.hero.accumulated+=scoreValue;
                            setState((byte)15);
                        }
                        break;
                    case 15:
                        // After the blast (sinkTimer past sinkDelay 7), kind 5 is put back at y
                        // 250 and turned toward the hero. It then enters state 7, where update
                        // moves it horizontally by jumpSpeed 8 each frame.
                        if(sinkTimer++>sinkDelay)
                        {
                            posY=250;
                            if(relX>0)facingLeft=true;
                            else facingLeft=false;
                            setState((byte)7);
                            fireTimer=0;
                        }
                        break;

                }


                break;
        }

    }

    /**
     * Draws rectangle rects[frameIdx], given as x, y, width and height within img, anchored
     * bottom-left at the enemy's screen x. facingLeft selects GraphicsUtil.drawImageRegion;
     * otherwise drawImageAnchored is used with identical arguments.
     */
    void drawSprite(Graphics g, Image img, short[][] rects, short frameIdx) {
        if (guardB!=Guard.checks[19]) return;
        if(facingLeft) GraphicsUtil.drawImageRegion(g, img, GameScene.scrollX + posX, posY, rects[frameIdx][0], rects[frameIdx][1],
				rects[frameIdx][2], rects[frameIdx][3], Graphics.BOTTOM | Graphics.LEFT);

        else
		GraphicsUtil.drawImageAnchored(g, img, GameScene.scrollX + posX, posY, rects[frameIdx][0], rects[frameIdx][1],
				rects[frameIdx][2], rects[frameIdx][3], Graphics.BOTTOM | Graphics.LEFT);
    }

    /**
     * Loads row idx of spawns as x, y, kind and state, and records that point as both the start
     * and the home position. Kinds 3 and 5 leave rangeWidth and speed at their previous values.
     */
    void init(short[][] spawns, int idx) {
        if (guardA != Guard.checks[18]) {
            return;
        }
        posX = spawns[idx][0];
        posY = spawns[idx][1];
        kind = (byte) spawns[idx][2];
        setState((byte) spawns[idx][3]);
        startX = posX;
        startY = posY;
        homeX = posX;
        facingLeft = false;
        rising = false;
        switch (kind) {
            case 1:
                rangeWidth = 100;
                speed = 2;
                health = 2;
                damage=2;
                scoreValue=30;
                break;
            case 2:
                rangeWidth = 100;
                speed = 3;
                health = 4;
                damage=2;
                scoreValue = 50;
                break;
            case 3:
                health = 2;
                damage=1;
                scoreValue = 60;
                break;
            case 4:
                rangeWidth = 150;
                health = 3;
                damage=2;
                speed = 2;
                scoreValue = 80;
                break;
            case 5:
                health = 2;
                damage=2;
                vertSpeed = 4;
                jumpSpeed = 8;
                scoreValue = 80;
                break;
        }
    }



    /**
     * updateAi runs first, so movement follows the state chosen this frame. Kind 3 has no case
     * here and never moves.
     */
    void update(Graphics g) {
        if (guardB!=Guard.checks[19])return;
        updateAi(g);
            switch (kind) {
                case 1:
                case 4:
                    switch(state){
                        case 9:
                        case 11:
                            if(facingLeft) posX-=speed;
                            else  posX+=speed;
                            break;
                    }
                 break;
                case 2:
                    switch(state){
                        case 9:
                        case 11:
                            if(facingLeft) posX-=speed;
                            else  posX+=speed;
                            // Kind 2 bobs at 2 * speed, which is 6 px per frame at speed 3. From
                            // riseTimer 0 it moves up for 5 frames until the counter passes
                            // riseLimit 3, then down for 6 frames until the counter drops below 1.
                            // Later cycles run 6 frames each way.
                            if(!rising) {posY-=2*speed;if(riseTimer++>riseLimit){rising=true;}}
                            else {posY+=2*speed;if(riseTimer--<1){rising=false;}}
                            break;
                    }
                    break;
                case  5:
                    switch(state){
                        case 5:
                            if(rising)posY-=vertSpeed;
                            else posY+=vertSpeed;
                            break;
                        case 7:
                            if(facingLeft) posX-=jumpSpeed;
                            else posX+=jumpSpeed;
                            break;
                    }
            }



    }

    /**
     * Also counts down the hurt window. hit sets hurtTimer to hurtDuration, so with 6 the hurt
     * flag clears on the sixth draw call.
     */
    void draw(Graphics g) {
        if (guardB!=Guard.checks[19])return;
        if(hurt&&(--hurtTimer<=0)){
            hurt=false;
        }
        switch (kind) {
            case 1:
                switch (state) {
                    case 7:
                        // Each state advances its own frame counter, so an animation resumes where
                        // it left off when the enemy returns to that state.
                        drawSprite(g, GameCanvas.enemy1Image, AnimData.enemy1Rects, AnimData.enemy1BiteSeq[biteFrame++ % AnimData.enemy1BiteSeq.length]);
                        break;
                    case 9:
                    case 11:
                        drawSprite(g, GameCanvas.enemy1Image, AnimData.enemy1Rects, AnimData.enemy1WalkSeq[walkFrame++ % AnimData.enemy1WalkSeq.length]);
                        break;
					case 15:
                            drawSprite(g, GameCanvas.blastImage, AnimData.blastRects, AnimData.blastSeq[fxFrame++ % AnimData.blastSeq.length]);
                            break;
                }
                break;
            case 2:
                switch (state) {

                    case 7:
						// The grab state draws rect 3 of enemy2Image at the hero's position, 5 px
						// higher, bypassing drawSprite. facingLeft and scrollX are therefore not
						// applied.
						GraphicsUtil.drawImageAnchored(g, GameCanvas.enemy2Image, world.hero.posX , world.hero.posY -5,AnimData.enemy2Rects[3][0],AnimData.enemy2Rects[3][1], AnimData.enemy2Rects[3][2], AnimData.enemy2Rects[3][3],  Graphics.BOTTOM | Graphics.LEFT);
                        break;
                    case 9:
                    case 11:
                        drawSprite(g, GameCanvas.enemy2Image, AnimData.enemy2Rects, AnimData.enemy2ChompSeq[chompFrame++ % AnimData.enemy2ChompSeq.length]);
                        break;
					case 15:
                            drawSprite(g, GameCanvas.blastImage, AnimData.blastRects, AnimData.blastSeq[fxFrame++ % AnimData.blastSeq.length]);
                            break;
                 }
                break;
            case 3:
                switch (state) {

                    case 7:
                        drawSprite(g, GameCanvas.enemy3Image, AnimData.enemy3Rects, AnimData.enemy3TailSeq[tailFrame++ % AnimData.enemy3TailSeq.length]);
                        break;
					case 15:
                            drawSprite(g,  GameCanvas.blastImage, AnimData.blastRects, AnimData.blastSeq[fxFrame++ % AnimData.blastSeq.length]);
                            break;
                }

                break;
            case 4:
                switch (state) {

                    case 9:
                    case 11:
                        drawSprite(g, GameCanvas.enemy4Image, AnimData.enemy4Rects, AnimData.enemy4WingSeq[wingFrame++ % AnimData.enemy4WingSeq.length]);
                        break;
					case 15:
                            drawSprite(g,  GameCanvas.blastImage, AnimData.blastRects, AnimData.blastSeq[fxFrame++ % AnimData.blastSeq.length]);
                            break;
                }

                break;
            case 5:
                switch (state) {

                    case 5:
                        drawSprite(g, GameCanvas.enemy5Image, AnimData.enemy5Rects, AnimData.enemy5SwimSeq[swimFrame++ % AnimData.enemy5SwimSeq.length]);
                        break;
                    case 7:
                        drawSprite(g, GameCanvas.enemy5Image, AnimData.enemy5Rects, AnimData.enemy5ChaseSeq[chaseFrame++ % AnimData.enemy5ChaseSeq.length]);
                        break;
					case 15:
                            drawSprite(g,  GameCanvas.blastImage, AnimData.blastRects, AnimData.blastSeq[fxFrame++ % AnimData.blastSeq.length]);
                            break;
                }
                break;
        }
    }

    /**
     * Applies damageAmount and returns true only when the enemy is not already hurt;
     * world.drawFrame receives the impact point bx, by first. health may fall to zero or below,
     * and updateAi acts on that on its next run.
     */
    public boolean hit(int damageAmount, Graphics g, short bx, short by) {
        if (guardA!=Guard.checks[18])return false;
        if(!hurt) {
            hurtTimer=hurtDuration;
            world.drawFrame(g, bx, by);
            health -= damageAmount;
            hurt=true;

            return true;
        }

        return false;
    }
    void setState(byte ST)
    {
        if (guardB!=Guard.checks[19]) return;
        state=ST;
    }

}
