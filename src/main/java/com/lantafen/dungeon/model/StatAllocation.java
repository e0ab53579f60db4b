/*
 * Tracks the free points left and, for five stats, a fixed base and a changeable allocated count,
 * in two parallel arrays indexed 0 strength, 1 stamina, 2 agility, 3 dodge, 4 intelligence.
 */
package com.lantafen.dungeon.model;

/**
 * Free points being spent on the five stats (strength, stamina, agility, dodge, intelligence):
 * the base of each, and how many points each has been given so far.
 */
public class StatAllocation {
    private int points;
    private final int[] bases;
    /**
     * Every allocated count starts at 0, as Java zero-fills a new int array.
     */
    private final int[] allocated = new int[5];

    public StatAllocation(int points, int strength, int stamina, int agility, int dodge, int intelligence) {
        this.points = points;
        this.bases = new int[]{strength, stamina, agility, dodge, intelligence};
    }

    public int getPoints() { return points; }
    /**
     * Setters store values as given: nothing keeps points non-negative or takes from points when
     * an allocation rises, so callers must change both together.
     */
    public void setPoints(int points) { this.points = points; }

    public int getBaseStrength() { return bases[0]; }
    public int getBaseStamina() { return bases[1]; }
    public int getBaseAgility() { return bases[2]; }
    public int getBaseDodge() { return bases[3]; }
    public int getBaseIntelligence() { return bases[4]; }

    public int getAllocatedStrength() { return allocated[0]; }
    public int getAllocatedStamina() { return allocated[1]; }
    public int getAllocatedAgility() { return allocated[2]; }
    public int getAllocatedDodge() { return allocated[3]; }
    public int getAllocatedIntelligence() { return allocated[4]; }

    public void setAllocatedStrength(int value) { allocated[0] = value; }
    public void setAllocatedStamina(int value) { allocated[1] = value; }
    public void setAllocatedAgility(int value) { allocated[2] = value; }
    public void setAllocatedDodge(int value) { allocated[3] = value; }
    public void setAllocatedIntelligence(int value) { allocated[4] = value; }
}
