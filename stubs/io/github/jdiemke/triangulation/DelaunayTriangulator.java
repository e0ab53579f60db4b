/*
 * Stand-in for the unserved Delaunay library's DelaunayTriangulator (package
 * io.github.jdiemke.triangulation), with only the members DelaunayDungeonGenerator calls. The triangulation
 * itself is handed on to libGDX's com.badlogic.gdx.math.DelaunayTriangulator.
 */
package io.github.jdiemke.triangulation;

import com.badlogic.gdx.utils.ShortArray;

import java.util.ArrayList;
import java.util.List;

public class DelaunayTriangulator {
    private final List<Vector2D> points;
    private final List<Triangle2D> triangles = new ArrayList<>();

    public DelaunayTriangulator(List<Vector2D> points) {
        this.points = points;
    }

    public void triangulate() throws NotEnoughPointsException {
        triangles.clear();
        if (points == null || points.size() < 3) {
            throw new NotEnoughPointsException("Less than three points in point set.");
        }
        // Coordinates are narrowed to float for libGDX, whereas the library's own triangulation
        // works on the double x and y of Vector2D.
        float[] coordinates = new float[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            coordinates[i * 2] = (float) points.get(i).x;
            coordinates[i * 2 + 1] = (float) points.get(i).y;
        }
        ShortArray indices = new com.badlogic.gdx.math.DelaunayTriangulator().computeTriangles(coordinates, false);
        for (int i = 0; i + 2 < indices.size; i += 3) {
            triangles.add(new Triangle2D(points.get(indices.get(i)), points.get(indices.get(i + 1)), points.get(indices.get(i + 2))));
        }
    }

    public List<Triangle2D> getTriangles() {
        return triangles;
    }
}
