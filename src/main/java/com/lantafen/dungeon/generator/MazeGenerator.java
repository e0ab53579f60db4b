package com.lantafen.dungeon.generator;

import com.lantafen.tool.RandomUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Maze based dungeon generator.
 */
public class MazeGenerator extends DungeonGenerator {
    /**
     * Id of the region being carved. generateMaze resets it to -1 so the first room or maze gets 0.
     */
    private int currentRegion;
    private Map<Object, Room> roomByKey;
    private RoomSupplier spec;
    private LinkedList<Point> stack;
    private List<Room> rooms;
    /**
     * Region id per cell, indexed [y][x]. Ids are only compared between open cells.
     */
    private int[][] regions;
    /**
     * Maps a region id to its room; corridor regions have no entry.
     */
    private Map<Integer, Room> roomsById;

    public MazeGenerator(RoomSupplier spec) {
        super(spec.getGridWidth(), spec.getGridHeight());

        this.spec = spec;
        stack = new LinkedList<>();
        rooms = new ArrayList<>();
        this.regions = new int[this.height][this.width];
        roomsById = new HashMap<>();
    }

    /**
     * Depth-first carving from a seed, all under one new region id.
     */
    private void growMaze(Point seed) {
        stack.clear();
        currentRegion++; // new maze region

        carveCell(seed); // mark origin cell as current top of stack

        while (!stack.isEmpty()) {
            Point cell = stack.getLast();
            List<Direction> dirs = openDirections(cell);

            if (dirs.isEmpty()) {
                // dead end, step back
                stack.removeLast();

                // pop off an extra level before restarting loop
                if (!stack.isEmpty()) {
                    // Each step pushes the passage cell and the cell beyond it, so two pops return
                    // to the previous maze cell. The seed was pushed alone, hence the emptiness
                    // check.
                    stack.removeLast();
                }
            } else {
                // pick a random direction
                Direction dir = dirs.get(RandomUtils.randomRange(0, dirs.size() - 1));
                Point passageCell, nextCell;

                switch (dir) {
                    case Left:
                        passageCell = new Point(cell.x - 1, cell.y);
                        nextCell = new Point(cell.x - 2, cell.y);
                        break;
                    case Right:
                        passageCell = new Point(cell.x + 1, cell.y);
                        nextCell = new Point(cell.x + 2, cell.y);
                        break;
                    case Top:
                        passageCell = new Point(cell.x, cell.y - 1);
                        nextCell = new Point(cell.x, cell.y - 2);
                        break;
                    case Bottom:
                        passageCell = new Point(cell.x, cell.y + 1);
                        nextCell = new Point(cell.x, cell.y + 2);
                        break;
                    default:
                        // Any other direction value skips this pass without carving.
                        continue;
                }

                // Carves the wall between and the cell two steps away, and both join the stack.
                carveCell(passageCell);
                carveCell(nextCell);
            }
        }
    }

    /**
     * Each room is its own region, registered so doors can be recorded on it.
     */
    private void addRoom(Room room) {
        currentRegion++; // new maze region

        rooms.add(room);
        roomsById.put(currentRegion, room);

        // carve open room space
        for (int y = room.y; y < room.y + room.height; y++) {
            for (int x = room.x; x < room.x + room.width; x++) {
                grid[y][x] = ' ';
                regions[y][x] = currentRegion;
            }
        }
    }

    private void carveCell(Point cell) {
        stack.addLast(cell);
        grid[cell.y][cell.x] = ' ';
        regions[cell.y][cell.x] = currentRegion;
    }

