/*
 * Runs one horizontally scrolling level. reset loads the current GameCanvas.stage's spawn tables
 * and rebuilds the enemy, block and stele arrays. After that, each paint call does a whole frame:
 * it draws everything, resolves collisions, updates every actor and projectile, advances the boss
 * and ticks the clock. The collision checks pick a hero hit box from hero.state, test it against
 * enemies, blocks, spikes, steles, pickups, platforms, the boss and four shared projectile lists,
 * and then call takeHit on the hero or hit on the target. Every method except the constructor
 * first compares one guardSeed field with the same index of Guard.seeds, and on a mismatch does
 * nothing, returning false where it returns a value.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One level's play screen. Collision code mixes two spaces: hero and boss coordinates are
 * used as screen positions, while enemies, blocks, steles, projectiles, effects, platforms and
 * tiles keep level coordinates and get scrollX added before every test.
 */
public class GameScene implements AnimData {
	
	 /**
	  * Value the clock restarts from on every reset. With drawClock's 600 frames per minute, 4200
	  * shows as 07:00.
	  */
	 int startTimer;
/**
 * One row per enemy of the current stage. Column 2 is the type (1 to 5) that every collision
 * switch reads. The whole table and a row index go to Enemy.init. Row i always describes
 * enemies[i].
 */
short[][] enemySpawns;
	/**
	 * Horizontal scroll offset, shared through a static field. Adding it to a level x gives a
	 * screen x. It falls as the level advances: checkLevelEnd ends the level once it is below
	 * -2550, and reset puts it back to 0.
	 */
	static short scrollX ;
	Player2 hero;
	/**
	 * Parallel to enemySpawns. Same length and order, so index i in one is index i in the other.
	 */
	Enemy[] enemies;
	/**
	 * Parallel to blockSpawns. Types 1 and 2 hurt the hero in checkBlockHits, and types 3 to 5 are
	 * footholds in moveWithTerrain.
	 */
	Trap[] blocks;
	/**
	 * One row per block of the current stage. Column 2 is the block type, read by checkBlockHits
	 * and moveWithTerrain. The table and a row index go to Trap.init.
	 */
	short[][] blockSpawns;
	LevelRenderer level;
	Boss boss;
	/**
	 * Projectiles that cost the hero 2 on contact and are removed when they hit. The list is
	 * static, so every GameScene shares it, and reset does not empty it.
	 */
	static Vector shots;
	GameCanvas canvas;
	/**
	 * Parallel to steleSpawns, built by initSteles.
	 */
	Spawner[] steles;
	/**
	 * One row per stele of the current stage, handed whole with a row index to Spawner.load.
	 */
	short[][] steleSpawns;
	/**
	 * The hero's own projectiles, kinds 3 and 4. They are tested against enemies in checkDropHits
	 * and against the boss in checkDropCollisions, and they deal hero.attackLevel.
	 */
	static Vector drops;
	/**
	 * Advanced only by drawFrame, to step through sparkleSequence.
	 */
	int frame;
	/**
	 * Clock value. reset loads it from startTimer, and drawClock lowers it by one per paint.
	 */
	int timer ;
	/**
	 * Set by checkLevelEnd and cleared only by reset.
	 */
	boolean levelEnded;
	/**
	 * Boss projectiles of kinds 1 and 5 to 11, tested in checkMissileHits. Each costs the hero
	 * boss.damage.
	 */
	static Vector missiles ;
	 /**
	  * Pickups. Kind 1 gives energy and kind 2 gives score and firing. checkEffectPickups reads
	  * them and paint draws them.
	  */
	 static Vector effects; 
	   /**
	    * Each method compares one of these eight values with the same index of Guard.seeds.
	    * Several methods share a seed: seed 0 gates checkMissileHits, checkShotHits, initSteles,
	    * moveWithTerrain, updateEnemies, checkSteleHits and drawClock. The fields are public and
	    * not final, so changing one switches off every method it gates.
	    */
	   public static int guardSeed0 = 20822;
	    public static int guardSeed1 = 59915;
	    public static int guardSeed2 = 32117;
	    public static int guardSeed3 = 51218;
	    public static int guardSeed4 = 33477;
	    public static int guardSeed5 = 45058;
	    public static int guardSeed6 = 8979;
	    public static int guardSeed7 = 58956;
/**
 * Builds the renderer, hero and boss once. The spawn tables and actor arrays stay null until reset
 * runs, and paint and all collision checks index them, so reset must run before the first paint.
 */
public GameScene(GameCanvas canvas) {
	this.startTimer=4200;
	this.canvas = canvas;
	level = new LevelRenderer(this);
	hero = new Player2(this);
	boss = new Boss(this);
	
}

/**
 * Tests the hero against every boss missile, applies at most one hit per call and returns true on
 * the first overlap. The hero box depends on state: 3 uses heroFrames[19], 0, 1, 2, 5 and 6 use
 * heroFrames[0], and 7 and 8 use only the rear part. Any other state, such as 4, takes no missile
 * damage. Missile kinds other than 1 and 5 to 11 are ignored.
 */
boolean checkMissileHits(Graphics g) {
	if(guardSeed0 != Guard.seeds[0]) return false;
	int xx = 0;
	int yy = 0;
	int ww = 0;
	int hh = 0;
	switch (hero.state) {
	case 3: {
		xx = hero.posX; yy = hero.posY; ww = heroFrames[19][2]; hh = heroFrames[19][3];
		// Removing p and returning at once means the index loop never goes on past a removal, so
		// no element is skipped when the rest slide down.
		for (int i = 0; i < missiles.size(); i++) {
			Projectile p = (Projectile) missiles.elementAt(i);
			int px = 0; int py = 0; int pw = 0; int ph = 0;
			switch (p.kind) {
			// Missiles keep level coordinates, so scrollX is added. The short cast wraps any sum
			// outside -32768..32767.
			case 1: {px = (short)(p.posX+scrollX);
				py = p.posY; pw = projectileFrames[0][2]; ph = projectileFrames[0][3];
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					// Missile damage passed to the hero is the boss's damage, not a
					// per-missile value.
					hero.takeHit(boss.damage);
					missiles.removeElement(p); return true;
				}
			}; break;
			case 5: {px = (short)(p.posX+scrollX);
				py = p.posY; pw = bulletFrames[0][2]; ph = bulletFrames[0][3];
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					hero.takeHit(boss.damage);
					missiles.removeElement(p); return true;
				}
			}; break;
			// Kinds 6 and 7 use a fixed 10 x 60 box and are never removed on contact. They keep
			// calling takeHit on every frame the boxes overlap.
			case 6: {
				// The kind 6 box starts 6 px right of the missile's x, and kind 7 starts 4 px
				// right. Both are 10 wide and 60 tall whatever sprite the missile uses.
				px = (short)(p.posX+scrollX+6);
				py = p.posY; pw = 10; ph = 60;
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					hero.takeHit(boss.damage); return true;
				}
			}; break;
			case 7: {
				px = (short)(p.posX+scrollX+4);
				py = p.posY; pw = 10; ph = 60;
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					hero.takeHit(boss.damage); return true;
				}
			}; break;
			// Kinds 8 and 9 share the bulletFrames[4] size, and kinds 10 and 11 share the
			// bulletFrames[2] size. Both pairs are removed on contact like kinds 1 and 5.
			case 8:
			case 9: {px = (short)(p.posX+scrollX);
				py = p.posY; pw = bulletFrames[4][2]; ph = bulletFrames[4][3];
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					hero.takeHit(boss.damage);
					missiles.removeElement(p); return true;
				}
			}; break;
			case 10:
			case 11: {px = (short)(p.posX+scrollX);
				py = p.posY; pw = bulletFrames[2][2]; ph = bulletFrames[2][3];
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					hero.takeHit(boss.damage);
					missiles.removeElement(p); return true;
				}
			}; break;
			}
		}
	} break;
	// These states use the full standing box from heroFrames[0], unlike state 3's heroFrames[19].
	case 0:
	case 1:
	case 2:
	case 5:
	case 6: {
		xx = hero.posX; yy = hero.posY; ww = heroFrames[0][2]; hh = heroFrames[0][3];
		for (int i = 0; i < missiles.size(); i++) {
			Projectile p = (Projectile) missiles.elementAt(i);
			int px = 0; int py = 0; int pw = 0; int ph = 0;
			switch (p.kind) {
			case 1: {
				px = (short)(p.posX+scrollX);
				py = p.posY; pw = projectileFrames[0][2]; ph = projectileFrames[0][3];
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					hero.takeHit(boss.damage);
					missiles.removeElement(p); return true;
				}
			}; break;
			case 5: {
				px = (short)(p.posX+scrollX);
				py = p.posY; pw = bulletFrames[0][2]; ph = bulletFrames[0][3];
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					hero.takeHit(boss.damage);
					missiles.removeElement(p); return true;
				}
			}; break;
			case 6: {
				px = (short)(p.posX+scrollX+6);
				py = p.posY; pw = 10; ph = 60;
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					hero.takeHit(boss.damage); return true;
				}
			}; break;
			case 7: {
				px = (short)(p.posX+scrollX+4);
				py = p.posY; pw = 10; ph = 60;
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					hero.takeHit(boss.damage); return true;
				}
			}; break;
			case 8:
			case 9: {
				px = (short)(p.posX+scrollX);
				py = p.posY; pw = bulletFrames[4][2]; ph = bulletFrames[4][3];
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					hero.takeHit(boss.damage);
					missiles.removeElement(p); return true;
				}
			}; break;
			case 10:
			case 11: {
				px = (short)(p.posX+scrollX);
				py = p.posY; pw = bulletFrames[2][2]; ph = bulletFrames[2][3];
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					hero.takeHit(boss.damage);
					missiles.removeElement(p); return true;
				}
			}; break;
			}
		}
	} break;
	case 7:
	case 8: {
		// In states 7 and 8 the hero can be hurt only on the half behind the facing side. For a 40
		// px frame facing left the box is posX+12..posX+40. The front half is the attack box used
		// in checkAttackOnBoss and checkEnemyContacts.
		xx = hero.facingLeft ? (short)(hero.posX + heroFrames[0][2] / 2 - 8)
				: hero.posX;
		// The rear box is half the frame plus 8 wide. A 40 px frame facing right covers posX to
		// posX+28.
		yy = hero.posY;
		ww = (short) (heroFrames[0][2] / 2 + 8);
		hh = heroFrames[0][3];
		for (int i = 0; i < missiles.size(); i++) {
			Projectile p = (Projectile) missiles.elementAt(i);
			int px = 0; int py = 0; int pw = 0; int ph = 0;
			switch (p.kind) {
			case 1: {
				px = (short)(p.posX+scrollX);
				py = p.posY; pw = projectileFrames[0][2]; ph = projectileFrames[0][3];
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					hero.takeHit(boss.damage);
					missiles.removeElement(p); return true;
				}
			}; break;
			case 5: {
				px = (short)(p.posX+scrollX);
				py = p.posY; pw = bulletFrames[0][2]; ph = bulletFrames[0][3];
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					hero.takeHit(boss.damage);
					missiles.removeElement(p); return true;
				}
			}; break;
			case 6: {
				px = (short)(p.posX+scrollX+6);
				py = p.posY; pw = 10; ph = 60;
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					hero.takeHit(boss.damage); return true;
				}
			}; break;
			case 7: {
				px = (short)(p.posX+scrollX+4);
				py = p.posY; pw = 10; ph = 60;
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					hero.takeHit(boss.damage); return true;
				}
			}; break;
			case 8:
			case 9: {
				px = (short)(p.posX+scrollX);
				py = p.posY; pw = bulletFrames[4][2]; ph = bulletFrames[4][3];
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					hero.takeHit(boss.damage);
					missiles.removeElement(p); return true;
				}
			}; break;
			case 10:
			case 11: {
				px = (short)(p.posX+scrollX);
				py = p.posY; pw = bulletFrames[2][2]; ph = bulletFrames[2][3];
				if (Util.intersects(xx, yy, ww, hh, px, py, pw, ph)) {
					hero.takeHit(boss.damage);
					missiles.removeElement(p); return true;
				}
			}; break;
			}
		}
	} break;
	}
	return false;
}

