package com.lantafen.dungeon.c;

import java.util.ArrayList;
import java.util.List;

/**
 * How one floor is laid out: its size, the room count (x..y) and room size (roomWidth..roomHeight)
 * ranges, the start and end parts, and the fixed layouts to place.
 */
public class RoomInfo {
    public int width;
    public int height;
    public int x;
    public int y;
    public int roomWidth;
    public int roomHeight;
    public float regenRatio;
    public RoomInfo startInfo;
    public RoomInfo endInfo;
    public String mode;
    public String compactFlag;
    public Object rules;
    public boolean special;
    public String musicKey;
    public String musicLoopKey;
    public String environmentKey;
    public String kind;
    private final List<FixedLayout> layouts = new ArrayList<>();

    public List<FixedLayout> getLayouts() {
        return layouts;
    }
}
