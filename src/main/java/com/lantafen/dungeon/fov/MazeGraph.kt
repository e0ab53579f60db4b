/*
 * Turns a character maze into a blocked-tile predicate indexed as maze[y][x], where only spaces
 * and underscores are open.
 */
package com.lantafen.dungeon.fov

class MazeGraph {
    class BlockedTile(private val maze: Array<CharArray>) : (Int, Int) -> Boolean {
        override operator fun invoke(x: Int, y: Int): Boolean = when (maze[y][x]) {
            ' ', '_' -> false
            else -> true
        }
    }
}
