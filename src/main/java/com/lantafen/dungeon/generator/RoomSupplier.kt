package com.lantafen.dungeon.generator

abstract class RoomSupplier @JvmOverloads constructor(
    val x: Int,
    val y: Int,
    width: Int,
    height: Int,
    protected val maxWidth: Int = Int.MAX_VALUE,
    protected val maxHeight: Int = Int.MAX_VALUE,
    @get:JvmName("isAllowDiagonal") protected val allowDiagonal: Boolean = false
) {
    val width: Int
    val height: Int
    var reserved: List<Pair<Any, Room>> = listOf<Pair<Any, Room>>()
        private set

    abstract fun createLayout(): Layout

    // make it odd number
    init {
        this.width = if (width % 2 == 1) {
            width
        } else {
            width + 1
        }
        this.height = if (height % 2 == 1) {
            height
        } else {
            height + 1
        }
    }

    /**
     * Every entry is checked before any is stored, so an even width or height throws an Error and
     * keeps the previous list. Returns this for chaining.
     */
    fun withReserved(reserved: List<Pair<Any, Room>>): RoomSupplier {
        for (res in reserved) {
            if (res.second.width % 2 == 0 || res.second.height % 2 == 0) {
                throw Error("사이즈는 홀수 크기여야 함")
            }
        }
        this.reserved = reserved
        return this
    }

    /**
     * An empty room list always counts as free.
     */
    protected fun isAreaFree(rooms: List<Room>, rect: CellRect): Boolean {
        for (room in rooms) {
            if (rect.overlaps(room, 1)) {
                return false
            }
        }
        return true
    }

    class Layout(val rooms: List<Room>, val reserved: Map<Any, Room>)
}