/**
 * Body contact with the boss hurts the hero only on stage 2, and only while boss.actionState is 0
 * or 7. On any other stage or action, and for hero states not listed, it returns false. Boss
 * coordinates are already screen positions, so no scrollX is added. The boss box is always
 * bossPhase2Frames[1], whatever boss.phase holds.
 */
boolean checkBossHits(Graphics g) {
	if(guardSeed4 != Guard.seeds[4]) return false;
	int xx = 0;
	int yy = 0;
	int ww = 0;
	int hh = 0;

	switch (hero.state) {
	case 3: {
		xx = hero.posX; yy = hero.posY; ww = heroFrames[19][2]; hh = heroFrames[19][3];
		// The stage switch has only case 2, so stages 1 and 3 skip boss contact damage completely.
		switch (GameCanvas.stage) {
		case 2: {
			int px = 0;
			int py = 0;
			int pw = 0;
			int ph = 0;
			switch (boss.actionState) {
				case 0:
				case 7: {
					px = boss.posX;
					py = boss.posY;
					pw = bossPhase2Frames[1][2];
					ph = bossPhase2Frames[1][3];
					if (Util.intersects(xx, yy, ww, hh,
							px, py, pw, ph)) {
						hero.takeHit(boss.damage);
						return true;
					}
				} break;
			}
		} break;
		}
	} break;
	// States 7 and 8 use the same rear box as checkMissileHits, so the half that faces the boss
	// cannot be hurt by touching it.
	case 7:
	case 8: {
		xx = hero.facingLeft ? (short)(hero.posX + heroFrames[0][2] / 2 - 8)
				: hero.posX;
		yy = hero.posY;
		ww = (short)(heroFrames[0][2] / 2 + 8);
		hh = heroFrames[0][3];
		switch (GameCanvas.stage) {
		case 2: {
			int px = 0;
			int py = 0;
			int pw = 0;
			int ph = 0;
			switch (boss.actionState) {
				case 0:
				case 7: {
					px = boss.posX;
					py = boss.posY;
					pw = bossPhase2Frames[1][2];
					ph = bossPhase2Frames[1][3];
					if (Util.intersects(xx, yy, ww, hh,
							px, py, pw, ph)) {
						hero.takeHit(boss.damage);
						return true;
					}
				} break;
			}
		} break;
		}
	} break;
	case 0:
	case 1:
	case 2:
	case 5:
	case 6: {
		xx = hero.posX; yy = hero.posY; ww = heroFrames[0][2]; hh = heroFrames[0][3];
		switch (GameCanvas.stage) {
		case 2: {
			int px = 0;
			int py = 0;
			int pw = 0;
			int ph = 0;
			switch (boss.actionState) {
				case 0:
				case 7: {
					px = boss.posX;
					py = boss.posY;
					pw = bossPhase2Frames[1][2];
					ph = bossPhase2Frames[1][3];
					if (Util.intersects(xx, yy, ww, hh,
							px, py, pw, ph)) {
						hero.takeHit(boss.damage);
						return true;
					}
				} break;
			}
		} break;
		}
	} break;
	}
	return false;
}

/**
 * Draws one sparkle frame from GameCanvas.bloodImage at screen position (_x, _y). Each call moves
 * frame on by one, so calling it once per paint loops sparkleSequence. With a 4-entry sequence,
 * calls 0 to 4 use entries 0, 1, 2, 3, 0.
 */
void drawFrame(Graphics g, short _x, short _y) {
	if(guardSeed7 != Guard.seeds[7]) return;
	short i = AnimData.sparkleSequence[frame++ % AnimData.sparkleSequence.length];
	Util.drawRegion(g, GameCanvas.bloodImage, _x,_y, AnimData.sparkleFrames[i][0], AnimData.sparkleFrames[i][1],
			AnimData.sparkleFrames[i][2], AnimData.sparkleFrames[i][3], Graphics.LEFT | Graphics.TOP);
}

/**
 * Draws the HUD strip that starts at y 284: the background, the energy bar, the fire icon, the
 * level icon and two counters. It uses fixed pixel positions, so it depends on the screen layout
 * those numbers assume.
 */
void drawHud(Graphics g) {
	if(guardSeed6 != Guard.seeds[6]) return;
	short y = 284;
	Util.drawRegion(g, GameCanvas.interfaceImage,
			0, y, 0, 0,   
			GameCanvas.interfaceImage.getWidth(), GameCanvas.interfaceImage.getHeight(), Graphics.LEFT | Graphics.TOP);

	Util.drawRegion(g, GameCanvas.interface1Image, 3,
			286, AnimData.hudBarFrames[0][0], AnimData.hudBarFrames[0][1], AnimData.hudBarFrames[0][2], AnimData.hudBarFrames[0][3],
			Graphics.LEFT | Graphics.TOP);
	// The bar's drawn width is 5 px per energy point plus 2. Energy 4 gives 22 px, and energy 20,
	// the most checkEffectPickups sets, gives 102 px.
	Util.drawRegion(g, GameCanvas.interface1Image, 25,
			298, AnimData.hudBarFrames[1][0], AnimData.hudBarFrames[1][1], hero.energy*5+2, AnimData.hudBarFrames[1][3],
			Graphics.LEFT | Graphics.TOP);

	// The icon switches on hero.canFire, which checkEffectPickups sets when a kind 2 pickup is
	// taken.
	if (hero.canFire) {
		Util.drawRegion(g, GameCanvas.wuping21Image, 133, y+4, 0, 0,
				GameCanvas.wuping2Image.getWidth(), GameCanvas.wuping2Image.getHeight(), Graphics.LEFT | Graphics.TOP);
	} else {
		Util.drawRegion(g, GameCanvas.wuping2Image, 133, y+4, 0, 0,
				GameCanvas.wuping2Image.getWidth(), GameCanvas.wuping2Image.getHeight(), Graphics.LEFT | Graphics.TOP);
	}

	// The level icon is levelIconFrames[stage-1]. Other levels draw no icon.
	switch (GameCanvas.stage) {
	case 1: {
		Util.drawRegion(g, GameCanvas.number2Image, 158,
				292, AnimData.levelIconFrames[0][0], AnimData.levelIconFrames[0][1], AnimData.levelIconFrames[0][2], AnimData.levelIconFrames[0][3],
				Graphics.LEFT | Graphics.TOP);
		break;
	}
	case 2: {
		Util.drawRegion(g, GameCanvas.number2Image, 158,
				292, AnimData.levelIconFrames[1][0], AnimData.levelIconFrames[1][1], AnimData.levelIconFrames[1][2], AnimData.levelIconFrames[1][3],
				Graphics.LEFT | Graphics.TOP);
		break;
	}
	case 3: {
		Util.drawRegion(g, GameCanvas.number2Image, 158,
				292, AnimData.levelIconFrames[2][0], AnimData.levelIconFrames[2][1], AnimData.levelIconFrames[2][2], AnimData.levelIconFrames[2][3],
				Graphics.LEFT | Graphics.TOP);
		break;
	}
	}

	// accumulated ends at column 93 and remaining ends at column 45, both on row 288 chosen inside
	// drawNumber.
	drawNumber(g, hero.accumulated, 93);
	drawNumber(g, hero.remaining, 45);

}

// draws the number right to left, one 8px digit at a time, ending at column x
public void drawNumber(Graphics graphics, int value, int x) {
	if(guardSeed1 != Guard.seeds[1]) return;
	int y = 288;
	// The ones digit goes at column x. Values of 100 and above recurse with value/10 one glyph to
	// the left. For 345: 5 at x, then 4 at x-8 and 3 at x-16. Values 0..9 draw one glyph.
	int tens = value / 10;
	int ones = value % 10;
	// For exactly 100, tens is 10, so 0 is drawn at x and the call recurses with 10. That call
	// draws 0 at x-8 and 1 at x-16.
	if (tens >= 10) {
		// Digit glyphs are 8 by 8 cells laid out 0 to 9 across number1Image, so digit d starts at
		// source x d*8.
		Util.drawRegion(graphics, GameCanvas.number1Image, x, y, ones * 8, 0, 8, 8,
				Graphics.TOP | Graphics.LEFT);
		x -= 8;
		drawNumber(graphics, tens, x);
		return;
	}
	Util.drawRegion(graphics, GameCanvas.number1Image, x, y, ones * 8, 0, 8, 8, Graphics.LEFT | Graphics.TOP);
	// Only 10..99 reach this test as true. For 57, 7 goes at x and 5 at x-8.
	if (value >= 10) {
		Util.drawRegion(graphics, GameCanvas.number1Image, x - 8, y, tens * 8, 0,
				8, 8, Graphics.LEFT | Graphics.TOP);
	}
}

/**
 * Draws n as two digit pairs with a separator between them, centred on _x. With _x 210 the digits
 * sit at 195, 201, 213 and 219, and the separator sits at 207. Glyphs are 5 by 9 cells of
 * timeImage, digits 0 to 9 first and the separator at source x 50.
 */
