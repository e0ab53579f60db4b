/*
 * Holds a fixed layout's size, origin rectangle, title and its lists of records, keywords and
 * labels as public mutable fields.
 */
package com.lantafen.dungeon.c;

import com.lantafen.geometry.IntRect;

import java.util.List;

public class FixedLayout {
    public int width;
    public int height;
    public IntRect origin;
    public String title;
    public List<Record> entries;
    public List<Keyword> keywords;
    public List<Label> labels;
}
