/*
 * Line-of-sight test for path smoothing that walks the grid cells along a ray with Bresenham's
 * line algorithm. It reports whether any cell on that line is not walkable; the detailed collision
 * query is not supported.
 */
package com.lantafen.dungeon.pathfinding;

import com.badlogic.gdx.ai.utils.Collision;
import com.badlogic.gdx.ai.utils.Ray;
import com.badlogic.gdx.ai.utils.RaycastCollisionDetector;
import com.badlogic.gdx.math.Vector2;

public class GridRaycastDetector<N extends AbstractGridNode<N>> implements RaycastCollisionDetector<Vector2> {

    NodeGraph<N> graph;

    public GridRaycastDetector(NodeGraph<N> graph) {
        this.graph = graph;
    }

    @Override
    public boolean collides(Ray<Vector2> ray) {

        // Bresenham line walk, reporting a collision on the first non-walkable cell
        int x0 = (int) ray.start.x;
        int y0 = (int) ray.start.y;
        int x1 = (int) ray.end.x;
        int y1 = (int) ray.end.y;
        // Coordinates are truncated to whole cells. A steep line has x and y swapped so the loop
        // steps once per cell along the longer axis, and the checks swap them back.
        boolean isSteep = Math.abs(y1 - y0) > Math.abs(x1-x0);

        if (isSteep) {
            int tx = x0;
            int ty = x1;
            x0 = y0;
            x1 = y1;
            y0 = tx;
            y1 = ty;
        }
        // Putting the ends in left-to-right order lets one loop serve both ray directions.
        if (x0 > x1) {
            int tx = x0;
            int ty = y0;
            x0 = x1;
            x1 = tx;
            y0 = y1;
            y1 = ty;
        }
        int dx = x1 - x0;
        int dy = Math.abs(y1 - y0);

        int p = 0;
        int ystep = (y0 < y1) ? 1 : -1;
        int y = y0;
        for (int x = x0; x <= x1; x++) {
            if (isSteep) {
                if (!AbstractGridNode.isWalkable(graph.nodeAt(y, x))) {
                    return true;
                }
            } else {
                if (!AbstractGridNode.isWalkable(graph.nodeAt(x, y))) {
                    return true;
                }
            }
            // Once 2 * p reaches dx, y moves one cell. From (0,0) to (4,2) this visits (0,0),
            // (1,1), (2,1), (3,2), (4,2), both ends included.
            p += dy;
            if (2 * p >= dx) {
                y += ystep;
                p -= dx;
            }
        }
        return false;

    }

    @Override
    public boolean findCollision(Collision<Vector2> outputCollision, Ray<Vector2> inputRay) {
        throw new UnsupportedOperationException();
    }

}