void drawTime(Graphics g, int _x, int _y, int n) {
	if(guardSeed7 != Guard.seeds[7]) return;
	final int MAX_DIGITS = 4;
	// n must be 0..9999. digitCountActual counts characters, so a five-digit value would drive the
	// first loop down to index -1.
	int digitCountActual = String.valueOf(n).length();
	byte[] digits = new byte[MAX_DIGITS];
	int DISTANCE_BETWEEN_DIGIT = 6;
	// Fills digits from the right. For 700, slots 3, 2 and 1 get 0, 0 and 7, and n ends at 0.
	for (int i = MAX_DIGITS - 1; i >= 0 + (MAX_DIGITS - digitCountActual); --i) {
		digits[i] = (byte) (n % 10);
		n /= 10;
	}
	// Clears the leading slots; for 700 only slot 0. The array is new, so they already hold 0.
	for (int i = 0 + (MAX_DIGITS - digitCountActual) - 1; i >= 0; --i) {
		digits[i] = 0;
	}

	// This works out to _x - 3. (4+1)*5/2 is 12 in integer division, and -12+10-1 is -3, which is
	// slot 2 of the 6 px grid starting at _x-15.
	int x = _x - ((MAX_DIGITS + 1) * 5 / 2) + 10 - 1;

	// separator glyph sits after the ten digit glyphs
	Util.drawRegion(g, GameCanvas.timeImage, x, _y, 50, 0, 5, 9,
			Graphics.TOP | Graphics.LEFT);
	for (int i = 0; i < MAX_DIGITS; i++) {
		// leave a gap after the first two digits for the separator
		int j = (i < 2) ? i : (i + 1);
		Util.drawRegion(
				g,
				GameCanvas.timeImage,
				_x - ((MAX_DIGITS + 1) * 3) + j
						* DISTANCE_BETWEEN_DIGIT, _y, digits[i] * 5, 0,
				5, 9

				, Graphics.TOP | Graphics.LEFT);
	}
}

/**
 * Uses the same three hero boxes as checkMissileHits. Every shot uses the projectileFrames[1]
 * size, costs 2 and is removed on contact. Hero states outside those listed take no shot damage,
 * and only the first overlapping shot counts per call.
 */
boolean checkShotHits(Graphics g) {
	if(guardSeed0 != Guard.seeds[0]) return false;
	int xx = 0;
	int yy = 0;
	int ww = 0;
	int hh = 0;
	switch (hero.state) {
	case 3: {
		xx = hero.posX; yy = hero.posY;
		ww = heroFrames[19][2]; hh = heroFrames[19][3];
		for (int i = 0; i < shots.size(); i++) {
			Projectile p = (Projectile) shots.elementAt(i);
			if (Util.intersects(xx, yy, ww, hh,
					(short)(p.posX + scrollX), p.posY,
					projectileFrames[1][2], projectileFrames[1][3])) {
				// Shots always pass 2 to takeHit, whatever the boss phase.
				hero.takeHit(2);
				shots.removeElement(p);
				return true;
			}
		}
	}
		break;
	case 0:
	case 1:
	case 2:
	case 5:
	case 6: {
		xx = hero.posX;
		yy = hero.posY;
		ww = heroFrames[0][2];
		hh = heroFrames[0][3];
		for (int i = 0; i < shots.size(); i++) {
			Projectile p = (Projectile) shots.elementAt(i);
			if (Util.intersects(xx, yy, ww, hh,
					(short)(p.posX + scrollX), p.posY, projectileFrames[1][2], projectileFrames[1][3])) {
				hero.takeHit(2);
				shots.removeElement(p);
				return true;
			}
		}
	}
		break;
	case 7:
	case 8: {
		xx = hero.facingLeft ? (short)(hero.posX + heroFrames[0][2] / 2 - 8)
				: hero.posX;
		yy = hero.posY;
		ww = (short) (heroFrames[0][2] / 2 + 8);
		hh = heroFrames[0][3];
		for (int i = 0; i < shots.size(); i++) {
			Projectile p = (Projectile) shots.elementAt(i);
			if (Util.intersects(xx, yy, ww, hh,
					(short)(p.posX + scrollX), p.posY, projectileFrames[1][2], projectileFrames[1][3])) {
				hero.takeHit(2);
				shots.removeElement(p);
				return true;
			}
		}
	}
		break;
	}
	return false;
}

/**
 * Contact damage from enemies, at most one hit per call. The enemy states that hurt are: type 1 in
 * state 7, type 4 in 9 or 11, and type 5 in 7, using its larger enemyType5Frames[2] box and the
 * enemy's own damage, or in 5 for a fixed 1. Types 2 and 3 never hurt by contact here. Enemies are
 * not removed, so a lasting overlap calls takeHit again on later frames.
 */
boolean checkEnemyHits(Graphics g) {
	if(guardSeed3 != Guard.seeds[3]) return false;
	int xx = 0;
	int yy = 0;
	int ww = 0;
	int hh = 0;
	switch (hero.state) {
	case 3: {
		xx = hero.posX; yy = hero.posY; ww = heroFrames[19][2]; hh = heroFrames[19][3];
		// The type comes from row i of the spawn table, not from the Enemy object, so both arrays
		// must stay the same length and order.
		for (int i = 0; i < enemySpawns.length; i++) {
			byte type = (byte) enemySpawns[i][2];
			int ex = 0; int ey = 0; int ew = 0; int eh = 0;
			switch (type) {
			case 1: {
				ex = (short) (enemies[i].posX + scrollX); ey = enemies[i].posY;
				ew = enemyType1Frames[0][2]; eh = enemyType1Frames[0][3];
				switch (enemies[i].state) {
				case 7: {
					if (Util.intersects(xx, yy, ww, hh,
							ex, ey, ew, eh)) {
						hero.takeHit(enemies[i].damage); return true;
					}
				} break;
				}
			} break;
			case 4: {
				ex = (short) (enemies[i].posX + scrollX); ey = enemies[i].posY;
				ew = enemyType4Frames[0][2];
				eh = enemyType4Frames[0][3];
				switch (enemies[i].state) {
				case 9:
				case 11: {
					if (Util.intersects(xx, yy, ww, hh,
								ex, ey, ew, eh)) {
						hero.takeHit(enemies[i].damage); return true;
					}
				} break;
				}
			} break;
			case 5: {
				ex = (short) (enemies[i].posX + scrollX);
				ey = enemies[i].posY;
				ew = enemyType5Frames[0][2];
				eh = enemyType5Frames[0][3];
				switch (enemies[i].state) {
				case 7: {
					if (Util.intersects(xx, yy, ww, hh,
							ex, ey, enemyType5Frames[2][2], enemyType5Frames[2][3])) {
						hero.takeHit(enemies[i].damage); return true;
					}
					break;
				}
				case 5: {
					if (Util.intersects(xx, yy, ww, hh,
							ex, ey, ew, eh)) {
						hero.takeHit(1); return true;
					}
					break;
				}
				}
			} break;
			}
		}
	} break;
	// Hero states not listed here, such as 4, skip enemy contact damage entirely.
	case 0:
	case 1:
	case 2:
	case 5:
	case 6: {
		xx = hero.posX;
		yy = hero.posY;
		ww = heroFrames[0][2];
		hh = heroFrames[0][3];
		for (int i = 0; i < enemySpawns.length; i++) {
			byte type = (byte) enemySpawns[i][2];
			int ex = 0; int ey = 0; int ew = 0; int eh = 0;
			switch (type) {
			case 1: {
				ex = (short) (enemies[i].posX + scrollX);
				ey = enemies[i].posY;
				ew = enemyType1Frames[0][2];
				eh = enemyType1Frames[0][3];
				switch (enemies[i].state) {
				case 7: {
					if (Util.intersects(xx, yy, ww, hh,
							ex, ey, ew, eh)) {
						hero.takeHit(enemies[i].damage); return true;
					}
				} break;
				}
			} break;
			case 4: {
				ex = (short) (enemies[i].posX + scrollX);
				ey = enemies[i].posY;
				ew = enemyType4Frames[0][2];
				eh = enemyType4Frames[0][3];
				switch (enemies[i].state) {
				case 9:
				case 11: {
					if (Util.intersects(xx, yy, ww, hh,
								ex, ey, ew, eh)) {
						hero.takeHit(enemies[i].damage); return true;
					}
				} break;
				}
			} break;
			case 5: {
				ex = (short) (enemies[i].posX + scrollX);
				ey = enemies[i].posY;
				ew = enemyType5Frames[0][2];
				eh = enemyType5Frames[0][3];
				switch (enemies[i].state) {
				case 5: {
					if (Util.intersects(xx, yy, ww, hh,
							ex, ey, ew, eh)) {
						hero.takeHit(1); return true;
					}
				} break;
				case 7: {
					if (Util.intersects(xx, yy, ww, hh,
							ex, ey, enemyType5Frames[2][2], enemyType5Frames[2][3])) {
						hero.takeHit(enemies[i].damage); return true;
					}
				} break;
				}
			} break;
			}
		}
	} break;
	// The rear box from checkMissileHits again. An enemy overlapping only the front half is left
	// to checkEnemyContacts, which hits it instead.
	case 7:
	case 8: {
		xx = hero.facingLeft ? (short)(hero.posX + heroFrames[0][2] / 2 - 8)
				: hero.posX;
		yy = hero.posY;
		ww = (short) (heroFrames[0][2] / 2 + 8); hh = heroFrames[0][3];
		for (int i = 0; i < enemySpawns.length; i++) {
			byte type = (byte) enemySpawns[i][2];
			int ex = 0; int ey = 0; int ew = 0; int eh = 0;switch (type) {
			case 1: {ex = (short) (enemies[i].posX + scrollX); ey = enemies[i].posY;
				ew = enemyType1Frames[0][2];eh = enemyType1Frames[0][3];
				switch (enemies[i].state) {
				case 7: {if (Util.intersects(xx, yy, ww, hh,ex, ey, ew, eh)) {
					hero.takeHit(enemies[i].damage); return true;}
				} break;}
			} break;
			case 4: {ex = (short) (enemies[i].posX + scrollX); ey = enemies[i].posY;
				ew = enemyType4Frames[0][2];eh = enemyType4Frames[0][3];
				switch (enemies[i].state) {
				case 9:
				case 11: {if (Util.intersects(xx, yy, ww, hh,ex, ey, ew, eh)) {
					hero.takeHit(enemies[i].damage); return true;}
				} break;
				}
			} break;
			case 5: {ex = (short) (enemies[i].posX + scrollX); ey = enemies[i].posY;
				ew = enemyType5Frames[0][2];eh = enemyType5Frames[0][3];
				switch (enemies[i].state) {
				case 5: {if (Util.intersects(xx, yy, ww, hh,ex, ey, ew, eh)) {
					hero.takeHit(1); return true;}
				} break;
				case 7: {if (Util.intersects(xx, yy, ww, hh,ex, ey, enemyType5Frames[2][2], enemyType5Frames[2][3])) {
					hero.takeHit(enemies[i].damage); return true;}
				} break;
				}
			} break;
			}
		}
	} break;
	}
	return false;
}

