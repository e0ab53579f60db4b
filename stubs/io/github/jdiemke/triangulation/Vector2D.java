/*
 * Stand-in for the unserved Delaunay library's Vector2D (package io.github.jdiemke.triangulation):
 * a point in the plane, only the members DelaunayDungeonGenerator uses.
 */
package io.github.jdiemke.triangulation;

public class Vector2D {
    public final double x;
    public final double y;

    public Vector2D(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
