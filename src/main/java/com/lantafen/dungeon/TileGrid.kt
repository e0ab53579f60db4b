/*
 * Keeps a character map of the dungeon, indexed tiles[y][x], and answers tile queries for movement
 * and doors. setUp must be called by a subclass before pathFinder and shadowCaster are non-null;
 * both are built from the same tiles array. Subclasses locate players and rooms through positionOf
 * and roomIndexOf and redraw in refresh. Opening a door turns it into cleared floor '_', after
 * which notifyTilesRefreshed rebuilds the path finder, recomputes field of view and then calls
 * refresh.
 */
package com.lantafen.dungeon

import com.lantafen.dungeon.fov.ShadowCaster
import com.lantafen.dungeon.generator.Point
import com.lantafen.dungeon.pathfinding.PathFinder
import com.lantafen.geometry.FloatPoint

abstract class TileGrid(val width: Int, val height: Int) {
    /**
     * Rows are height long and columns width long, so callers pass x before y but the array is
     * read as [y][x].
     */
    val tiles: Array<CharArray> = Array(height, { CharArray(width) })
    var pathFinder: PathFinder? = null
        private set
    var shadowCaster: ShadowCaster? = null
        private set
    protected fun setUp() {
        pathFinder = PathFinder(tiles, true, true)
        // Any tile other than floor (' ') or cleared floor ('_') blocks sight.
        shadowCaster = ShadowCaster(width, height, { x: Int, y: Int ->
            val c = tiles[y][x]
            c.toInt() != 32 && c.toInt() != 95
        })
    }

    fun tileAt(x: Int, y: Int): Char {
        return tiles[y][x]
    }

    fun setTile(x: Int, y: Int, content: Char) {
        tiles[y][x] = content
    }

    /**
     * Matches a single character code only, with no bounds check.
     */
    fun isWall(x: Int, y: Int): Boolean {
        return tileAt(x, y).toInt() == 9632
    }

    fun isPassable(x: Int, y: Int): Boolean {
        val c = tileAt(x, y)
        // Unlike isFree, this also accepts a door '@'. Neither this nor tileAt
        // checks bounds.
        return c.toInt() == 32 || c.toInt() == 95 || c == '@'
    }

    fun isDoorAt(x: Int, y: Int): Boolean {
        return tileAt(x, y) == '@'
    }

    /**
     * Bounds-checked, so for example x = width returns false instead of throwing.
     */
    fun isFree(x: Int, y: Int): Boolean {
        if (x < 0 || x > width - 1 || y < 0 || y > height - 1) {
            return false
        }
        val c = tiles[y][x]
        return c.toInt() == 32 || c.toInt() == 95
    }

    fun clearTile(x: Int, y: Int) {
        setTile(x, y, '_')
    }

    abstract fun positionOf(player: Any): FloatPoint
    abstract fun roomIndexOf(pos: FloatPoint): Int

    fun openAdjacentDoors(tp: FloatPoint): Boolean {
        val unit = 1.0f
        // Checks only the four orthogonal neighbours. They are floored, so with tp.x = 0.5 the left
        // neighbour -0.5 lies off the map and is skipped.
        val neighbours = arrayOf(FloatPoint(tp.x - unit, tp.y), FloatPoint(tp.x, tp.y - unit), FloatPoint(tp.x + unit, tp.y), FloatPoint(tp.x, tp.y + unit))
        val points = ArrayList<Point>()
        var p: FloatPoint
        var x: Int
        var y: Int
        for (i in neighbours.indices) {
            p = neighbours[i]
            x = Math.floor(p.x.toDouble()).toInt()
            y = Math.floor(p.y.toDouble()).toInt()
            if (x < 0 || x > this.width - 1 || y < 0 || y > this.height - 1) {
                continue
            }
            if (isDoorAt(x, y)) {
                clearTile(x, y)
                points.add(Point(x, y))
            }
        }
        // Tiles are refreshed only when at least one door was opened, and the result tells the
        // caller whether that happened.
        if (points.isNotEmpty()) {
            notifyTilesRefreshed(points)
            return true
        }
        return false
    }

    /**
     * Remembers the room index each player was last seen in, keyed by the player object.
     */
    private val lastRoomIndices = HashMap<Any, Int>()

    protected open fun updatePlayer(player: Any) {
        if (shadowCaster != null) {
            shadowCaster!!.computeFov(DungeonHooks.tileCoordinatesProvider.get())
        }
        val index = roomIndexOf(positionOf(player))
        val value = lastRoomIndices[player]
        // Field of view is recomputed on every call. onPlayerMoved fires on a player's first
        // update and then only when its room index changes.
        if (value == null || value != index) {
            lastRoomIndices[player] = index
            onPlayerMoved(player)
        }
    }

    protected open fun onPlayerMoved(player: Any) {}

    /**
     * The path finder is rebuilt and field of view recomputed before refresh, so refresh sees the
     * map after the change.
     */
    protected open fun notifyTilesRefreshed(updatedTiles: List<Point>) {
        pathFinder = PathFinder(tiles, true, true)
        if (shadowCaster != null) {
            shadowCaster!!.computeFov(DungeonHooks.tileCoordinatesProvider.get())
        }
        refresh()
    }

    abstract fun refresh()
}