/**
 * Runs every collision check once in this fixed order. Each check stops at its first hit, so there
 * is at most one hit per check per frame. Platform pushback comes first, so the later checks see
 * the corrected hero.posX. All return values are ignored.
 */
void resolveCollisions(Graphics g) {
	if(guardSeed5 != Guard.seeds[5]) return;
	checkPlatformCollisions(g);
	checkSteleHits(g);
	checkEffectPickups(g);
	checkSpikeHits(g);
	checkBlockHits(g);
	checkEnemyHits(g);
	checkShotHits(g);
	checkMissileHits(g);
	checkBossHits(g);
	checkEnemyContacts(g);
	checkDropHits(g);
	checkDropCollisions(g);
	checkAttackOnBoss(g);
}

/**
 * Restarts the current GameCanvas.stage. The clock, end flag and scroll are reset before
 * level.init and the spawn code run. The hero, enemies, blocks, steles and boss are then rebuilt.
 * The four static lists are not emptied here.
 */
void reset() {
	if(guardSeed7 != Guard.seeds[7]) return;
	timer = startTimer;
	levelEnded = false;
	scrollX = 0;
	level.init();
	hero.reset();
	initEnemies();
	initBlocks();
	initSteles();
	boss.initLevel();
	GameCanvas.loadScreen((byte) 16);
}

/**
 * Loads the spawn table for the current stage and builds a fresh Enemy for each row. Column 2 of
 * each row is the type that the collision code switches on. The whole table and the row index go
 * to Enemy.init, which reads the rest.
 */
void initEnemies() {
	if(guardSeed1 != Guard.seeds[1]) return;
	// stage must be 1..3. Any other value keeps the previous arrays, or leaves them null on
	// first use, and the loop below then fails.
	switch (GameCanvas.stage) {
	case 1: {
		enemySpawns = new short[][] { 
				{ 120, 256, 1, 9 }, 
				{ 368, 256, 1, 9 }, 
				{ 490, 256, 1, 9 }, 
				{ 1105, 256, 1, 9 },
				{ 1312, 256, 1, 9 }, 
				{ 1620, 256, 1, 9 }, 
				{ 1967, 256, 1, 9 },
				{ 2080, 256, 1, 9 }, { 780, 256, 2, 9 }, { 1022, 256, 2, 9 },
				{ 1375, 256, 2, 9 }, { 1720, 256, 2, 9 }, { 2400, 256, 2, 9 },
				{ 2410, 256, 2, 9 }, { 691, 202, 3, 7 }, { 2304, 202, 3, 7 } };
	}		break;
	case 2: {
		enemySpawns = new short[][] {
				{ 228, 200, 4, 9 }, { 643, 200, 4, 9 }, { 1193, 200, 4, 9 },
				{ 1283, 200, 4, 9 }, { 1515, 200, 4, 9 }, { 1683, 200, 4, 9 },
				{ 2149, 200, 4, 9 }, { 2350, 200, 4, 9 },

				{ 423, 256, 2, 9 }, { 550, 256, 2, 9 }, { 1235, 256, 2, 9 },
				{ 1800, 256, 2, 9 }, { 2041, 256, 2, 9 }, { 2356, 256, 2, 9 },

				{ 516, 256, 1, 9 }, { 1130, 256, 1, 9 }, { 1896, 256, 1, 9 },
				{ 1991, 256, 1, 9 },

				{ 682, 256, 3, 7 }, { 2200, 256, 3, 7 } };
	}		break;
	case 3: {
		enemySpawns = new short[][] {

				{ 131, 256, 5, 5 }, { 206, 256, 5, 5 }, { 432, 256, 5, 5 },
				{ 490, 256, 5, 5 }, { 858, 256, 5, 5 }, { 1069, 256, 5, 5 },
				{ 1212, 256, 5, 5 }, { 1248, 256, 5, 5 }, { 1289, 256, 5, 5 },
				{ 1353, 256, 5, 5 },
				{ 1802, 256, 5, 5 }, { 1948, 256, 5, 5 }, { 2127, 256, 5, 5 },
				{ 2369, 256, 5, 5 },
				{ 2405, 256, 5, 5 }, { 2440, 256, 5, 5 },

				{ 323, 200, 4, 9 }, { 570, 200, 4, 9 }, { 850, 200, 4, 9 },
				{ 1296, 200, 4, 9 }, { 1420, 200, 4, 9 }, { 1776, 200, 4, 9 },
				{ 2161, 200, 4, 9 },

				{ 633, 256, 3, 7 }, { 1453, 256, 3, 7 }, };
	}		break;
	}
	// A new array every reset, so the Enemy objects from the previous attempt are dropped along
	// with their state.
	enemies = new Enemy[enemySpawns.length];
	for (int i = 0; i < enemySpawns.length; i++) {
		enemies[i] = new Enemy(this);
		enemies[i].init(enemySpawns, i);
	}
}

/**
 * Five steles per stage. As in initEnemies, a stage outside 1..3 keeps the earlier table or leaves
 * it null on first use, and the loop below then fails.
 */
void initSteles() {
	if(guardSeed0 != Guard.seeds[0]) return;
	switch (GameCanvas.stage) {
	case 1: {
		steleSpawns = new short[][] {
				// level 1
				{ 182, 256, 1, 0, 1 }, { 1117, 256, 1, 0, 1 },
				{ 1750, 256, 1, 0, 1 }, { 2152, 256, 1, 0, 1 },
				{ 2377, 256, 1, 0, 1 }, };
	}		break;
	case 2: {
		steleSpawns = new short[][] {
				// level 2

				{ 600, 256, 1, 0, 1 }, { 1297, 256, 1, 0, 1 },
				{ 1815, 256, 1, 0, 1 }, { 2160, 256, 1, 0, 1 },
				{ 2382, 256, 1, 0, 1 }, };
	}		break;
	case 3: {
		steleSpawns = new short[][] {
				// level 3
				{ 519, 256, 1, 0, 1 }, { 1185, 256, 1, 0, 1 },
				{ 1400, 256, 1, 0, 1 }, { 1912, 256, 1, 0, 1 },
				{ 2421, 256, 1, 0, 1 }, };
	}		break;
	}
	// steles is rebuilt to match steleSpawns, keeping the same-index pairing that paint and
	// checkSteleHits rely on.
	steles = new Spawner[steleSpawns.length];
	for (int i = 0; i < steleSpawns.length; i++) {
		steles[i] = new Spawner(this);
		steles[i].load(steleSpawns, i);
	}
}

/**
 * Stage 1 uses block types 1 and 2, which hurt the hero in checkBlockHits. Stage 2 uses types 3
 * and 4 and stage 3 uses type 5, which moveWithTerrain treats as footholds. A stage outside 1..3
 * keeps the earlier table.
 */
void initBlocks() {
	if(guardSeed2 != Guard.seeds[2]) return;
	switch (GameCanvas.stage) {
	case 1: {
		blockSpawns = new short[][] {
			{ 407, 256, 1, 7, }, { 858, 256, 1, 7 }, { 1665, 256, 1, 7, },
			{ 2101, 256, 1, 7 },
			{ 276, 130, 2, 13 }, { 950, 130, 2, 13 }, { 1255, 130, 2, 13 },
			{ 1560, 130, 2, 13 }, { 1890, 130, 2, 13 },
		};
	} break;
	case 2: {
		blockSpawns = new short[][] {
			{ 211, 218, 3, 0 }, { 228, 218, 3, 0 }, { 245, 218, 3, 0 },
			{ 262, 218, 3, 0 }, { 279, 218, 3, 0 }, { 296, 218, 3, 0 },
			{ 1442, 218, 3, 0 }, { 1459, 218, 3, 0 }, { 1476, 218, 3, 0 },
			{ 1493, 218, 3, 0 }, { 1510, 218, 3, 0 }, { 1527, 218, 3, 0 },
			{ 1544, 218, 3, 0 },

			{ 798, 230, 4, 0 }, { 918, 230, 4, 0 }, { 1600, 230, 4, 0 }, };
	} break;
	case 3: {
		blockSpawns = new short[][] {
			{ 304, 286, 5, 0 }, { 690, 286, 5, 0 }, { 760, 286, 5, 0 },
			{ 891, 286, 5, 0 }, { 1099, 286, 5, 0 }, { 1498, 286, 5, 0 },
			{ 1623, 286, 5, 0 }, { 1768, 286, 5, 0 }, { 1855, 286, 5, 0 },
			{ 1974, 286, 5, 0 }, { 2024, 286, 5, 0 }, { 2151, 286, 5, 0 },
			{ 2176, 286, 5, 0 }, { 2303, 286, 5, 0 },
		};
	} break;
	}
	// Rebuilt with the same length as blockSpawns, so blockSpawns[i][2] always gives the type of
	// blocks[i].
	blocks = new Trap[blockSpawns.length];
	for (int i = 0; i < blockSpawns.length; i++) { 
		blocks[i] = new Trap(this);
		blocks[i].init(blockSpawns, i);
	}
}

/**
 * paint calls this first on every frame. The flag is only ever set here, never cleared.
 */
void checkLevelEnd() {
	if(guardSeed6 != Guard.seeds[6]) return;
	if (scrollX < -2550) {
		levelEnded = true;
	}
}

