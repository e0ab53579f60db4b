/*
 * Builds a connected dungeon on the inherited grid. generateConnected fills the grid with walls,
 * then placeRooms carves the rooms of a fresh layout from the supplier. connectByTriangulation
 * then chooses which room pairs to join: a minimum spanning tree over the Delaunay triangulation
 * of room centres, or a direct pair or chain when triangulation yields nothing. connectRoomPair
 * carves one corridor per pair and marks its end cells '@' as doors. If any pair cannot be joined
 * after its retries, the whole generation starts again from walls with a new layout.
 */
package com.lantafen.dungeon.generator;

import com.lantafen.tool.RandomUtils;
import io.github.jdiemke.triangulation.DelaunayTriangulator;
import io.github.jdiemke.triangulation.NotEnoughPointsException;
import io.github.jdiemke.triangulation.Triangle2D;
import io.github.jdiemke.triangulation.Vector2D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;

/**
 * Dungeon Generator based on delaunay triangulation and minimum spanning tree.
 */
public class DelaunayDungeonGenerator extends DungeonGenerator {

    /**
     * Reserved rooms of the current layout, which isRejected checks against. placeRooms sets it to
     * null until the layout is known.
     */
    private Map<Object, Room> roomByKey;
    private RoomSupplier spec;
    /**
     * Rooms in layout order. A room's index in this list is its vertex id in the spanning tree.
     */
    private List<Room> rooms;

    public DelaunayDungeonGenerator(RoomSupplier spec) {
        super(spec.getGridWidth(), spec.getGridHeight());
        this.spec = spec;
        rooms = new ArrayList<>();
    }

