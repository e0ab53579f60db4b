/*
 * Mutable integer grid coordinate with value equality and a matching hash. Changing x or y while a
 * Point sits in a hash set or map key changes its hash.
 */
package com.lantafen.dungeon.generator;

import java.util.Objects;

public class Point {
    public int x;
    public int y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Point)) {
            return false;
        }

        Point point = (Point) obj;

        return point.x == this.x && point.y == this.y;
    }

    @Override
    public int hashCode() {
        // Hashing both fields keeps the hash consistent with equals.
        return Objects.hash(x, y);
    }

    @Override
    public String toString() {
        return "[" + x + "," + y + "]";
    }
}
