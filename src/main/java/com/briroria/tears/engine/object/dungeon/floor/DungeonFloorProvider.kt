package com.briroria.tears.engine.`object`.dungeon.floor

import com.lantafen.dungeon.CoreDungeon

/**
 * Hands a DungeonScreen its floors by depth.
 */
abstract class DungeonFloorProvider {
    /** True for the dungeon's free ("cleared") mode: heroes join, no way back up, no locks. */
    abstract fun isCacheable(): Boolean

    abstract fun hasNextFloor(floorIndex: Int): Boolean

    abstract fun getProgressType(): CoreDungeon.ProgressType

    abstract fun getFloor(floorIndex: Int): Floor
}
