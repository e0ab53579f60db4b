/*
 * Runs the path finder on a 7 by 6 grid whose column 3 is wall on rows 1 to 3, so the only way
 * from (1, 1) to (5, 1) runs down through the open row 4.
 */
package com.lantafen.dungeon.pathfinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.badlogic.gdx.utils.Array;
import com.lantafen.dungeon.generator.Point;

import org.junit.Test;

public class PathFinderTest {
    @Test
    public void findsAWayAroundAWall() {
        String[] rows = {
                "#######",
                "#  #  #",
                "#  #  #",
                "#  #  #",
                "#     #",
                "#######"};
        char[][] tiles = new char[rows.length][];
        for (int i = 0; i < rows.length; i++) tiles[i] = rows[i].toCharArray();

        Array<GridNode> path = new PathFinder(tiles, true, false).findPath(new Point(1, 1), new Point(5, 1));

        assertFalse(path.isEmpty());
        // peek gives the last element of the libGDX Array, so the path ends at the goal cell.
        assertEquals(5, path.peek().column);
        assertEquals(1, path.peek().row);
        for (GridNode node : path) assertNotEquals('#', tiles[node.row][node.column]);
    }
}
