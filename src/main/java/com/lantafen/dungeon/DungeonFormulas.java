/*
 * Static formulas for character stats, with fixed base attributes and energy thresholds. In the
 * level curves a stat grows by one per level above 1, and hit or magic points are that grown stat
 * times 100. The getBase helpers feed the base attributes into the general formulas, so
 * getBaseMaxHitPoint(1) is 1400. No state is kept; only getBaseSpeed reads DungeonHooks.scale.
 */
package com.lantafen.dungeon;

public class DungeonFormulas {
    public static int getBaseStrength() { return 14; }
    public static int getBaseAgility() { return 14; }
    public static int getBaseStamina() { return 14; }
    public static int getBaseDodge() { return 14; }
    public static int getEnergyDrainPerSeconds() { return 4; }
    public static int getBaseLuck() { return 15; }
    public static int getBaseIntelligence() { return 12; }
    public static int getBaseSightRange() { return 3; }
    /**
     * The base speed is one twentieth of scale.
     */
    public static float getBaseSpeed() { return DungeonHooks.scale / 20f; }
    /**
     * The thresholds are 2400, 4800 and 7200, and the maximum is 14400; lack level 3 is the
     * lowest.
     */
    public static int getEnergyLackLevel3() { return 40 * 60; }
    public static int getEnergyLackLevel2() { return 80 * 60; }
    public static int getEnergyLackLevel1() { return 120 * 60; }
    public static int getEnergyMax() { return 240 * 60; }
    public static int getMagicPointRecovery() { return 30; }
    public static int getMaxLevel() { return 99; }

    /**
     * Step 1 returns base unchanged and each further step adds one, so 14 at step 5 gives 18.
     * stepBonus, sumStep, rangeSum and offsetSum compute the same thing.
     */
    public static int linearGrowth(int base, int steps) {
        return base + (steps - 1);
    }

    /**
     * Uses integer division: getBaseAttackPoint(1) gives 14 * (14 / 2) = 98.
     */
    public static int attackPoint(int strength, int agility, int level) {
        return linearGrowth(strength, level) * (sumStep(agility, level) / 2);
    }

    /**
     * Five per level, multiplied by (level / 3 + 1) from level 3 on: level 2 needs 10, level 6
     * needs 90. level * 5 is computed in int before widening to long.
     */
    public static long experienceForLevel(int level) {
        long base = level * 5;
        int multiplier = level / 3;
        return multiplier > 0 ? base * (multiplier + 1) : base;
    }

    public static int getBaseAttackPoint(int level) { return attackPoint(getBaseStrength(), getBaseAgility(), level); }
    public static int getBaseDefencePoint(int level) { return defencePoint(getBaseDodge(), getBaseAgility(), level); }
    public static int stepBonus(int base, int level) { return base + (level - 1); }
    /**
     * For example, stamina 14 at level 5 gives 18 * 100 = 1800.
     */
    public static int maxHitPoint(int stamina, int level) { return stepBonus(stamina, level) * 100; }
    public static int sumStep(int base, int level) { return base + (level - 1); }
    public static int getBaseMaxHitPoint(int level) { return maxHitPoint(getBaseStamina(), level); }
    public static int rangeSum(int base, int level) { return base + (level - 1); }
    public static int maxMagicPoint(int intelligence, int level) { return rangeSum(intelligence, level) * 100; }
    public static int offsetSum(int base, int level) { return base + (level - 1); }
    /**
     * Same shape as attackPoint: the base values at level 3 give 16 * (16 / 2) = 128.
     */
    public static int defencePoint(int dodge, int agility, int level) { return offsetSum(dodge, level) * (sumStep(agility, level) / 2); }
}
