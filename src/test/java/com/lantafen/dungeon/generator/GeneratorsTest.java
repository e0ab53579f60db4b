/*
 * Generates each dungeon and checks the result. A breadth-first fill from the first room's x, y
 * cell must reach every walkable cell. A row of rooms tests the Delaunay generator on centres in
 * one line. Fifty compact layouts are checked for overlaps, and a 30 by 30 maze for a wall on its
 * last row and column.
 */
package com.lantafen.dungeon.generator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Each generator, with the sizes RandomFloor gives a 29x29 floor, lays out rooms whose walkable
 * cells are all joined.
 */
public class GeneratorsTest {
    /**
     * Only a space or '@' is floor; '#' and any other character stops the fill.
     */
    private static boolean walkable(char c) {
        return c == ' ' || c == '@';
    }

    /**
     * Passes only if the floor is one piece: pockets of 40 and 3 cells give a total of 43 but
     * reach 40. The start cell is counted without a walkable check, so it must itself be floor.
     */
    private static void assertConnected(DungeonGenerator generator) {
        char[][] grid = generator.generate().outlineWalls().getGrid();
        assertFalse(generator.getRooms().isEmpty());
        Room first = generator.getRooms().get(0);
        int total = 0;
        for (char[] row : grid) for (char c : row) if (walkable(c)) total++;
        boolean[][] seen = new boolean[grid.length][grid[0].length];
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        queue.add(new int[]{first.x, first.y});
        // Marking on enqueue lets no cell enter the queue twice, so reached counts each cell once.
        seen[first.y][first.x] = true;
        int reached = 0;
        while (!queue.isEmpty()) {
            int[] p = queue.poll();
            reached++;
            for (int[] d : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                int x = p[0] + d[0], y = p[1] + d[1];
                if (y >= 0 && y < grid.length && x >= 0 && x < grid[0].length && !seen[y][x] && walkable(grid[y][x])) {
                    seen[y][x] = true;
                    queue.add(new int[]{x, y});
                }
            }
        }
        assertEquals(total, reached);
    }

    @Test
    public void eachGeneratorJoinsAllItsFloor() {
        assertConnected(new CorridorDungeonGenerator(new RoomGenerator(29, 29, 4, 10, 1, 3, true)));
        assertConnected(new DeadEndFiller(new RoomGenerator(29, 29, 4, 10)));
        assertConnected(new DelaunayDungeonGenerator(new RoomGenerator(29, 29, 4, 10, 1, 3, false)));
    }

    @Test
    public void roomsWhoseCentresLieOnALineAreStillJoined() {
        // Three 5 by 5 rooms at one y, 10 apart, so their centres lie on a single line and form no
        // triangle.
        RoomSupplier inARow = new RoomSupplier(29, 29, 5, 5) {
            @Override
            public Layout createLayout() {
                return new Layout(Arrays.asList(new Room(1, 11, 5, 5), new Room(11, 11, 5, 5), new Room(21, 11, 5, 5)),
                        Collections.emptyMap());
            }
        };
        assertConnected(new DelaunayDungeonGenerator(inARow));
    }

    @Test
    public void compactLayoutsKeepTheirRoomsApart() {
        for (int i = 0; i < 50; i++) {
            List<Room> rooms = new RoomGenerator(29, 29, 4, 10, 1, 3, true).createLayout().getRooms();
            for (Room a : rooms)
                for (Room b : rooms)
                    assertFalse(a != b && a.overlaps(b, 0));
        }
    }

    @Test
    public void aMazeOnAnEvenGridKeepsItsOuterWall() {
        char[][] grid = new MazeGenerator(new RoomGenerator(30, 30, 4, 10)).generate().getGrid();
        for (int i = 0; i < 30; i++) {
            assertEquals('#', grid[29][i]);
            assertEquals('#', grid[i][29]);
        }
    }
}
