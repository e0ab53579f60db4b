/*
 * Supplies floors of a spawner-defined dungeon by index, building each from the spawner's room
 * info and storing built floors in a map keyed by index so later requests reuse them.
 */
package com.briroria.tears.engine.`object`.dungeon.floor

import com.lantafen.dungeon.CoreDungeon
import com.lantafen.dungeon.c.RoomInfo
import com.lantafen.dungeon.c.Spawner

public class CachedFloorProvider public constructor() : DungeonFloorProvider() {
    private var cacheable: Boolean = false
    private var floorCount: Int = 0
    private lateinit var dungeonSource: Spawner
    private lateinit var progressType: CoreDungeon.ProgressType
    private lateinit var floorCache: MutableMap<Int, Floor>
    private lateinit var dungeon: CoreDungeon

    public override fun isCacheable(): Boolean = this.cacheable

    public override fun hasNextFloor(floorIndex: Int): Boolean {
        // True only below the last index: with floorCount 5, indices 0 to 3 have a next floor and
        // index 4 does not.
        return ((floorIndex).toLong() < ((this.floorCount) - 1).toLong())
    }

    public override fun getProgressType(): CoreDungeon.ProgressType = this.progressType

    public override fun getFloor(floorIndex: Int): Floor {
        var result: Floor? = floorCache.get(floorIndex)
        if ((result == null)) {
            // Same test as hasNextFloor, computed here to hand to the new floor.
            val hasNextFloor: Boolean = ((floorIndex).toLong() < ((this.floorCount) - 1).toLong())
            // Throws if the spawner returns no room info for this index.
            val info: RoomInfo = this.dungeonSource.getRoomInfo(floorIndex)!!
            // Floors whose kind is "2" use the alternate floor implementation
            result = if (("2" == info.kind)) AlternateGeneratedFloor(this.dungeonSource, this.dungeon, this.progressType, floorIndex, hasNextFloor, info) else GeneratedFloor(this.dungeonSource, this.dungeon, this.progressType, floorIndex, hasNextFloor, info)
            if (!(this.cacheable)) {
                floorCache.put(floorIndex, result)
            }
        }
        return result
    }
}
