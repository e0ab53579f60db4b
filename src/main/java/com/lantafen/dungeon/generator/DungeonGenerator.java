package com.lantafen.dungeon.generator;

import java.util.ArrayList;
import java.util.List;

import com.lantafen.tool.RandomUtils;
import com.lantafen.tool.ValueChecks;

/**
 * DungeonGenerator
 * <p>
 * Abstract class to generate a 2D array grid dungeon of rooms with several connected corridors.
 * </p>
 */
public abstract class DungeonGenerator {

    /**
     * width of the dungeon
     */
    protected int width;

    /**
     * height of the dungeon
     */
    protected int height;

    /**
     * the grid representation of the dungeon
     */
    protected char[][] grid;


    // --------------------------------------------------------------------------------------------------------------


    /**
     * Main constructor.
     *
     * @param width    width of the grid (in cells)
     * @param height   height of the grid (in cells)
     */
    public DungeonGenerator(int width, int height) {
        this.width = width;
        this.height = height;

        // Rows come first, so cells are addressed grid[y][x] throughout.
        this.grid = new char[height][width];
    }


    /**
     * Adds small structures into the rooms/cave.
     *
     * @param maxRatio max ratio of rooms to be enhanced (example: 10% -> 0.1f)
     * @param maxCells maximum number of cells allowed for structure generation for a specific room (example: 10% -> 0.1f)
     * @param timeout  max time to spend per room, prevent calculating too long
     * @return reference object for fluent usage
     */
    public DungeonGenerator addInteriorBlocks(float maxRatio, float maxCells, long timeout) {

        // -------------------------------------------------
        // Filter rooms for candidates and reduce list size
        // -------------------------------------------------

        // pull list of rooms
        List<Room> overRooms = getRooms();
        // An empty room list leaves the grid unchanged.
        if (ValueChecks.isEmpty(overRooms)) return this;

        // filter rooms
        List<Room> rooms = new ArrayList<Room>();
        // Work on a copy so the removals below leave the list from getRooms() intact.
        rooms.addAll(overRooms);

        // reduce list to (minimum) 3x3 rooms. anything smaller is discarded, as are rejected rooms
        for (int i = rooms.size() - 1; i > -1; i--) {
            Room room = rooms.get(i);
            // At least 3x3 is needed so an interior cell has all four neighbours inside the room.
            boolean tooSmall = room.width < 3 || room.height < 3;
            if (isRejected(room) || tooSmall) {
                // Removing by index is safe because the loop runs backwards.
                rooms.remove(i);
            }
        }

        // check again if the list has any rooms left
        if(ValueChecks.isEmpty(rooms)) return this;


        // -----------------------------------------------------------------
        // Select a random array of selected rooms from the list of rooms
        // -----------------------------------------------------------------

        int max = Math.max(1, (int)(rooms.size() * maxRatio));
        // Example: 7 rooms at ratio 0.1 truncate to 0, which is raised to 1. Keep maxRatio at most
        // 1 so max never exceeds the candidates, since each pass removes one.
        int size = RandomUtils.randomRange(1, max);
        for (int i = 0; i < size; i++) {
            // select a random room
            Room room = rooms.get(RandomUtils.randomRange(0, rooms.size() - 1));
            // Removing the pick means no room is enhanced twice.
            rooms.remove(room);

            // calculate the maximum amount of cells the structures can consume
            int calc = (int) (room.width * room.height * maxCells);
            // Example: a 5x4 room with maxCells 0.1 gives (int) 2.0 = 2 cells.
            int cells = RandomUtils.randomRange(0, calc);

            long start = System.currentTimeMillis();    // set timeout parameter with current time
            // Random sampling may never find enough qualifying cells, so the timeout in
            // milliseconds bounds each room. Cells still owed when it expires are not placed.
            while (cells > 0 && (System.currentTimeMillis() - start) < timeout) {

                // mark a free cell whose four neighbors are free as well
                int x = room.x + RandomUtils.randomRange(1, Math.max(1, room.width - 2));
                int y = room.y + RandomUtils.randomRange(1, Math.max(1, room.height - 2));
                if (grid[y][x] == ' ' && grid[y - 1][x] == ' ' && grid[y][x - 1] == ' ' &&
                        grid[y + 1][x] == ' ' && grid[y][x + 1] == ' ') {
                    // A placed block makes the five-cell check fail for its neighbours, so blocks
                    // never touch orthogonally.
                    grid[y][x] = '\u25a0';
                    --cells;
                }

            }

        }

        return this;

    }

