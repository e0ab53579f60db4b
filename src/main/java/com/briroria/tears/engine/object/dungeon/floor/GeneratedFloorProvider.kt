/*
 * Provides an endless downward dungeon: every index reports a next floor, and each request builds
 * a fresh random floor instead of returning a stored one.
 */
package com.briroria.tears.engine.`object`.dungeon.floor

import com.lantafen.dungeon.CoreDungeon

public class GeneratedFloorProvider public constructor(dungeon: CoreDungeon) : DungeonFloorProvider() {
    private val dungeon: CoreDungeon

    init {
        this.dungeon = dungeon
    }

    public override fun isCacheable(): Boolean = true

    public override fun hasNextFloor(floorIndex: Int): Boolean = true

    public override fun getProgressType(): CoreDungeon.ProgressType = CoreDungeon.ProgressType.toBottom

    public override fun getFloor(floorIndex: Int): Floor {
        // Every tenth floor (except the first) is a smaller boss floor
        val isBoss: Boolean = (((floorIndex).toLong() > 0.toLong()) && ((((floorIndex)) % (10)).toLong() == 0L))
        // Boss floors are 20 by 20 and others 30 by 30, so index 10 gets 20 and index 9 gets 30.
        var bounds: Int = if (isBoss) 20 else 30
        return RandomFloor(floorIndex, dungeon, bounds, bounds, isBoss)
    }
}
