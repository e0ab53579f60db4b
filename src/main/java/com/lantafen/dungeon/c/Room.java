/*
 * Holds a room's position, size and list of labels as public mutable fields.
 */
package com.lantafen.dungeon.c;

import java.util.List;

public class Room {
    public int x;
    public int y;
    public int width;
    public int height;
    public List<Label> labels;
}
