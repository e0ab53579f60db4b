package com.lantafen.dungeon.model;

/**
 * Free points being spent on the five stats (strength, stamina, agility, dodge, intelligence):
 * the base of each, and how many points each has been given so far.
 */
public class StatAllocation {
    private int points;
    private final int[] bases;
    private final int[] allocated = new int[5];

    public StatAllocation(int points, int strength, int stamina, int agility, int dodge, int intelligence) {
        this.points = points;
        this.bases = new int[]{strength, stamina, agility, dodge, intelligence};
    }

    public int getPoints() { return points; }
    public void setPoints(int points) { this.points = points; }

    public int getBase1() { return bases[0]; }
    public int getBase2() { return bases[1]; }
    public int getBase3() { return bases[2]; }
    public int getBase4() { return bases[3]; }
    public int getBase5() { return bases[4]; }

    public int getAllocated1() { return allocated[0]; }
    public int getAllocated2() { return allocated[1]; }
    public int getAllocated3() { return allocated[2]; }
    public int getAllocated4() { return allocated[3]; }
    public int getAllocated5() { return allocated[4]; }

    public void setAllocated1(int value) { allocated[0] = value; }
    public void setAllocated2(int value) { allocated[1] = value; }
    public void setAllocated3(int value) { allocated[2] = value; }
    public void setAllocated4(int value) { allocated[3] = value; }
    public void setAllocated5(int value) { allocated[4] = value; }
}