// returns false once the hero's feet rest on ground, a platform or a block
boolean moveWithTerrain(Graphics g) {
	if(guardSeed0 != Guard.seeds[0]) return false;
	// The foot probe is a 4 by 4 box at posX+9, posY+4, in screen coordinates like all hero
	// positions.
	short xx = (short)(hero.posX + 9);
	short yy = (short)(hero.posY + 4);
	int ww = 4;
	int hh = 4;

	// Stages 1 and 2 have a flat floor box 480 wide and 28 tall from y 284. Touching it snaps
	// hero.posY to 256.
	int px = 0;
	int py = 284;
	int pw = 480;
	int ph = 28;

	g.setColor(0x33ff);
	switch (GameCanvas.stage) {
	case 1:
	case 2: {
		if (Util.intersects(xx, yy, ww, hh,
				px, py, pw, ph)) {
			hero.posY = 256;
			return false;
		}

		// Platforms off screen are skipped by a 50 by 50 bottom-left visibility test before any
		// overlap test.
		for (int i = 0; i < level.platformPositions.length; i++) {
			if (Util.isVisible(
					(scrollX + level.platformPositions[i][0]),
					level.platformPositions[i][1], 50, 50, Graphics.BOTTOM | Graphics.LEFT)) {
				int pxx = 0, pyy = 0, pww = 0, phh = 0;
				switch (level.platformPositions[i][2]) {
				case 0: {
					pxx = (short)(scrollX + level.platformPositions[i][0]);
					pyy = level.platformPositions[i][1];
					pww = platformFrames[0][2]; 
					phh = platformFrames[0][3];
					// The platform box is tested one platform height below its stored y, and a
					// landing puts hero.posY at that stored y.
					if (Util.intersects(xx, yy, ww, hh,
							pxx, pyy + phh, pww, phh)) {
						hero.posY = (short) pyy;
						return false;
					}
				}
					break;
				case 1: {
					pxx = (short)(scrollX + level.platformPositions[i][0]); 
					pyy = level.platformPositions[i][1];
					pww = platformFrames[1][2]; 
					phh = platformFrames[1][3];
					if (Util.intersects(xx, yy, ww, hh,
							pxx, pyy + phh, pww, phh)) {
						hero.posY = (short) pyy;
						return false;
					}

				} 	break;
				}
			}
		}
	} break;
	// Stage 3 has no flat floor, so the hero stands only on top tiles, ground tiles or type 5
	// blocks. Each tile's standable strip is the top 8 px of its image, and landing sets posY 8 px
	// above that strip. A tile at y 300 with a 40 px image gives a strip from 268 and posY 260.
	case 3: {
		for (int i = 0; i < level.topTiles.length; i++) {
			if (Util.isVisible(
					(scrollX + level.topTiles[i][0]),
					level.topTiles[i][1] - GameCanvas.backdrop33Image.getHeight() + 8, 50,
					50, Graphics.BOTTOM | Graphics.LEFT)) {
				short x = (short) (scrollX + level.topTiles[i][0]);
				short y = (short) (level.topTiles[i][1]
						- GameCanvas.backdrop33Image.getHeight() + 8);
				short w = (short) GameCanvas.backdrop33Image.getWidth();
				int h = 8;
				if (Util.intersects(xx, yy, ww, hh, x, y,
						w, h)) {
					hero.posY = (short) (y - h);
					return false;
				}
			}
		}
		for (int i = 0; i < level.groundTiles.length; i++) {
			if (Util.isVisible(
					(scrollX + level.groundTiles[i][0]),
					level.groundTiles[i][1] - GameCanvas.backdrop34Image.getHeight() + 8, 50,
					50, Graphics.BOTTOM | Graphics.LEFT)) {
				short x = (short) (scrollX + level.groundTiles[i][0]);
				short y = (short) (level.groundTiles[i][1] - GameCanvas.backdrop34Image.getHeight() + 8);

				short w = (short) GameCanvas.backdrop34Image.getWidth();
				int h = 8;
				if (Util.intersects(xx, yy, ww, hh, x, y,
						w, h)) {
					hero.posY = (short) (y - h);
					return false;
				}
			}
		}
	} break;
	}
	// Blocks are checked on every stage after the terrain, in their landable states only: type 3
	// in state 0, type 4 in 0 or 17, and type 5 in 0 or 6. A landing sets the block's landed flag.
	for (int i = 0; i < blockSpawns.length; i++) {
		if (Util.isVisible(
				(blocks[i].posX + scrollX),
				blocks[i].posY, 50, 50, Graphics.BOTTOM | Graphics.LEFT)) {
			switch (blockSpawns[i][2]) {
			case 3: {
				switch (blocks[i].state) {
				case 0:
				case 6: {
					short pxx = (short) (blocks[i].posX + scrollX);
					short pyy = blocks[i].posY;
					short pww = (short)GameCanvas.boardImage.getWidth();
					short phh = (short)GameCanvas.boardImage.getHeight();
					switch (blocks[i].state) {
					case 0: {
						if (Util.intersects(xx, yy, ww, hh,
								pxx, pyy, pww, phh)) {
							// Board and wood blocks put the hero one image height above the
							// block's y. Type 5 instead uses an 8 px strip, like the stage 3
							// tiles.
							hero.posY = (short) (pyy - phh);
							blocks[i].landed = true;
							return false;
						}
					} break;
					}
				} break;
				}
			} break;
			case 4: {
				switch (blocks[i].state) {
				case 0:
				case 17: {

					short pxx = (short) (blocks[i].posX + scrollX);
					short pyy = blocks[i].posY;
					short pww = (short) GameCanvas.woodImage.getWidth();
					short phh = (short) GameCanvas.woodImage.getHeight();
					if (Util.intersects(xx, yy, ww, hh,
							pxx, pyy, pww, phh)) {
						hero.posY = (short) (pyy - phh);
						blocks[i].landed = true;
						return false;
					}
					// A visible type 4 block in state 0 or 17 that the feet miss gets landed
					// cleared. This only happens if the loop reaches it before an earlier landing
					// returns, and the other types leave landed as it was.
					blocks[i].landed = false;
				} break;
				}
			} break;
			case 5: {
				switch (blocks[i].state) {
				case 0:
				case 6: {

					short pxx = (short) (blocks[i].posX + scrollX);
					short pyy = (short) (blocks[i].posY
							- GameCanvas.backdrop32Image.getHeight() + 8);
					short pww = (short) GameCanvas.backdrop32Image.getWidth();
					int phh = 8;
					if (Util.intersects(xx, yy, ww, hh,
							pxx, pyy, pww, phh)) {
						hero.posY = (short) (pyy - phh);
						blocks[i].landed = true;
						return false;
					}
				} break;
				}
			} break;
			}
		}
	}
	// Nothing under the feet.
	return true;
}

void updateEnemies() {
	if(guardSeed0 != Guard.seeds[0]) return;
	for (int i = 0; i < enemySpawns.length; i++) {
		if (enemies[i].health <= 0) {

		}
	}
}

/**
 * Does one whole frame. It checks the level end, then draws back to front: level, steles, boss,
 * hero, enemies, blocks, the four lists and the HUD. Next it runs collisions on the positions just
 * drawn, then updates every actor and list, advances the boss and ticks the clock. Enemies and
 * blocks are drawn after the hero, so they overlap it on screen.
 */
void paint(Graphics g) {
	if(guardSeed2 != Guard.seeds[2]) return;
	checkLevelEnd();
	level.paintLevel(g);
	for (int i = 0; i < steleSpawns.length; i++) {
		steles[i].draw(g);
	}
	boss.paint(g);
	hero.draw(g);
	for (int i = 0; i < enemySpawns.length; i++) {
		enemies[i].draw(g);

	}
	for (int i = 0; i < blockSpawns.length; i++) {
		blocks[i].draw(g);

	}
	for (int i = 0; i < drops.size(); i++) {
		Projectile pro = (Projectile) drops.elementAt(i);
		pro.draw(g);
	}
	for (int i = 0; i < shots.size(); i++) {
		Projectile pro = (Projectile) shots.elementAt(i);
		pro.draw(g);
	}
	for (int i = 0; i < missiles.size(); i++) {
		Projectile pro = (Projectile) missiles.elementAt(i);
		pro.draw(g);
	}
	for (int i = 0; i < effects.size(); i++) {
		Effect eff = (Effect) effects.elementAt(i);
		eff.draw(g);
	}
	drawHud(g);
	// Collisions sit between drawing and updating, so hits are judged on the same positions the
	// player sees this frame.
	resolveCollisions(g);
	hero.update(g);

	for (int i = 0; i < enemySpawns.length; i++) {
		enemies[i].update(g);

	}
	for (int i = 0; i < blockSpawns.length; i++) {
		blocks[i].update();

	}
	
	for (int i = 0; i < steleSpawns.length; i++) {
		steles[i].update();

	}
	// Every list is moved after collisions, so a projectile removed by a hit this frame is not
	// moved again.
	for (int i = 0; i < drops.size(); i++) {
		Projectile pro = (Projectile) drops.elementAt(i);
		pro.move();
	}

	for (int i = 0; i < shots.size(); i++) {
		Projectile pro = (Projectile) shots.elementAt(i);
		pro.move();
	}
	for (int i = 0; i < missiles.size(); i++) {
		Projectile pro = (Projectile) missiles.elementAt(i);
		pro.move();
	}
	boss.advance();

	// Runs last and lowers timer by one, so the clock counts paint calls.
	drawClock(g);
}

/**
 * Tests hero projectiles against the boss. The target depends on boss.phase: phases 1 and 2 use
 * the whole body in actionState 0 or 7, and phase 3 uses only a 20 by 27 box at (posX+66, posY-22)
 * in actionState 7. Only the first hit per call counts.
 */
