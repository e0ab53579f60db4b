/*
 * Rectangle room that carries its own door list and an optional set of excluded cells. Both
 * generators read the cells as offsets from the room origin. moveTo shifts the origin without
 * touching width or height.
 */
package com.lantafen.dungeon.generator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Rectangular room with doors and an optional set of cells excluded from it.
 */
public class Room extends CellRect {
    private final List<Point> doors;

    private Set<? extends Point> cells;

    public Room(int x, int y, int width, int height) {
        super(x, y, width, height);
        doors = new ArrayList<>();
        cells = null;
    }

    public final void setCells(Set<? extends Point> cells) {
        this.cells = cells;
    }

    public final List<Point> getDoors() {
        return doors;
    }

    public void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final Set<Point> getCells() {
        // Unchecked cast back to the element type; this returns null when no set was given.
        return (Set<Point>) cells;
    }
}
