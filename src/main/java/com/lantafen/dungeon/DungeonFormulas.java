package com.lantafen.dungeon;

public class DungeonFormulas {
    public static int getGridWidth() { return 14; }
    public static int getGridHeight() { return 14; }
    public static int getMinGridSize() { return 14; }
    public static int getMaxGridSize() { return 14; }
    public static int getMaxPlayers() { return 4; }
    public static int getMaxEnemies() { return 15; }
    public static int getMaxFloor() { return 12; }
    public static int getLives() { return 3; }
    /**
     * Tile spacing is one twentieth of scale.
     */
    public static float getTileSpacing() { return DungeonHooks.scale / 20f; }
    public static int getShortTime() { return 40 * 60; }
    public static int getMediumTime() { return 80 * 60; }
    public static int getExtendedTime() { return 120 * 60; }
    public static int getMaxTime() { return 240 * 60; }
    public static int getRetryLimit() { return 30; }
    public static int getMaxLevel() { return 99; }

    /**
     * Example: base 14 with 3 steps gives 16.
     */
    public static int linearGrowth(int base, int steps) {
        return base + (steps - 1);
    }

    /**
     * Uses integer division: getCapacityAt(1) gives 14 * (14 / 2) = 98.
     */
    public static int totalGrowth(int base, int steps, int scale) {
        return linearGrowth(base, scale) * (sumStep(steps, scale) / 2);
    }

    /**
     * Five per minute, multiplied by (minutes / 3 + 1) from 3 minutes on: 2 minutes gives 10, 6
     * minutes gives 90. minutes * 5 is computed in int before widening to long.
     */
    public static long timeBonus(int minutes) {
        long base = minutes * 5;
        int multiplier = minutes / 3;
        return multiplier > 0 ? base * (multiplier + 1) : base;
    }

    public static int getCapacityAt(int width) { return totalGrowth(getGridWidth(), getGridHeight(), width); }
    public static int getSlotCount(int difficulty) { return totalBonus(getMaxGridSize(), getGridHeight(), difficulty); }
    public static int stepBonus(int base, int level) { return base + (level - 1); }
    public static int scaledScore(int base, int level) { return stepBonus(base, level) * 100; }
    public static int sumStep(int base, int level) { return base + (level - 1); }
    public static int scoreForLevel(int level) { return scaledScore(getMinGridSize(), level); }
    public static int rangeSum(int base, int level) { return base + (level - 1); }
    public static int scaledBonus(int base, int level) { return rangeSum(base, level) * 100; }
    public static int offsetSum(int base, int level) { return base + (level - 1); }
    public static int totalBonus(int base, int level, int stage) { return offsetSum(base, stage) * (sumStep(level, stage) / 2); }
}