boolean checkDropCollisions(Graphics g) {
	if(guardSeed4 != Guard.seeds[4]) return false;
	for (int i = 0; i < drops.size(); i++) {
		Projectile pro = (Projectile) drops.elementAt(i);

		int px = 0; int py = 0; int pw = 0; int ph = 0;
		int xx = 0; int yy = 0; int ww = 0; int hh = 0;

		int sx = 0;	int sy = 0;
		switch (pro.kind) {
		case 3: {
			px = (short)(pro.posX + scrollX); py = pro.posY;
			pw = projectileFrames[2][2]; ph = projectileFrames[2][3];
			switch (boss.phase) {
			case 1: {
				switch (boss.actionState) {
				case 0:
				case 7: {
					xx = boss.posX; yy = boss.posY;
					// Phase 1 takes its width from bossPhase1Frames[1] and its height from
					// bossPhase1Frames[0].
					ww = bossPhase1Frames[1][2]; hh = bossPhase1Frames[0][3];
					// sx/sy is where boss.hit receives its impact point: the boss's left edge
					// when facing left, otherwise 6 px in, and 44 px above its top.
					sx = (short) (boss.facingLeft ? xx : xx + 6);
					sy = (short)(yy - 44);
					if (Util.intersects(px, py, pw, ph,
							xx, yy, ww, hh)) {
						boss.hit(hero.attackLevel, g, (short) sx, (short) sy);
						drops.removeElement(pro); return true;
					}
				} break;
				}
			} break;
			case 2: {
				switch (boss.actionState) {
				case 0:
				case 7: {
					xx = boss.posX; yy = boss.posY;
					ww = bossPhase2Frames[1][2]; hh = bossPhase2Frames[1][3];
					sx = (short) (boss.facingLeft ? xx : xx + 6);
					sy = (short)(yy - 44);
					if (Util.intersects(px, py, pw, ph,
							xx, yy, ww, hh)) {
						boss.hit(hero.attackLevel, g, (short) sx, (short) sy);
						drops.removeElement(pro); return true;
					}
				} break;
				}
			} break;
			case 3: {
				switch (boss.actionState) {
				case 7:
				{
					// A boss at (300, 150) gives a target box from (366, 128). Facing right,
					// boss.hit gets the point (372, 84).
					xx = (short)(boss.posX + 66); yy = (short)(boss.posY - 22);
					ww = 20; hh = 27;
					sx = (short) (boss.facingLeft ? xx : xx + 6);
					sy = (short)(yy - 44);
					if (Util.intersects(px, py, pw, ph,
							xx, yy, ww, hh)) {
						boss.hit(hero.attackLevel, g, (short) sx, (short) sy);
						drops.removeElement(pro); return true;
					}
				} break;
				}
			} break;
			}
		} break;
		// Kind 4 drops are not removed when they hit, so one that stays on the boss hits it again
		// on the next frame.
		case 4: {
			px = (short)(pro.posX + scrollX); py = pro.posY;
			pw = projectileFrames[5][2]; ph = projectileFrames[5][3];
			switch (boss.phase) {
			case 1: {
				switch (boss.actionState) {
				case 0:
				case 7: {
					xx = boss.posX; yy = boss.posY;
					ww = bossPhase1Frames[1][2]; hh = bossPhase1Frames[0][3];
					sx = (short) (boss.facingLeft ? xx : xx + 6);
					sy = (short)(yy - 44);
					if (Util.intersects(px, py, pw, ph,
							xx, yy, ww, hh)) {
						boss.hit(hero.attackLevel, g, (short) sx, (short) sy); return true;
					}
				} break;
				}
			} break;
			case 2: {
				switch (boss.actionState) {
				case 0:
				case 7: {
					xx = boss.posX; yy = boss.posY;
					ww = bossPhase2Frames[1][2]; hh = bossPhase2Frames[1][3];
					sx = (short) (boss.facingLeft ? xx : xx + 6);
					sy = (short)(yy - 44);
					if (Util.intersects(px, py, pw, ph,
							xx, yy, ww, hh)) {
						boss.hit(hero.attackLevel, g, (short) sx, (short) sy); return true;
					}
				} break;
				}
			} break;
			case 3: {
				switch (boss.actionState) {
				case 7:
				{
					xx = (short)(boss.posX + 66); yy = (short)(boss.posY - 22);
					ww = 20; hh = 27;
					sx = (short) (boss.facingLeft ? xx : xx + 6);
					sy = (short)(yy - 44);
					if (Util.intersects(px, py, pw, ph,
							xx, yy, ww, hh)) {
						boss.hit(hero.attackLevel, g, (short) sx, (short) sy); return true;
					}
				} break;
				}
			} break;
			}
		} break;
		}
	}
	return false;
}

/**
 * Tests hero projectiles against enemies, first hit only. The enemy states that can be hit are:
 * type 1 in 7, 9 or 11; types 2 and 4 in 9 or 11; type 3 in 7; and type 5 in 5. Kind 3 drops are
 * removed on a hit, while kind 4 drops stay in the list.
 */
boolean checkDropHits(Graphics g) {
	if(guardSeed7 != Guard.seeds[7]) return false;
	for (int i = 0; i < drops.size(); i++) {
		Projectile pro = (Projectile) drops.elementAt(i);

		int px = 0; int py = 0; int pw = 0; int ph = 0;
		switch (pro.kind) {
		case 3: {
			px = (short)(pro.posX + scrollX); py = pro.posY;
			pw = projectileFrames[2][2]; ph = projectileFrames[2][3];
			for (int j = 0; j < enemySpawns.length; j++) {
				int ex = 0; int ey = 0; int ew = 0; int eh = 0;
				// Type comes from the spawn row, so enemySpawns and enemies must stay aligned by
				// index.
				byte type = (byte) enemySpawns[j][2];
				int exx = 0; int eyy = 0;
				switch (type) {
				case 1: {
					ex = (short) (enemies[j].posX + scrollX);
					ey = enemies[j].posY;
					ew = enemyType1Frames[0][2]; eh = enemyType1Frames[0][3];
					// exx/eyy is the point handed to hit. The offsets per enemy type are
					// fixed numbers: -4 or +12 by facing, 34, 26 or 20 above.
					exx = enemies[j].facingLeft ? ex - 4 : ex + 12;
					eyy = (ey - 34);
					switch (enemies[j].state) {
					case 7:
					case 9:
					case 11: {
						if (Util.intersects(px, py, pw, ph,
								ex, ey, ew, eh)) {
							enemies[j].hit(hero.attackLevel, g, (short) exx, (short) eyy); drops.removeElement(pro); return true;
						}
					}
						break;
					}
				}
					break;
				case 2: {
					ex = (short) (enemies[j].posX + scrollX);
					ey = enemies[j].posY;
					ew = enemyType2Frames[0][2];
					eh = enemyType2Frames[0][3];
					exx = enemies[j].facingLeft ? ex : ex + 12;
					eyy = (ey - 20);
					switch (enemies[j].state) {
					case 9:
					case 11: {
						if (Util.intersects(px, py, pw, ph,
									ex, ey, ew, eh)) {
							enemies[j].hit(hero.attackLevel, g, (short) exx, (short) eyy); drops.removeElement(pro); return true;
						}
					}
						break;
					}
				}
					break;
				case 3: {
					ex = (short) (enemies[j].posX + scrollX);
					ey = enemies[j].posY;
					ew = enemyType3Frames[0][2];
					eh = enemyType3Frames[0][3];
					exx = enemies[j].facingLeft ? ex - 4 : ex + 12;
					eyy = (ey - 34);
					switch (enemies[j].state) {
					case 7: {
						if (Util.intersects(px, py, pw, ph,
									ex, ey, ew, eh)) {
							enemies[j].hit(hero.attackLevel, g, (short) exx, (short) eyy); drops.removeElement(pro); return true;
						}
					}
						break; 
					}
				}
					break;
				case 4: {
					ex = (short) (enemies[j].posX + scrollX);
					ey = enemies[j].posY;
					ew = enemyType4Frames[0][2];
					eh = enemyType4Frames[0][3];
					exx = ex;
					eyy = (ey - 26);
					switch (enemies[j].state) {
					case 9:
					case 11: {
						if (Util.intersects(px, py, pw, ph,
									ex, ey, ew, eh)) {
							enemies[j].hit(hero.attackLevel, g, (short) exx, (short) eyy); drops.removeElement(pro); return true;
						}
					}
						break;
					}
				}
					break;
				case 5: {
					ex = (short) (enemies[j].posX + scrollX);
					ey = enemies[j].posY;
					ew = enemyType5Frames[0][2];
					eh = enemyType5Frames[0][3];
					exx = ex;
					eyy = (ey - 20);
					switch (enemies[j].state) {
					case 5: {
						if (Util.intersects(px, py, pw, ph,
								ex, ey, ew, eh)) {
							enemies[j].hit(hero.attackLevel, g, (short) exx, (short) eyy); drops.removeElement(pro); return true;
						}
					}
						break;
					}
				}
					break;
				}
			}
		} break;
		// Kind 4 runs the same enemy table with the projectileFrames[5] size and does not remove
		// the drop.
		case 4: {
			px = (short)(pro.posX + scrollX); py = pro.posY;
			pw = projectileFrames[5][2]; ph = projectileFrames[5][3];
			for (int j = 0; j < enemySpawns.length; j++) {
				int ex = 0; int ey = 0; int ew = 0; int eh = 0;
				byte type = (byte) enemySpawns[j][2];
				int exx =0; int eyy = 0; 
				switch (type) {
				case 1: {
					ex = (short) (enemies[j].posX + scrollX);
					ey = enemies[j].posY;
					ew = enemyType1Frames[0][2]; eh = enemyType1Frames[0][3];
					exx = enemies[j].facingLeft ? ex - 4 : ex + 12;
					eyy = (ey - 34);
					switch (enemies[j].state) {
					case 7:
					case 9:
					case 11: {
						if (Util.intersects(px, py, pw, ph,
								ex, ey, ew, eh)) {
							enemies[j].hit(hero.attackLevel, g, (short) exx, (short) eyy); return true;
						}
					}
						break; 
					}
				}
					break;
				case 2: {
					ex = (short) (enemies[j].posX + scrollX);
					ey = enemies[j].posY;
					ew = enemyType2Frames[0][2];
					eh = enemyType2Frames[0][3];
					exx = enemies[j].facingLeft ? ex : ex + 12;
					eyy = (ey - 20);
					switch (enemies[j].state) {
					case 9:
					case 11: {
						if (Util.intersects(px, py, pw, ph,
									ex, ey, ew, eh)) {
							enemies[j].hit(hero.attackLevel, g, (short) exx, (short) eyy); return true;
						}
					}
						break;
					}
				}
					break;
				case 3: {
					ex = (short) (enemies[j].posX + scrollX);
					ey = enemies[j].posY;
					ew = enemyType3Frames[0][2];
					eh = enemyType3Frames[0][3];
					exx = enemies[j].facingLeft ? ex - 4 : ex + 12;
					eyy = (ey - 34);
					switch (enemies[j].state) {
					case 7: {
						if (Util.intersects(px, py, pw, ph,
									ex, ey, ew, eh)) {
							enemies[j].hit(hero.attackLevel, g, (short) exx, (short) eyy); return true;
						}
					}
						break;
					}
				}
					break;
				case 4: {
					ex = (short) (enemies[j].posX + scrollX); 
					ey = enemies[j].posY;
					ew = enemyType4Frames[0][2];
					eh = enemyType4Frames[0][3];
					exx = ex;
					eyy =(ey - 26);
					switch (enemies[j].state) {
					case 9:
					case 11: {
						if (Util.intersects(px, py, pw, ph,
									ex, ey, ew, eh)) {
							enemies[j].hit(hero.attackLevel, g, (short) exx, (short) eyy); return true;
						}
					}
						break;
					}
				}
					break;
				case 5: {
					ex = (short) (enemies[j].posX + scrollX);
					ey = enemies[j].posY;
					ew = enemyType5Frames[0][2];
					eh = enemyType5Frames[0][3];
					exx = ex;
					eyy = (ey - 20);
					switch (enemies[j].state) {
					case 5: {
						if (Util.intersects(px, py, pw, ph,
								ex, ey, ew, eh)) {
							enemies[j].hit(hero.attackLevel, g, (short) exx, (short) eyy); return true;
						}
					}
						break;
					}
				}
					break;
				}
			}
		} break;
		}
	}
	return false;
}