    /**
     * Picks one random cell per room, takes the rectangle they span, and returns two L-shaped
     * walks along its edges, leaving out cells inside either room.
     */
    private List<LinkedList<Point>> findConnectionCells(Room r1, Room r2) {

        List<LinkedList<Point>> freeCellPathList = new ArrayList<>();

        Set<Point> r1Cells = r1.getCells();
        Set<Point> r2Cells = r2.getCells();
        int r1ConnectionPointX;
        int r1ConnectionPointY;
        int r2ConnectionPointX;
        int r2ConnectionPointY;

        // Randomly pick two cells, one in each room
        while (true) {
            // The offset is even, 0 up to 2*(width/2); width 5 gives 0, 2 or 4.
            r1ConnectionPointX = r1.x + RandomUtils.randomRange(0, r1.width / 2) * 2;
            r1ConnectionPointY = r1.y + RandomUtils.randomRange(0, r1.height / 2) * 2;

            // Picks repeat until neither lands on an excluded cell, with cell sets read as offsets
            // from the room origin. A failed second pick also re-rolls the first. A null set
            // accepts any pick.
            if (r1Cells == null || !r1Cells.contains(new Point(r1ConnectionPointX - r1.x, r1ConnectionPointY - r1.y))) {
                r2ConnectionPointX = r2.x + RandomUtils.randomRange(0, r2.width / 2) * 2;
                r2ConnectionPointY = r2.y + RandomUtils.randomRange(0, r2.height / 2) * 2;

                if (r2Cells == null || !r2Cells.contains(new Point(r2ConnectionPointX - r2.x, r2ConnectionPointY - r2.y))) {
                    break;
                }
            }
        }

        // find connection rect, connecting the randomly picked cells
        CellRect connectionRect = new CellRect(
                Math.min(r1ConnectionPointX, r2ConnectionPointX),
                Math.min(r1ConnectionPointY, r2ConnectionPointY),
                Math.abs(r1ConnectionPointX - r2ConnectionPointX) + 1,
                Math.abs(r1ConnectionPointY - r2ConnectionPointY) + 1
        );

        LinkedList<Point> freeCellPath;
        // The top-left corner decides the walk shape. If it lies outside both rooms, both paths
        // join the bottom-left and top-right corners, bending at top-left or at bottom-right.
        // Otherwise they join top-left and bottom-right, bending at top-right or bottom-left.
        // Example: picks (2,8) and (6,3) give rect x=2,y=3,w=5,h=6 with the free corner (2,3).
        Point connectionRectTopLeft = new Point(connectionRect.x, connectionRect.y);

        // cells inside either room are skipped in all paths
        if (!r1.containsPointWithMargin(connectionRectTopLeft, 0) && !r2.containsPointWithMargin(connectionRectTopLeft, 0)) {
            freeCellPath = new LinkedList<>();

            // build first path
            // from connectionRectBottomLeft up to connectionRectTopLeft
            for (int x = connectionRect.x, y = connectionRect.y + connectionRect.height - 1; y >= connectionRect.y; y--) {
                Point cell = new Point(x, y);
                if (!r1.containsPointWithMargin(cell, 0) && !r2.containsPointWithMargin(cell, 0)) {
                    freeCellPath.add(cell);
                }
            }

            // from connectionRectTopLeft to connectionRectTopRight, excluding connectionRectTopLeft
            for (int x = connectionRect.x + 1, y = connectionRect.y; x < connectionRect.x + connectionRect.width; x++) {
                Point cell = new Point(x, y);
                if (!r1.containsPointWithMargin(cell, 0) && !r2.containsPointWithMargin(cell, 0)) {
                    freeCellPath.add(cell);
                }
            }

            freeCellPathList.add(freeCellPath);

            // build second path
            freeCellPath = new LinkedList<>();

            // from connectionRectBottomLeft to connectionRectBottomRight
            for (int x = connectionRect.x, y = connectionRect.y + connectionRect.height - 1; x < connectionRect.x + connectionRect.width; x++) {
                Point cell = new Point(x, y);
                if (!r1.containsPointWithMargin(cell, 0) && !r2.containsPointWithMargin(cell, 0)) {
                    freeCellPath.add(cell);
                }
            }

            // from connectionRectBottomRight up to connectionRectTopRight, excluding connectionRectBottomRight
            for (int x = connectionRect.x + connectionRect.width - 1, y = connectionRect.y + connectionRect.height - 2; y >= connectionRect.y; y--) {
                Point cell = new Point(x, y);
                if (!r1.containsPointWithMargin(cell, 0) && !r2.containsPointWithMargin(cell, 0)) {
                    freeCellPath.add(cell);
                }
            }
        } else { // connectionRectTopLeft lies within a room
            freeCellPath = new LinkedList<>();

            // build first path
            // from connectionRectTopLeft to connectionRectTopRight
            for (int x = connectionRect.x, y = connectionRect.y; x < connectionRect.x + connectionRect.width; x++) {
                Point cell = new Point(x, y);
                if (!r1.containsPointWithMargin(cell, 0) && !r2.containsPointWithMargin(cell, 0)) {
                    freeCellPath.add(cell);
                }
            }

            // from connectionRectTopRight to connectionRectBottomRight, excluding connectionRectTopRight
            for (int x = connectionRect.x + connectionRect.width - 1, y = connectionRect.y + 1; y < connectionRect.y + connectionRect.height; y++) {
                Point cell = new Point(x, y);
                if (!r1.containsPointWithMargin(cell, 0) && !r2.containsPointWithMargin(cell, 0)) {
                    freeCellPath.add(cell);
                }
            }

            freeCellPathList.add(freeCellPath);

            // build second path
            freeCellPath = new LinkedList<>();

            // from connectionRectTopLeft to connectionRectBottomLeft
            for (int x = connectionRect.x, y = connectionRect.y; y < connectionRect.y + connectionRect.height; y++) {
                Point cell = new Point(x, y);
                if (!r1.containsPointWithMargin(cell, 0) && !r2.containsPointWithMargin(cell, 0)) {
                    freeCellPath.add(cell);
                }
            }

            // from connectionRectBottomLeft to connectionRectBottomRight, excluding connectionRectBottomLeft
            for (int x = connectionRect.x + 1, y = connectionRect.y + connectionRect.height - 1; x < connectionRect.x + connectionRect.width; x++) {
                Point cell = new Point(x, y);
                if (!r1.containsPointWithMargin(cell, 0) && !r2.containsPointWithMargin(cell, 0)) {
                    freeCellPath.add(cell);
                }
            }

        }

        // Both branches leave their second path in freeCellPath, so it is added once here.
        freeCellPathList.add(freeCellPath);

        return freeCellPathList;
    }