    /**
     * Checks if a specific room should be blacklisted from future operations.
     *
     * @param room room to check
     * @return TRUE if it should be ignored
     */
    public abstract boolean isRejected(Room room);

    /**
     * Returns the 2D array grid.
     *
     * @return the grid
     */
    public char[][] getGrid() {
        return grid;
    }

    // ===============================================================================================================
    // ~ Misc Functions
    // ===============================================================================================================


    protected enum Direction {
        Left,
        Top,
        Right,
        Bottom
    }

    // ===============================================================================================================
    // ~ Abstract functions
    // ===============================================================================================================

    /**
     * Begins the generation process.
     *
     * @return reference object for fluent usage
     */
    public abstract DungeonGenerator generate();

    /**
     * Returns the list of rooms.
     *
     * @return the rooms
     */
    public abstract List<Room> getRooms();

    // ===============================================================================================================
    // ~ Map operations
    // ===============================================================================================================

    /**
     * Replaces all cells of the grid with wall tiles.
     */
    protected void fillWalls() {
        for(int i = 0; i < height; ++i) {
            for(int j = 0; j < width; ++j) {
                grid[i][j] = '#';
            }
        }
    }

    /**
     * Marks every wall cell that touches a floor cell (including diagonals) as an outline wall.
     *
     * @return reference object for fluent usage
     */
    public DungeonGenerator outlineWalls() {

        // Editing in place does not depend on scan order, because only '#' cells change and the
        // test reads only ' ' neighbours. Other symbols, such as blocks, do not trigger an
        // outline.
        for(int y = 0; y < height; ++y) {
            for(int x = 0; x < width; ++x) {
                if (grid[y][x] == '#') {
                    if (
                            (y > 0 && grid[y - 1][x] == ' ') ||
                            (y < height - 1 && grid[y + 1][x] == ' ') ||
                            (x > 0 && grid[y][x - 1] == ' ') ||
                            (x < width - 1 && grid[y][x + 1] == ' ') ||
                            (y > 0 && x > 0 && grid[y - 1][x - 1] == ' ') ||
                            (y > 0 && x < width - 1 && grid[y - 1][x + 1] == ' ') ||
                            (y < height - 1 && x > 0 && grid[y + 1][x - 1] == ' ') ||
                            (y < height - 1 && x < width - 1 && grid[y + 1][x + 1] == ' ')
                    ) {
                        grid[y][x] = '\u25a0';
                    }


                }
            }
        }

        return this;

    }

    // --------------------------------------------------------------------------------------------------------------

    /**
     * Returns a list of directions in which the two cells next to a specific point are walls.
     *
     * @param point point to check for open directions
     * @return array of open directions
     */
    protected List<Direction> openDirections(Point point) {
        // A direction opens only when both of the next two cells are walls, and Right or Bottom only
        // while the second stays short of the last column or row. For example, at x = 1 the cell
        // x - 2 lies outside the grid, so Left never opens.
        List<Direction> directions = new ArrayList<Direction>();
        if (isWall(point.x - 1, point.y) && isWall(point.x - 2, point.y)) directions.add(Direction.Left);
        if (point.x + 2 < width - 1 && isWall(point.x + 1, point.y) && isWall(point.x + 2, point.y)) directions.add(Direction.Right);
        if (isWall(point.x, point.y - 1) && isWall(point.x, point.y - 2)) directions.add(Direction.Top);
        if (point.y + 2 < height - 1 && isWall(point.x, point.y + 1) && isWall(point.x, point.y + 2)) directions.add(Direction.Bottom);
        return directions;
    }

    /**
     * Check whether the position is a wall or not.
     *
     * @param x
     * @param y
     * @return TRUE if it is a wall, FALSE if it is not or lies outside the grid
     */
    protected boolean isWall(int x, int y) {
        // Bounds are checked first, so callers may probe up to two cells off the grid without an
        // index exception.
        if (x < 0 || x > width - 1) return false;
        if (y < 0 || y > height - 1) return false;
        return grid[y][x] == '#';
    }


}
