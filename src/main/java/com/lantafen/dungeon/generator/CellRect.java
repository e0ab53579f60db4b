/*
 * Axis-aligned rectangle of grid cells with a public, mutable origin and size. Containment is
 * half-open: a rect at x=2 with width 4 covers columns 2..5. A margin widens the test on every
 * side, so margin 1 covers 1..6. Overlap works the same way, with padding added on each side.
 */
package com.lantafen.dungeon.generator;

/**
 * Helper to handle areas, coordinates.
 */
public class CellRect {
    public int x;
    public int y;
    public int width;
    public int height;

    public CellRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Point center() {
        // Integer division rounds down, so x=3, width=5 gives a centre column of 5, and width=4
        // gives 5 as well.
        return new Point(x + width / 2, y + height / 2);
    }

    public boolean containsCell(int x, int y) {
        return containsCellWithMargin(x, y, 0);
    }

    public boolean containsCellWithMargin(int x, int y, int margin) {
        return x >= this.x - margin
                && x < this.x + width + margin
                && y >= this.y - margin
                && y < this.y + height + margin;
    }

    public boolean containsPointWithMargin(Point point, int margin) {
        return containsCellWithMargin(point.x, point.y, margin);
    }

    public boolean overlaps(CellRect rect, int padding) {
        // With padding 0, [0,2) and [2,4) only touch, so they do not overlap. Padding 1 makes them
        // overlap.
        return x < rect.x + rect.width + padding
                && rect.x < x + width + padding
                && y < rect.y + rect.height + padding
                && rect.y < y + height + padding;
    }

    @Override
    public String toString() {
        return "[" + x + "," + y + "," + width + "," + height + "]";
    }
}