    /**
     * Chooses a straight corridor when the rooms share columns or rows, else the L paths. It keeps
     * only candidate paths made entirely of wall cells, carves one at random and makes its ends
     * doors. With no usable path it retries, then throws.
     */
    private void connectRoomPair(Pair<Room, Room> pair, int retries) throws Exception {
        Room r1 = pair.getFirst();
        Room r2 = pair.getSecond();

        List<LinkedList<Point>> freeCellPathList = new ArrayList<>();
        // Column ranges overlap. For example, r1 at x=4,w=5 covers 4..8 and r2 at x=6,w=7 covers
        // 6..12, so r2.x falls inside r1.
        if ((r1.x >= r2.x && r1.x < r2.x + r2.width) || (r2.x >= r1.x && r2.x < r1.x + r1.width)) {
            int max = Math.max(r1.x, r2.x);
            // The shared column span; for the example above it is 6..8.
            int min = Math.min(r1.x + r1.width - 1, r2.x + r2.width - 1);
            int randomX = RandomUtils.randomRange(max, min);

            // An even column is moved to the next odd one, so 6 becomes 7; the corridor always
            // runs on an odd column.
            if (randomX % 2 == 0) {
                randomX++;
            }

            // On equal y, r2 is treated as top.
            Room top = r1.y < r2.y ? r1 : r2;
            Room bottom = top == r1 ? r2 : r1;

            LinkedList<Point> freeCellPath = new LinkedList<>();
            // Only cells strictly between the rooms are included. Rooms that touch or overlap
            // vertically give an empty path, which the filter below drops.
            for (int i = top.y + top.height; i < bottom.y; i++) {
                freeCellPath.add(new Point(randomX, i));
            }

            freeCellPathList.add(freeCellPath);
        } else if ((r1.y >= r2.y && r1.y < r2.y + r2.height) || (r2.y >= r1.y && r2.y < r1.y + r1.height)) {
            int max = Math.max(r1.y, r2.y);
            int min = Math.min(r1.y + r1.height - 1, r2.y + r2.height - 1);
            int randomY = RandomUtils.randomRange(max, min);

            if (randomY % 2 == 0) {
                randomY++;
            }

            Room left = r1.x < r2.x ? r1 : r2;
            Room right = left == r1 ? r2 : r1;

            LinkedList<Point> freeCellPath = new LinkedList<>();
            // The horizontal counterpart: cells from the left room's right edge up to the right
            // room's x.
            for (int i = left.x + left.width; i < right.x; i++) {
                freeCellPath.add(new Point(i, randomY));
            }

            freeCellPathList.add(freeCellPath);
        } else {
            // no overlap on either axis, use an angled path
            freeCellPathList.addAll(findConnectionCells(r1, r2));
        }

        // Walks backwards so remove(i) does not shift entries not yet visited.
        for (int i = freeCellPathList.size() - 1; i > -1; i--) {
            // drop empty paths and paths crossing cells that are already open
            boolean dropPath = true;

            LinkedList<Point> freeCellPath = freeCellPathList.get(i);

            // A path survives only if it is non-empty and every cell is still a wall. A corridor
            // therefore never opens into space already carved by a room or an earlier corridor.
            if (freeCellPath.size() >= 1) {
                dropPath = false;
                for (Point freeCell : freeCellPath) {
                    // found a cell that is not a wall
                    if (!isWall(freeCell.x, freeCell.y)) {
                        dropPath = true;
                        break;
                    }
                }
            }

            if (dropPath) {
                freeCellPathList.remove(i);
            }
        }

        // no free path? retry
        if (freeCellPathList.size() > 0) {
            LinkedList<Point> freeCellPath = freeCellPathList.get(RandomUtils.randomRange(0, freeCellPathList.size() - 1));
            for (Point freeCell : freeCellPath) {
                grid[freeCell.y][freeCell.x] = ' ';
            }
            // For a one-cell path both ends are the same cell, so it is handled twice and can be
            // added twice to a room's door list.
            Point r1DoorPoint = freeCellPath.getFirst();
            Point r2DoorPoint = freeCellPath.getLast();
            for (Point doorPoint : new Point[]{r1DoorPoint, r2DoorPoint}) {
                // A door belongs to each room whose rectangle, widened by one cell, contains it.
                // The end cells sit next to the room edge, not inside it.
                if (r1.containsPointWithMargin(doorPoint, 1)) {
                    r1.getDoors().add(doorPoint);
                }
                if (r2.containsPointWithMargin(doorPoint, 1)) {
                    r2.getDoors().add(doorPoint);
                }
                // The door mark overwrites the ' ' just carved for that cell.
                grid[doorPoint.y][doorPoint.x] = '@';
            }
        } else {
            // A retry picks new random columns, rows or cells. The caller passes 5, allowing up to
            // six attempts in all.
            if (retries > 0) {
                connectRoomPair(pair, retries - 1);
            } else {
                // Caught in connectByTriangulation, which makes generateConnected start over.
                throw new Exception();
            }
        }
    }

