package com.lantafen.dungeon;

import com.lantafen.dungeon.generator.Point;
import com.lantafen.dungeon.generator.Room;

/**
 * Adds nothing to Room; the constructor passes position and size through.
 */
public class DungeonArea extends Room {
    public DungeonArea(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

    /**
     * True for a cell inside the area that is not one of its excluded cells.
     */
    public boolean isOpen(int x, int y) {
        return containsCell(x, y) && (getCells() == null || !getCells().contains(new Point(x - this.x, y - this.y)));
    }
}
