package com.briroria.tears.engine.`object`.dungeon.floor

import com.lantafen.dungeon.CoreDungeon
import com.lantafen.dungeon.c.RoomInfo
import com.lantafen.dungeon.c.Spawner

public class CachedFloorProvider public constructor(dungeon: CoreDungeon, dungeonSource: Spawner, floorCount: Int, progressType: CoreDungeon.ProgressType, cacheable: Boolean) : DungeonFloorProvider() {
    private var cacheable: Boolean = cacheable
    private var floorCount: Int = floorCount
    private var dungeonSource: Spawner = dungeonSource
    private var progressType: CoreDungeon.ProgressType = progressType
    private var floorCache: MutableMap<Int, Floor> = HashMap()
    private var dungeon: CoreDungeon = dungeon

    public override fun isCacheable(): Boolean = this.cacheable

    public override fun hasNextFloor(floorIndex: Int): Boolean {
        // True only below the last index. For example, floorCount 5 gives true for 0 to 3 and
        // false for 4. With floorCount 0 it is always false.
        return ((floorIndex).toLong() < ((this.floorCount) - 1).toLong())
    }

    public override fun getProgressType(): CoreDungeon.ProgressType = this.progressType

    public override fun getFloor(floorIndex: Int): Floor {
        // A floor already in the map is returned as is. Otherwise it is built from the room info
        // for that index.
        var result: Floor? = floorCache.get(floorIndex)
        if ((result == null)) {
            // This repeats the hasNextFloor rule, so both must change together.
            val hasNextFloor: Boolean = ((floorIndex).toLong() < ((this.floorCount) - 1).toLong())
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