    /**
     * Carve the rooms of a new layout into the grid.
     *
     * @return false if no layout could be created
     */
    private boolean placeRooms() {
        // reset room list
        rooms.clear();
        roomByKey = null;

        // create populated raw room layout
        RoomSupplier.Layout layout = spec.createLayout();

        // A null layout makes generateConnected throw.
        if (layout == null) {
            return false;
        }

        // draw the layout
        for (Room room : layout.getRooms()) {
            rooms.add(room);

            // carve open room space
            for (int y = room.y; y < room.y + room.height; y++) {
                for (int x = room.x; x < room.x + room.width; x++) {
                    // The full bounding rectangle is opened first; excluded cells are then turned
                    // back into walls, so this order matters.
                    grid[y][x] = ' ';
                }
            }

            // cells excluded from the room shape
            Set<Point> cells = room.getCells();
            // Cell entries are offsets from the room origin, not absolute grid positions.
            if (cells != null) {
                for (Point point : cells) {
                    // mark non room space within room bounds as wall
                    grid[room.y + point.y][room.x + point.x] = '#';
                }
            }
        }

        // keep the reserved rooms of the layout
        roomByKey = layout.getReserved();

        return true;
    }

    /**
     * Generate minimum spanning tree based paths.
     *
     * @return true on success
     */
    private boolean connectByTriangulation() {
        // Zero or one room needs no corridors, so this counts as success.
        if (rooms.size() < 2) {
            return true;
        }

        boolean validated = true;

        List<Pair<Room, Room>> roomPairList = new ArrayList<>();

        // a triangulation needs at least three points
        if (rooms.size() < 3) {
            roomPairList.add(new Pair<>(rooms.get(0), rooms.get(1)));
        } else {
            // relate center points to rooms
            Map<Point, Integer> mapCenterToRoom = new HashMap<>();
            List<Vector2D> centers = new ArrayList<>();

            for (int i = 0, len = rooms.size(); i < len; i++) {
                Point center = rooms.get(i).center();
                centers.add(new Vector2D(center.x, center.y));
                // Rooms sharing a centre overwrite each other here, so the later index wins for
                // that centre.
                mapCenterToRoom.put(center, i);
            }

            DelaunayTriangulator triangulation = new DelaunayTriangulator(centers);
            try {
                triangulation.triangulate();
            } catch (NotEnoughPointsException e) {
                e.printStackTrace();
            }

            List<Triangle2D> resultingTriangles = triangulation.getTriangles();

            // a set prevents duplicate edges
            Set<Edge> edges = new HashSet<>();

            for (Triangle2D triangle : resultingTriangles) {
                // Centres were integers, so the casts rebuild the same Point keys used in
                // mapCenterToRoom.
                edges.add(new Edge(new Point((int) triangle.a.x, (int) triangle.a.y), new Point((int) triangle.b.x, (int) triangle.b.y)));
                edges.add(new Edge(new Point((int) triangle.c.x, (int) triangle.c.y), new Point((int) triangle.b.x, (int) triangle.b.y)));
                edges.add(new Edge(new Point((int) triangle.a.x, (int) triangle.a.y), new Point((int) triangle.c.x, (int) triangle.c.y)));
            }

            Edge[] edgeArray = edges.toArray(new Edge[0]);

            // build minimum spanning tree
            MinimumSpanningTree mst = new MinimumSpanningTree(rooms.size(), edgeArray.length);

            for (int i = 0, len = edgeArray.length; i < len; i++) {
                mst.edges[i].from = mapCenterToRoom.get(edgeArray[i].start);
                mst.edges[i].to = mapCenterToRoom.get(edgeArray[i].end);
                // The weight is the truncated Euclidean length, e.g. (0,0)-(3,4) gives 5 and
                // (0,0)-(1,1) gives 1.
                mst.edges[i].weight = edgeArray[i].length();
            }

            for (MinimumSpanningTree.Edge edge : mst.minimumSpanningTree()) {
                // Self-loops arise when two rooms share a centre and both ends map to the same
                // index; they are skipped.
                if (edge.from == edge.to) {
                    continue;
                }

                roomPairList.add(new Pair<>(rooms.get(edge.from), rooms.get(edge.to)));
            }

            // Centres on one line give no triangle, so the rooms are chained in order instead.
            if (roomPairList.isEmpty()) {
                // Rooms are chained in list order: 0-1, 1-2, and so on.
                for (int i = 1; i < rooms.size(); i++) {
                    roomPairList.add(new Pair<>(rooms.get(i - 1), rooms.get(i)));
                }
            }
        }


        // create paths
        try {
            // Pairs are connected in order, and each carved corridor opens cells that later paths
            // must avoid.
            for (Pair<Room, Room> pair : roomPairList) {
                // may throw an exception
                connectRoomPair(pair, 5);
            }
        } catch (Exception e) {
            // Any unconnectable pair fails the whole attempt. Partial corridors stay in the grid
            // until generateConnected refills the walls.
            validated = false;
        }

        return validated;
    }

