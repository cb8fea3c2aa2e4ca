/**
 * The values the guarded methods compare their constants with: checks[8..13] for GameCanvas,
 * checks[14..17] for Player2, checks[18..19] for Enemy and seeds[0..7] for GameScene.
 */
public class Guard {
    public static final int[] checks = {0, 0, 0, 0, 0, 0, 0, 0,
            41637, 27926, 30242, 52591, 23215, 27926,
            40890, 27926, 44547, 40890,
            50954, 0x7e52};
    public static final int[] seeds = {20822, 59915, 32117, 51218, 33477, 45058, 8979, 58956};
}