/**
 * Melee hit on the boss in hero states 7 and 8, using the front box. Facing left the box starts at
 * posX; facing right it starts at posX plus half the frame plus 6. It is half the frame plus 9
 * wide, so a 40 px frame facing right gives posX+26, 29 wide. Boss targets follow the same phase
 * rules as checkDropCollisions, and a lasting overlap calls boss.hit on every frame.
 */
boolean checkAttackOnBoss(Graphics g) {
	if(guardSeed3 != Guard.seeds[3]) return false;
	int xx = 0; int yy = 0; 
	int ww = 0; int hh = 0;
	// Any hero state other than 7 or 8 never damages the boss by melee.
	switch (hero.state) {
	case 7:
	case 8: {
		// && binds tighter than ||. State 7 always counts, while state 8 counts only when skill is
		// neither 2 nor 3.
		if (hero.skill != 2 && hero.skill != 3 || hero.state == 7) {
			xx = hero.facingLeft ? hero.posX
					: (short)(hero.posX + heroFrames[0][2] / 2
							+ 6);
			yy = hero.posY;
			ww = (short) (heroFrames[0][2] / 2 + 9);
			hh = heroFrames[0][3];
			int px = 0; int py = 0; int pw = 0; int ph = 0; int sx = 0; int sy = 0;
			switch (boss.phase) {
			case 1: {
				switch (boss.actionState) {
				case 0:
				case 7: {
					px = boss.posX; py = boss.posY;
					pw = bossPhase1Frames[1][2]; ph = bossPhase1Frames[0][3];
					sx = (short) (boss.facingLeft ? px : px + 6);
					sy = (short)(py - 44);
					if (Util.intersects(xx, yy, ww, hh,
							px, py, pw, ph)) {
						boss.hit(hero.attackLevel, g, (short) sx, (short) sy); return true;
					}
				} break;
				}
			} break;
			case 2: {
				switch (boss.actionState) {
				case 0:
				case 7: {
					px = boss.posX; py = boss.posY; pw = bossPhase2Frames[1][2]; ph = bossPhase2Frames[1][3];
					sx = (short) (boss.facingLeft ? px : px + 6);
					sy = (short)(py - 44);
					if (Util.intersects(xx, yy, ww, hh,
							px, py, pw, ph)) {
						boss.hit(hero.attackLevel, g, (short) sx, (short) sy); return true;
					}
				} break;
				}
			} break;
			case 3: {
				switch (boss.actionState) {
				case 7:
				{
					px = (short)(boss.posX + 66); py = (short)(boss.posY - 22);
					pw = 20; ph = 27;
					sx = (short) (boss.facingLeft ? px : px + 6);
					sy = (short)(py - 44);
					if (Util.intersects(xx, yy, ww, hh,
							px, py, pw, ph)) {
						boss.hit(hero.attackLevel, g, (short) sx, (short) sy); return true;
					}
				} break;
				}
			} break;
			}
		}
	} break;
	}
	return false;
}

/**
 * Melee hit on enemies, gated by the same state and skill test as checkAttackOnBoss. It uses the
 * same per-type enemy states as checkDropHits, and only the first enemy hit per call counts.
 */
boolean checkEnemyContacts(Graphics g) {
	if(guardSeed4 != Guard.seeds[4]) return false;
	int xx = 0; int yy = 0; int ww = 0; int hh = 0;
	switch (hero.state) {
	case 7:
	case 8: {
		if (hero.skill != 2 && hero.skill != 3 || hero.state == 7) {
			// Same front-half idea as checkAttackOnBoss with slightly different numbers. A 40 px
			// frame facing right gives a box from posX+28, 26 wide.
			xx = hero.facingLeft ? hero.posX
					: (short)(hero.posX + heroFrames[0][2] / 2 + 8);
			yy = hero.posY;
			ww = (short) (heroFrames[0][2] / 2 + 6);
			hh = heroFrames[0][3];
			for (int i = 0; i < enemySpawns.length; i++) {
				byte type = (byte) enemySpawns[i][2];
				int ex = 0; int ey = 0;
				int ew = 0; int eh = 0;
				int exx = 0; int eyy = 0;
				switch (type) {
				case 1: {
					ex = (short) (enemies[i].posX + scrollX); ey = enemies[i].posY;
					ew = enemyType1Frames[0][2]; eh = enemyType1Frames[0][3];
					exx = enemies[i].facingLeft ? ex - 4 : ex + 12;
					eyy = (ey - 34);
					switch (enemies[i].state) {
					case 7:
					case 9:
					case 11: {
						if (Util.intersects(xx, yy, ww, hh,
								ex, ey, ew, eh)) {
							enemies[i].hit(hero.attackLevel, g, (short) exx, (short) eyy); return true;
						}
					}
						break;
					}
				}
					break;
				case 2: {
					ex = (short) (enemies[i].posX + scrollX);
					ey = enemies[i].posY;
					ew = enemyType2Frames[0][2];
					eh = enemyType2Frames[0][3];
					exx = enemies[i].facingLeft ? ex : ex + 12;
					eyy = (ey - 20);
					switch (enemies[i].state) {
					case 9:
					case 11: {
						if (Util.intersects(xx, yy, ww, hh,
									ex, ey, ew, eh)) {
							enemies[i].hit(hero.attackLevel, g, (short) exx, (short) eyy); return true;
						}
					}
						break;
					}
				}
					break;
				case 3: {
					ex = (short) (enemies[i].posX + scrollX);
					ey = enemies[i].posY;
					ew = enemyType3Frames[0][2];
					eh = enemyType3Frames[0][3];
					exx = enemies[i].facingLeft ? ex - 4 : ex + 12;
					eyy = (ey - 34);
					switch (enemies[i].state) {
					case 7: {
						if (Util.intersects(xx, yy, ww, hh,
									ex, ey, ew, eh)) {
							enemies[i].hit(hero.attackLevel, g, (short) exx, (short) eyy); return true;
						}
					}
						break; 
					}
				}
					break;
				case 4: {
					ex = (short) (enemies[i].posX + scrollX);
					ey = enemies[i].posY;
					ew = enemyType4Frames[0][2];
					eh = enemyType4Frames[0][3];
					exx = ex;
					eyy = (ey - 26);
					switch (enemies[i].state) {
					case 9:
					case 11: {
						if (Util.intersects(xx, yy, ww, hh,
									ex, ey, ew, eh)) {
							enemies[i].hit(hero.attackLevel, g, (short) exx, (short) eyy); return true;
						}
					}
						break;
					}
				}
					break;
				case 5: {
					ex = (short) (enemies[i].posX + scrollX);
					ey = enemies[i].posY;
					ew = enemyType5Frames[0][2];
					eh = enemyType5Frames[0][3];
					exx = ex;
					eyy = (ey - 20);
					switch (enemies[i].state) {
					case 5: {
						if (Util.intersects(xx, yy, ww, hh,
								ex, ey, ew, eh)) {
							enemies[i].hit(hero.attackLevel, g, (short) exx, (short) eyy); return true;
						}
					}
						break;
					}
				}
					break;
				}
			}
		}
	} break;
	}
	return false;
}

/**
 * Damage from block types 1 and 2 only; types 3 to 5 are footholds handled in moveWithTerrain.
 * Unlike the other damage checks, states 7 and 8 use the full heroFrames[0] box here. Type 1 hurts
 * in state 7 with the blockFrames[2] size, and type 2 hurts in state 6 with blockFrames[0] or in
 * state 7 with a widened stone box.
 */
boolean checkBlockHits(Graphics g) {
	if(guardSeed2 != Guard.seeds[2]) return false;
	int xx = 0;
	int yy = 0;
	int ww = 0;
	int hh = 0;
	switch (hero.state) {
	case 3: {
		xx = hero.posX; yy = hero.posY; ww = heroFrames[19][2]; hh = heroFrames[19][3];
		for (int i = 0; i < blockSpawns.length; i++) {
			short type = blockSpawns[i][2];
			int sx = 0; int sy = 0; int sw = 0; int sh = 0;
			switch (type) {
			case 1: {
				switch (blocks[i].state) {
				case 7: {
					sx = (short)(blocks[i].posX + scrollX);
					sy = blocks[i].posY;
					sw = blockFrames[2][2];
					sh = blockFrames[2][3];
					if (Util.intersects(xx, yy, ww, hh,
							sx, sy, sw, sh)) {
						hero.takeHit(blocks[i].damage); return true;
					}
				} break;
				}
			} break;
			case 2: {
				switch (blocks[i].state) {
				case 6: {
					sx = (short)(blocks[i].posX + scrollX);
					sy = blocks[i].posY;
					sw = blockFrames[0][2];
					sh = blockFrames[0][3];
					if (Util.intersects(xx, yy, ww, hh,
							sx, sy, sw, sh)) {
						hero.takeHit(blocks[i].damage); return true;
					}
				} break;
				case 7: {
					// For a block at screen x 200 and a 30 px stone image, the state 7 box covers
					// x 155 to 215.
					sx = (short)(blocks[i].posX + scrollX - 45);
					sy = blocks[i].posY;
					sw = (short)(GameCanvas.stoneImage.getWidth() * 2);
					sh = (short)GameCanvas.stoneImage.getHeight();
					if (Util.intersects(xx, yy, ww, hh,
							sx, sy, sw, sh)) {
						hero.takeHit(blocks[i].damage); return true;
					}
				} break;
				}
			} break;
			}
		}
	} break;
	// State 4 and any other unlisted state take no block damage.
	case 0:
	case 1:
	case 2:
	case 5:
	case 6:
	case 7:
	case 8: {
		xx = hero.posX;
		yy = hero.posY;
		ww = heroFrames[0][2];
		hh = heroFrames[0][3];
		for (int i = 0; i < blockSpawns.length; i++) {
			short type = blockSpawns[i][2];
			int sx = 0; int sy = 0; int sw = 0; int sh = 0;
			switch (type) {
			case 1: {
				switch (blocks[i].state) {
				case 7: {
					sx = (short)(blocks[i].posX + scrollX);
					sy = blocks[i].posY;
					sw = blockFrames[2][2];
					sh = blockFrames[2][3];
					if (Util.intersects(xx, yy, ww, hh,
							sx, sy, sw, sh)) {
						hero.takeHit(blocks[i].damage); return true;
					}
				} break;
				}
			} break;
			case 2: {
				switch (blocks[i].state) {
				case 6: {
					sx = (short)(blocks[i].posX + scrollX);
					sy = blocks[i].posY;
					sw = blockFrames[0][2];
					sh = blockFrames[0][3];
					if (Util.intersects(xx, yy, ww, hh,
							sx, sy, sw, sh)) {
						hero.takeHit(blocks[i].damage); return true;
					}
				} break;
				case 7: {
					sx = (short)(blocks[i].posX + scrollX - 45);
					sy = blocks[i].posY;
					sw = (short)(GameCanvas.stoneImage.getWidth() * 2);
					sh = (short)GameCanvas.stoneImage.getHeight();
					if (Util.intersects(xx, yy, ww, hh,
							sx, sy, sw, sh)) {
						hero.takeHit(blocks[i].damage); return true;
					}
				} break;
				}
			} break;
			}
		}
	} break;
	}
	return false;
}

