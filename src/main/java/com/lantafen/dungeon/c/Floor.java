/*
 * Holds a level range from minLevel to maxLevel with a list of records.
 */
package com.lantafen.dungeon.c;

import java.util.List;

public class Floor {
    public int minLevel;
    public int maxLevel;
    public List<Record> entries;
}
