package com.lantafen.dungeon;

import com.lantafen.dungeon.generator.Room;

/**
 * Adds nothing to Room; the constructor passes position and size through.
 */
public class DungeonArea extends Room {
    public DungeonArea(int x, int y, int w, int h) {
        super(x, y, w, h);
    }
}
