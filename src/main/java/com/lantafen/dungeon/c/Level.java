/*
 * Holds a count, a weight and a list of keywords as public mutable fields.
 */
package com.lantafen.dungeon.c;

import java.util.List;

public class Level {
    public int count;
    public int weight;
    public List<Keyword> keywords;
}