/**
 * The box is always heroFrames[0], and no hero state is excluded, including 4. Spike positions are
 * level coordinates, so scrollX is added.
 */
boolean checkSpikeHits(Graphics g) {
	if(guardSeed6 != Guard.seeds[6]) return false;
	short xx = hero.posX;
	short yy = hero.posY;
	short ww = heroFrames[0][2];
	short hh = heroFrames[0][3];
	// Spikes are not removed here, so an overlap calls takeHit(1) again on every frame it lasts.
	for (int i = 0; i < level.spikePositions.length; i++) {
		if (Util.intersects(xx, yy, ww, hh,
				(short)(scrollX +  level.spikePositions[i][0]), level.spikePositions[i][1],
				(short)GameCanvas.spineImage.getWidth(), (short)GameCanvas.spineImage.getHeight())) {
			hero.takeHit(1);
			return true;
		}
	}
	return false;
}

boolean checkSteleHits(Graphics g) {
	if(guardSeed0 != Guard.seeds[0]) return false;
	short xx = 0;
	short yy = 0;
	short ww = 0;
	short hh = 0;
	switch (hero.state) {
	// Steles react only to a hero in state 7. A stele switches from state 0 to 4 once, and later
	// overlaps are ignored until something else resets its state.
	case 7: {
		// heroFrames[13] gives the box used against the stele1Image size of every stele.
		xx = hero.posX; yy = hero.posY; ww = heroFrames[13][2]; hh = heroFrames[13][3];
		for (int i = 0; i < steleSpawns.length; i++) {
			if (Util.intersects(xx, yy, ww, hh,
					(short)(steles[i].posX + scrollX), steles[i].posY,
					(short)GameCanvas.stele1Image.getWidth(),
					(short)GameCanvas.stele1Image.getHeight())) {
				if (steles[i].state == 0) {
					steles[i].setState((byte) 4);
					return true;
				}
			}
		}
	} break;
	}
	return false;
}

// pushes the hero back out of a platform's side
boolean checkPlatformCollisions(Graphics g) {
	if(guardSeed5 != Guard.seeds[5]) return false;
	int xx = 0;
	int yy = 0;
	int ww = 0;
	int hh = 0;

	int px = 0;
	int py = 0;
	int pw = 0;
	int ph = 0;

	g.setColor(0xff00);
	// Facing left, a 4 by 8 probe sits just left of posX, starting 10 px above posY. A hit puts
	// the hero at the platform's right edge.
	if (hero.facingLeft) {
		xx = (short)(hero.posX - 4);
		yy = (short)(hero.posY - 10);
		ww = 4;
		hh = 8;
		for (int i = 0; i < level.platformPositions.length; i++) {



			switch (level.platformPositions[i][2]) {
			case 0: {
				px = (short)(scrollX + level.platformPositions[i][0]);
				py = (short)level.platformPositions[i][1];
				pw = platformFrames[0][2]; ph = platformFrames[0][3];

				// As in moveWithTerrain, the platform box is tested one platform height below its
				// stored y.
				if (Util.intersects(xx, yy, ww, hh,
						px, py + ph, pw, ph)) {
					// Only states 0, 1, 2 and 6 are pushed back and set to state 0. Other states
					// still make the method return true, without a push.
					if (hero.state == 1 || hero.state == 2
							|| hero.state == 0 || hero.state == 6) {
						hero.posX = (short) (px + pw);
						hero.setState((byte) 0);
					}


					return true;
				}
			} break;
			case 1: {
				px = (short)(scrollX + level.platformPositions[i][0]);
				py = (short)level.platformPositions[i][1];
				pw = platformFrames[1][2]; ph = platformFrames[1][3];

				// Type 1 platforms also push a hero in state 5 when posY is over 235.
				if (hero.posY > 235) {
					if (Util.intersects(xx, yy, ww, hh,
							px, py + ph, pw, ph)) {
						if (hero.state == 1 || hero.state == 2
								|| hero.state == 0 || hero.state == 6
								|| hero.state == 5) {
							hero.posX = (short) (px + pw);
							hero.setState((byte) 0);
						}
						return true;
					}
				} else {
					if (Util.intersects(xx, yy, ww, hh,
							px, py + ph, pw, ph)) {
						if (hero.state == 1 || hero.state == 2
								|| hero.state == 0 || hero.state == 6) {
							hero.posX = (short) (px + pw);
							hero.setState((byte) 0);


						}
						return true;
					}
				}
			}
				break;

			}
		}
	} else {
		// Facing right, the four locals swap roles. ww and hh hold the probe's x and y (right edge
		// of heroFrames[0], 10 px above posY), and xx and yy hold its 4 by 8 size. That is why
		// these intersects calls pass ww, hh, xx, yy.
		xx = 4;
		yy = 8;
		ww = (short)(hero.posX + heroFrames[0][2]);
		hh = (short)(hero.posY  - 10);
		for (int i = 0; i < level.platformPositions.length; i++) {
			switch (level.platformPositions[i][2]) {
			case 0: {
				px = (short)(scrollX + level.platformPositions[i][0]); py = (short)level.platformPositions[i][1];
				pw = platformFrames[0][2]; ph = platformFrames[0][3]; 

				if (Util.intersects(ww, hh, xx, yy,
						px, py + ph, pw, ph)) {
					if (hero.state == 1 || hero.state == 2
							|| hero.state == 0 || hero.state == 6) {
						// Puts the hero's right edge on the platform's left edge.
						hero.posX = (short) (px - heroFrames[0][2]);
						hero.setState((byte) 0);

					}
					return true;
				}
			} break;
			case 1: {
				px = (short)(scrollX + level.platformPositions[i][0]); py = (short)level.platformPositions[i][1];
				pw = platformFrames[1][2]; ph = platformFrames[1][3]; 

				if (hero.posY > 235) {
					if (Util.intersects(ww, hh, xx, yy,
							px, py + ph, pw, ph)) {
						if (hero.state == 1 || hero.state == 2
								|| hero.state == 0 || hero.state == 6
								|| hero.state == 5) {
							hero.posX = (short) (px - heroFrames[0][2]);
							hero.setState((byte) 0);
						}
						return true;
					}
				} else {
					if (Util.intersects(ww, hh, xx, yy,
							px, py + ph, pw, ph)) {
						if (hero.state == 1 || hero.state == 2
								|| hero.state == 0 || hero.state == 6) {
							hero.posX = (short) (px - heroFrames[0][2]);
							hero.setState((byte) 0);
						}
						return true;
					}
				}
			}
				break;

			}

		}
	}
	return false;
}

/**
 * Pickups are taken only while the effect is in state 0 and the hero is not in state 4. Setting
 * state 13 stops the same pickup from being taken twice. Kind 1 refills energy, and kind 2 adds
 * 2000 through addScore and enables firing. Only the first pickup per call counts.
 */
boolean checkEffectPickups(Graphics g) {
	if(guardSeed1 != Guard.seeds[1]) return false;
	short posX = hero.posX;
	short posY = hero.posY;
	short width = heroFrames[0][2];
	short height = heroFrames[0][3];
	for (int i = 0; i < effects.size(); i++) {
		int type = 0;
		int xx = 0;
		int yy = 0;
		// ww and hh are not sizes here: ww is the energy amount and hh the score amount.
		int ww = 10;
		int hh = 2000;
		Effect eff =(Effect) effects.elementAt(i);
		switch (eff.kind) {
		case 1: {
			switch (eff.state) {
			case 0:
				if (Util.intersects(posX, posY, width, height,
						(short)(eff.posX + scrollX), eff.posY,
						(short)GameCanvas.wuping1Image.getWidth(),
						(short)GameCanvas.wuping1Image.getHeight())&&hero.state!=4) {
					eff.setState((byte)13);
					// At 10 or less, addEnergy(10) is called; above 10, energy jumps straight to
					// 20. So energy 7 calls addEnergy(10), and energy 15 becomes 20.
					if (hero.energy <= ww) hero.addEnergy((short)ww); else
						hero.energy = 20;
					return true;
				}
				break;
			}
		} break;
		case 2: {
			switch (eff.state) {
			case 0:
				if (Util.intersects(posX, posY, width, height,
						(short)(eff.posX + scrollX), eff.posY,
						(short)GameCanvas.wuping2Image.getWidth(),
						(short)GameCanvas.wuping2Image.getHeight())&&hero.state!=4) {
					eff.setState((byte)13);
					hero.addScore(hh);
					hero.canFire= true;
					return true;
				}
				break;
			}
		} break;
		}
	}
	return false;
}



/**
 * Inserts hero.accumulated into a five-entry ranking, highest first, shifting lower entries down
 * and dropping the last. With ranks 500, 400, 300, 200, 100 and a score of 350, the result is 500,
 * 400, 350, 300, 200. A score equal to an entry is not inserted above it, and one below all five
 * is not stored.
 */
void updateHighScores() {
	if(guardSeed5 != Guard.seeds[5]) return;
	for (int i = 0; i < 5; i++) {
		if (hero.accumulated > GameCanvas.getRankScore(i)) { 
			for (int j = 4; j > i; j--) {
				GameCanvas.saveValue(j, GameCanvas.getRankScore(j - 1));
			}
			GameCanvas.saveValue(i, hero.accumulated);
			return;
		}
	}
}

// shows the remaining frame count as minute, tens-of-seconds and seconds digits (600 frames per minute)
void drawClock(Graphics g) {
	if(guardSeed0 != Guard.seeds[0]) return;
	// Timer 4200 gives 700, shown as 07:00. Timer 1234 gives 2*100 + 0*10 + 3 = 203, shown as
	// 02:03.
	drawTime(g, 210, 10, (timer / 600 * 100 + (timer % 600 ) / 100 * 10 + ((timer % 600 ) % 100) / 10));
	// Decrements after drawing, so the first frame after reset shows startTimer itself.
	timer--;
}




 static {
	 
     // Creates the four shared lists once, when the class loads. Every GameScene and every reset
     // uses these same instances.
     shots = new Vector();
     drops = new Vector();
     missiles = new Vector();
    
    effects = new Vector();
 }
}
