package com.brateto.xp;

/**
 * Shared XP formula: the cost of a level grows linearly with the level number.
 */
public class XpCalculator {

    static final int MULTIPLIER = 1000;

    /**
     * XP required to advance from {@code level - 1} to {@code level}.
     *
     * @param level positive integer
     * @return {@code level * MULTIPLIER}
     */
    public static long xpForLevel(int level) {
        // Widening to long before multiplying keeps large levels from overflowing int, e.g. level
        // 3 costs 3000.
        return (long) level * MULTIPLIER;
    }

    /**
     * How much more XP a player needs to reach {@code currentLevel + 1},
     * given they already hold {@code withinLevelXp} XP within their current level.
     *
     * @param currentLevel  the player's current level
     * @param withinLevelXp XP accumulated since last completed level
     * @return remaining XP to next level
     */
    public static long xpToNextLevel(int currentLevel, long withinLevelXp) {
        // Can be negative only if withinLevelXp already exceeds the cost; addXp always keeps it
        // below.
        return xpForLevel(currentLevel + 1) - withinLevelXp;
    }
}
