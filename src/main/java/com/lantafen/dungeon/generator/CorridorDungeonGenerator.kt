/*
 * Carves a dungeon into the inherited grid: generate fills it with walls, takes a layout from the
 * RoomSupplier, opens each room's rectangle, redraws the room's listed cells as '#', and then
 * opens L-shaped corridors. buildCorridors joins each ungrouped room to its nearest other room by
 * center distance, then links consecutive groups through their first rooms, with connectRooms
 * choosing endpoints. The layout is kept in fields, so getRooms returns null and isRejected
 * returns false until generate has run.
 */
package com.lantafen.dungeon.generator

import com.lantafen.geometry.GeoMath
import com.lantafen.tool.RandomUtils

class CorridorDungeonGenerator(private val roomSupplier: RoomSupplier) :
    DungeonGenerator(roomSupplier.gridWidth, roomSupplier.gridHeight) {
    /**
     * Set from the layout on each generate call, and null before the first one.
     */
    private var rooms: List<Room>? = null
    private var reserved: Map<Any, Room>? = null

    /**
     * Picks a random cell in each room that is not one of its cells, which are drawn as '#'.
     * Returns a corridor from the first pick to the second, with signed width and height: (7,4) to
     * (3,9) gives CellRect(7,4,-4,5). A rejected pick retries by recursion.
     */
    private fun connectRooms(from: Room, to: Room): CellRect {
        val x1 = RandomUtils.randomRange(from.x, from.x + from.width - 1)
        val y1 = RandomUtils.randomRange(from.y, from.y + from.height - 1)
        // Cells are stored relative to the room's top-left corner, so the pick is shifted before
        // the lookup; a hit restarts both picks, not just this one.
        if (from.cells != null && from.cells!!.contains(Point(x1 - from.x, y1 - from.y))) {
            return connectRooms(from, to)
        }
        val x2 = RandomUtils.randomRange(to.x, to.x + to.width - 1)
        val y2 = RandomUtils.randomRange(to.y, to.y + to.height - 1)
        if (to.cells != null && to.cells!!.contains(Point(x2 - to.x, y2 - to.y))) {
            return connectRooms(from, to)
        }
        // Width and height are signed offsets to the second pick and can be zero or negative.
        val rect = CellRect(x1, y1, x2 - x1, y2 - y1)

        // no corner face
        if ((rect.x == from.x - 1 || rect.x == from.x + from.width)
            || (rect.x == to.x - 1 || rect.x == to.x + to.width)
            || (rect.x + rect.width == from.x - 1 || rect.x + rect.width == from.x + from.width)
            || (rect.x + rect.width == to.x - 1 || rect.x + rect.width == to.x + to.width)
            || (rect.y == from.y - 1 || rect.y == from.y + from.height)
            || (rect.y == to.y - 1 || rect.y == to.y + to.height)
            || (rect.y + rect.height == from.y - 1 || rect.y + rect.height == from.y + from.height)
            || (rect.y + rect.height == to.y - 1 || rect.y + rect.height == to.y + to.height)
        ) {
            // An endpoint on the column or row just outside either room restarts the whole pick;
            // for a room at x=4 with width 3, that is column 3 or 7.
            return connectRooms(from, to)
        }
        return rect
    }

    private fun buildCorridors(rooms: List<Room>): List<CellRect> {
        val corridors = mutableListOf<CellRect>()
        // With one room, the nearest-room search below would find nothing and the !! would throw.
        if (rooms.size < 2) {
            return corridors
        }
        // build corridors for inaccessible rooms
        val connectToLists = mutableListOf<MutableList<Room>>()
        for (i in rooms.indices) {
            val room = rooms[i]
            var skip = false

            // skip if already connected
            for (list in connectToLists) {
                // A room already in a group gets no corridor of its own, even if it joined only as
                // another room's target.
                if (list.contains(room)) {
                    skip = true
                    break
                }
            }
            if (skip) {
                continue
            }
            val center = room.center()
            // Finds the nearest other room by GeoMath.distance between centers; on a tie,
            // minByOrNull keeps the earlier room.
            val connectTo = rooms.withIndex()
                .filter { it.index != i }
                .minByOrNull {
                    val center2 = it.value.center()
                    GeoMath.distance(
                        center.x.toFloat(),
                        center.y.toFloat(),
                        center2.x.toFloat(),
                        center2.y.toFloat()
                    )
                }!!.value
            corridors.add(connectRooms(room, connectTo))
            var found = false
            // The room joins the group that already holds its target; otherwise the pair starts a
            // new group.
            for (list in connectToLists) {
                if (list.contains(connectTo)) {
                    found = true
                    list.add(room)
                    break
                }
            }
            if (!found) {
                connectToLists.add(mutableListOf(room, connectTo))
            }
        }

        // build corridors for inaccessible group
        for (i in 0 until connectToLists.size - 1) {
            val room = connectToLists[i][0]
            val connectTo = connectToLists[i + 1][0]
            corridors.add(connectRooms(room, connectTo))
        }
        return corridors
    }

    override fun isRejected(room: Room): Boolean {
        // True only for a room held as a value in the reserved map of the last generate call.
        return reserved?.containsValue(room) ?: false
    }

    override fun generate(): DungeonGenerator {
        fillWalls()
        val result = roomSupplier.createLayout()
        reserved = result.reserved
        rooms = result.rooms
        val corridors = buildCorridors(result.rooms)

        // put rooms
        for (room in result.rooms) {
            for (y in room.y until room.y + room.height) {
                for (x in room.x until room.x + room.width) {
                    // The grid is indexed row first, then column.
                    grid[y][x] = ' '
                }
            }
            if (room.cells != null) {
                // Corridors are carved after this, so one that crosses a '#' cell opens it again.
                for (point in room.cells!!) {
                    grid[room.y + point.y][room.x + point.x] = '#'
                }
            }
        }

        // put corridors
        for (corridor in corridors) {
            // The horizontal leg runs along row y1 from x1 toward x2, excluding x2. The vertical
            // leg then runs along column x2 from y1 toward y2, excluding y2, whose cell lies
            // inside the already opened target room. CellRect(3,5,-2,4) opens (3,5) and (2,5), then
            // (1,5) to (1,8).
            var x = corridor.x
            // The loop stops on equality, so a zero width opens no horizontal cell and leaves x at
            // x2 for the vertical leg.
            while (x != corridor.x + corridor.width) {
                grid[corridor.y][x] = ' '
                if (corridor.width > 0) {
                    x++
                } else {
                    x--
                }
            }
            var y = corridor.y
            while (y != corridor.y + corridor.height) {
                grid[y][x] = ' '
                if (corridor.height > 0) {
                    y++
                } else {
                    y--
                }
            }
        }
        return this
    }

    override fun getRooms(): List<Room>? {
        return rooms
    }
}