    @Override
    public boolean isRejected(Room room) {
        // Neither Room nor CellRect overrides equals, so this is an identity check against the
        // reserved rooms.
        return roomByKey.containsValue(room);
    }

    @Override
    public DungeonGenerator generate() {
        return generateConnected();
    }

    @Override
    public List<Room> getRooms() {
        return rooms;
    }

    public synchronized DelaunayDungeonGenerator generateConnected() {
        if (spec.isAllowDiagonal()) {
            throw new GenerationFailureException("Unsupported Feature");
        }

        // The wall fill is needed on every recursive retry to erase the previous attempt's rooms
        // and corridors.
        fillWalls();

        // carve the rooms of a new layout
        if (!placeRooms()) {
            throw new GenerationFailureException();
        }

        // start over until all rooms could be connected
        return connectByTriangulation() ? this : generateConnected();
    }

    /**
     * Connection struct.
     */
    private static class Edge {

        /**
         * The edge is undirected: equals and hashCode ignore which end is start.
         */
        public Point start;
        public Point end;

        public Edge(Point start, Point end) {
            this.start = start;
            this.end = end;
        }

        /**
         * Calculate integer length of edge.
         *
         * @return the result
         */
        public int length() {
            int x = end.x - start.x;
            int y = end.y - start.y;

            // The result is truncated, so a 1,1 offset has length 1, not about 1.41.
            return (int) Math.sqrt(x * x + y * y);
        }

        @Override
        public boolean equals(Object object) {
            if (!(object instanceof Edge)) {
                return false;
            }

            Edge edge = (Edge) object;

            // Either orientation matches, which lets the edge set in connectByTriangulation drop
            // the reverse copy of an edge shared by two triangles.
            return (edge.start.equals(start) && edge.end.equals(end)) ||
                    (edge.end.equals(start) && edge.start.equals(end));
        }

        @Override
        public int hashCode() {
            // independent of direction, like equals
            return Objects.hashCode(start) + Objects.hashCode(end);
        }

        @Override
        public String toString() {
            return "[" + start + "," + end + "=>" + length() + "]";
        }
    }
}
