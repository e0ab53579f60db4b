/*
 * Base class for layout producers: it holds the grid size, room-size bounds rounded up to odd,
 * optional room-count limits, a diagonal flag and a reserved-room list. Subclasses supply
 * createLayout and can test placements with isAreaFree.
 */
package com.lantafen.dungeon.generator

abstract class RoomSupplier @JvmOverloads constructor(
    val gridWidth: Int,
    val gridHeight: Int,
    minRoomSize: Int,
    maxRoomSize: Int,
    protected val minRoomCount: Int = Int.MAX_VALUE,
    protected val maxRoomCount: Int = Int.MAX_VALUE,
    @get:JvmName("isAllowDiagonal") protected val allowDiagonal: Boolean = false
) {
    val minRoomSize: Int
    val maxRoomSize: Int
    var reserved: List<Pair<Any, Room>> = listOf<Pair<Any, Room>>()
        private set

    abstract fun createLayout(): Layout

    // make it odd number
    init {
        // An even size is raised by one, so 4 becomes 5 while 5 stays.
        this.minRoomSize = if (minRoomSize % 2 == 1) {
            minRoomSize
        } else {
            minRoomSize + 1
        }
        this.maxRoomSize = if (maxRoomSize % 2 == 1) {
            maxRoomSize
        } else {
            maxRoomSize + 1
        }
    }

    fun withReserved(reserved: List<Pair<Any, Room>>): RoomSupplier {
        for (res in reserved) {
            // An even side throws before the list is stored, so the previous reserved list stays
            // in place.
            if (res.second.width % 2 == 0 || res.second.height % 2 == 0) {
                throw Error("사이즈는 홀수 크기여야 함")
            }
        }
        this.reserved = reserved
        return this
    }

    protected fun isAreaFree(rooms: List<Room>, rect: CellRect): Boolean {
        for (room in rooms) {
            // Any room that overlaps with 1 as the margin argument blocks the rect.
            if (rect.overlaps(room, 1)) {
                return false
            }
        }
        return true
    }

    class Layout(val rooms: List<Room>, val reserved: Map<Any, Room>)
}
