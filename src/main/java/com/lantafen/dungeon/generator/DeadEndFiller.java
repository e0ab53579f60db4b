package com.lantafen.dungeon.generator;

import java.util.ArrayList;
import java.util.List;

/**
 * Maze generator with deadend removal.
 */
public class DeadEndFiller extends MazeGenerator {

    public DeadEndFiller(RoomSupplier spec) {
        super(spec);
    }

    /**
     * Returns the only open 4-neighbor inside the grid, or null for a wall cell, an isolated cell,
     * or one with two or more open neighbors.
     */
    private Point findSoleOpenNeighbor(Point point, char[][] grid) {
        if (grid[point.y][point.x] == '#') {
            return null;
        }

        Point[] neighbors = {
                new Point(point.x - 1, point.y),
                new Point(point.x, point.y - 1),
                new Point(point.x + 1, point.y),
                new Point(point.x, point.y + 1)
        };

        Point solePoint = null;

        for (Point neighbor : neighbors) {
            // is outside
            if (neighbor.x < 0 || neighbor.x > width - 1 || neighbor.y < 0 || neighbor.y > height - 1) {
                continue;
            }

            if (grid[neighbor.y][neighbor.x] != '#') {
                if (solePoint != null) {
                    return null;
                }

                solePoint = neighbor;
            }
        }

        return solePoint;
    }

    /**
     * Copies height by width cells, whatever the size of src.
     */
    private char[][] copyGrid(char[][] src) {
        char[][] dest = new char[height][width];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                dest[y][x] = src[y][x];
            }
        }

        return dest;
    }

    /**
     * Fill all dead ends with walls, back to the next junction.
     *
     * @return true if changed
     */
    private boolean fillDeadEnds() {
        // Dead ends are collected from the live grid before any are filled.
        List<Point> lastPoints = new ArrayList<>();

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (grid[y][x] == '#') {
                    continue;
                }

                Point corridorPoint = new Point(x, y);

                if (findSoleOpenNeighbor(corridorPoint, grid) != null) {
                    lastPoints.add(corridorPoint);
                }
            }
        }

        // no dead end found
        if (lastPoints.isEmpty()) {
            return false;
        }

        List<char[][]> grids = new ArrayList<>();

        for (Point latestPoint : lastPoints) {
            // Each walk runs on its own copy, so walls from one dead end don't stop another walk
            // early. For a corridor A-B-C, one end walls A and B, the other walls C and B, and the
            // merge closes all three.
            char[][] gridCopy = copyGrid(grid);
            Point currentPoint = latestPoint;
            Point targetPoint;

            // wall up cells as long as they have a single open neighbor
            while ((targetPoint = findSoleOpenNeighbor(currentPoint, gridCopy)) != null) {
                // The first step always walls the dead end itself, so each pass returning true
                // adds walls and the outer loop ends.
                gridCopy[currentPoint.y][currentPoint.x] = '#';
                currentPoint = targetPoint;
            }

            grids.add(gridCopy);
        }

        // apply the walls of all copies to the grid
        for (char[][] gridCopy : grids) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (gridCopy[y][x] == '#') {
                        grid[y][x] = '#';
                    }
                }
            }
        }

        return true;
    }

    @Override
    public DungeonGenerator generate() {
        return generateWithoutDeadEnds();
    }

    /**
     * Redirected so the parent's generate() reaches dead-end filling. generateWithoutDeadEnds
     * calls super.generateMaze() to bypass this override.
     */
    @Override
    public MazeGenerator generateMaze() {
        return generateWithoutDeadEnds();
    }

    public synchronized DeadEndFiller generateWithoutDeadEnds() {
        // produce maze
        super.generateMaze();

        // fill dead ends until none is left
        while (fillDeadEnds()) {
        }

        return this;
    }
}