    /**
     * Searches the completed maze for wall cells separating
     * two different regions, at most one connector per cell.
     *
     * @return the result
     */
    private List<ConnectorWall> findConnectorWalls() {
        List<ConnectorWall> connectors = new ArrayList<>();

        // for each wall cell
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (grid[y][x] != '#') {
                    continue;
                }

                // check if the left and right sides of this
                // cell are open cells of different regions.
                if ((x > 0 && x < width - 1) &&
                        grid[y][x - 1] != '#' &&
                        grid[y][x + 1] != '#' &&
                        (regions[y][x - 1] != regions[y][x + 1])) {
                    // The continue limits a cell to one connector even if the vertical test would
                    // also match. Border cells never qualify.
                    connectors.add(new ConnectorWall(x, y, regions[y][x - 1], regions[y][x + 1]));
                    continue;
                }

                // check if the top and bottom sides of this
                // cell are open cells of different regions.
                if ((y > 0 && y < height - 1) &&
                        grid[y - 1][x] != '#' &&
                        grid[y + 1][x] != '#' &&
                        (regions[y - 1][x] != regions[y + 1][x])) {
                    connectors.add(new ConnectorWall(x, y, regions[y - 1][x], regions[y + 1][x]));
                }
            }
        }

        return connectors;
    }

    /**
     * Carve the rooms of a new layout into the grid.
     */
    private void placeRooms() {
        // reset room list
        rooms.clear();
        roomsById.clear();
        roomByKey = null;

        // create populated raw room layout
        RoomSupplier.Layout layout = spec.createLayout();

        // keep the reserved rooms of the layout
        roomByKey = layout.getReserved();

        // Rooms with excluded cells throw here.
        for (Room room : layout.getRooms()) {
            if (room.getCells() != null) {
                throw new GenerationFailureException("Not Supported Feature");
            }

            addRoom(room);
        }
    }

    @Override
    public boolean isRejected(Room room) {
        return roomByKey.containsValue(room);
    }

    @Override
    public DungeonGenerator generate() {
        return generateMaze();
    }

    @Override
    public List<Room> getRooms() {
        return rooms;
    }

    /**
     * Rooms are placed first, so maze seeds only start on odd cells still walled.
     */
    public synchronized MazeGenerator generateMaze() {
        if (spec.isAllowDiagonal()) {
            throw new GenerationFailureException("Unsupported Feature");
        }

        // fill rectangle with walls
        fillWalls();

        // the first region gets index zero
        currentRegion = -1;

        // place rooms before creating maze
        placeRooms();

        // for each maze cell (1, 3, 5 etc.) start maze creation at that point
        for (int y = 1; y < height - 1; y += 2) {
            for (int x = 1; x < width - 1; x += 2) {
                if (grid[y][x] == '#') {
                    growMaze(new Point(x, y));
                }
            }
        }

        // find connection walls between regions (rooms are included)
        List<ConnectorWall> connectorWalls = findConnectorWalls();

        // Every pair of touching regions gets exactly one door. Pairs already joined through a
        // third region still get theirs, so loops can form.
        while (!connectorWalls.isEmpty()) {

            // choose a random wall
            int listIndex = RandomUtils.randomRange(0, connectorWalls.size() - 1);
            ConnectorWall connectorWall = connectorWalls.remove(listIndex);

            // turn selected wall into a door to merge the regions
            grid[connectorWall.y][connectorWall.x] = '@';

            for (int region : connectorWall.regions) {
                Room room = roomsById.get(region);

                if (room != null) {
                    // Only room regions have an entry; the connector itself is stored as the door
                    // point.
                    room.getDoors().add(connectorWall);
                }
            }

            // now walk remaining wall list backwards
            for (int i = connectorWalls.size() - 1; i > -1; i--) {

                ConnectorWall wall = connectorWalls.get(i);

                // remove walls between the same regions
                if (connectorWall.connectsSameRegions(wall)) {
                    // remove(Object) matches by x and y, and each cell holds at most one
                    // connector, so this removes entry i and keeps lower indexes valid.
                    connectorWalls.remove(wall);
                }
            }
        }

        return this;
    }

    /**
     * Struct representing a connection between maze regions.
     */
    protected static class ConnectorWall extends Point {
        /**
         * Region ids of the two opposite sides, in scan order: left then right, or top then
         * bottom.
         */
        public int[] regions = new int[2];

        ConnectorWall(int x, int y, int region1, int region2) {
            super(x, y);

            regions[0] = region1;
            regions[1] = region2;
        }

        /**
         * Check for connection between same maze regions.
         *
         * @param wall the wall to check
         * @return the result
         */
        public boolean connectsSameRegions(ConnectorWall wall) {
            // regions may be in either order
            return (regions[0] == wall.regions[0] && regions[1] == wall.regions[1])
                    ||
                    (regions[0] == wall.regions[1] && regions[1] == wall.regions[0]);
        }
    }
}
