/*
 * Builds one random dungeon floor during construction: rooms and gates are laid out first, then a
 * monster target is sized from the room count, then monsters, traps, chests and a skill changer
 * are placed. Layout and population share the room list, boss flag and depth, so this order is
 * required. Later, player moves can refill monsters on large non-boss floors.
 */
package com.briroria.tears.engine.`object`.dungeon.floor

import com.lantafen.dungeon.CoreDungeon
import com.lantafen.dungeon.DungeonHooks
import com.lantafen.dungeon.generator.CorridorDungeonGenerator
import com.lantafen.dungeon.generator.DeadEndFiller
import com.lantafen.dungeon.generator.DungeonGenerator
import com.lantafen.dungeon.generator.RoomGenerator
import com.lantafen.dungeon.generator.DelaunayDungeonGenerator
import com.lantafen.dungeon.obj.Chest
import com.lantafen.dungeon.obj.FloorGate
import com.lantafen.dungeon.obj.npc.BaseNPC
import com.lantafen.dungeon.obj.npc.monster.MonsterFactory
import com.lantafen.dungeon.obj.trap.Trap
import com.lantafen.dungeon.obj.trap.TrapFactory
import com.lantafen.tool.RandomUtils
import com.briroria.tears.engine.`object`.dungeon.SkillChanger

public class RandomFloor public constructor(floorIndex: Int, dungeon: CoreDungeon, width: Int, height: Int, isBoss: Boolean) : Floor(floorIndex, dungeon, width, height) {
    /**
     * Number of NPCs planned for the floor, between the room count and three times it.
     */
    private val monsterTarget: Int
    /**
     * randomRange(1, 10) over 10, so a multiple of 0.1 no lower than 0.1; onPlayerMoved keeps this
     * share of the target spawned.
     */
    private val monsterDensity: Float

    init {
        // Must be set before buildLayout, which picks a single-room layout and gate handling from
        // it.
        this.isBoss = isBoss

        this.buildLayout()
        // Computed after the layout because it depends on how many rooms were made; with 4 rooms
        // the target lies between 4 and 12.
        this.monsterTarget = RandomUtils.randomRange(this.rooms.size, (this.rooms.size) * (3).toInt())
        this.monsterDensity = (RandomUtils.randomRange(1, 10)).toFloat() / 10f
        this.populateFloor()
    }

    public override fun getMusicKey(): String? = null

    public override fun getMusicLoopKey(): String? = null

    public override fun getEnvironmentKey(): String? = null

    private fun populateFloor() {
        if (this.isBoss) {
            // Boss floors get only the boss. Levels passed to the factory are depth + 1.
            this.placeNpcs(MonsterFactory.createBossWithParts((this.depth) + 1), false)
        } else {
            // Devices can appear only from index 10, since depth / 10 is 0 below that. They are
            // capped at a third of the target, and they count against it. For example, index 25
            // with target 9 allows up to 2.
            var deviceCount: Int = RandomUtils.randomRange(0, (this.depth) / (10))
            deviceCount = Math.min(deviceCount, ((this.monsterTarget) / (3)).toInt())
            for (i in 0 until deviceCount) {
                this.spawnNpc(MonsterFactory.createDevice((this.depth) + 1) as BaseNPC, false)
            }

            var monsterCount: Int = (this.monsterTarget) - (deviceCount)
            for (i in 0 until monsterCount) {
                this.spawnNpc(MonsterFactory.createMonster((this.depth) + 1) as BaseNPC, false)
            }
        }
        // randomRange(0, 1) == 0 works as a coin flip; traps and chests each get their own flip.
        val hasTraps: Boolean = (RandomUtils.randomRange(0, 1)) == 0
        val deepFloor: Boolean = (this.depth) > 10
        if (hasTraps) {
            var trapCount: Int = RandomUtils.randomRange(0, (this.rooms.size) * (2))
            for (i in 0 until trapCount) {
                // Only floors deeper than 10 can pass true, and only when randomRange(0, 3) also
                // returns 0; null traps are skipped, so fewer than trapCount may be added.
                var trap: Trap? = TrapFactory.instance.createRandomTrap((deepFloor && ((RandomUtils.randomRange(0, 3)) == 0)))
                if ((trap != null)) {
                    this.addTrap(trap)
                }
            }
        }
        if (((RandomUtils.randomRange(0, 1)) == 0)) {
            var chests: MutableList<Chest> = mutableListOf<Chest>()
            // Between one and rooms.size chests, each listing one to three copies of the same item
            // id string.
            var groupCount: Int = RandomUtils.randomRange(1, this.rooms.size)
            for (i in 0 until groupCount) {
                var itemCount: Int = RandomUtils.randomRange(1, 3)
                var itemIds: MutableList<String> = ArrayList<String>((itemCount))
                for (j in 0 until itemCount) {
                    itemIds.add("#random#1")
                }
                chests.add(Chest(itemIds))
            }
            this.placeItemHeaps(chests)
        }
        // Only the floor at depth 0 gets a SkillChanger.
        if ((this.depth) == 0) {
            this.placeObject(SkillChanger())
        }
    }

    private fun buildLayout() {
        // finishGeneration is called on both exit paths below.
        this.isGenerating = true
        var roomSize: Int = 0
        var minRoomSize: Int = 0
        var maxRoomCount: Int = 0
        var minRoomCount: Int = 0
        var compactRoom: Boolean = false
        var w: Int = this.width
        var h: Int = this.height
        // Even sizes are reduced by one to be odd, so 30 becomes 29 and 20 becomes 19; everything
        // below uses these odd sizes.
        if (((w % 2) == 0)) {
            w--
        }
        if (((h % 2) == 0)) {
            h--
        }
        val size: Int = Math.min(w, h)
        if (this.isBoss) {
            // A boss floor is one room of half the odd size; size 19 gives a 9 tile room.
            roomSize = ((size) / (2)).toInt()
            minRoomSize = ((size) / (2)).toInt()
            maxRoomCount = 1
            minRoomCount = 1
            compactRoom = false
        } else {
            roomSize = Math.min(10, size)
            minRoomSize = Math.min(4, roomSize)
            // For example, size 29 gives roomSize 10, minRoomSize 4 and maxRoomCount 3.
            maxRoomCount = Math.max(((size) / (8)).toInt(), 1)
            minRoomCount = Math.max(((maxRoomCount) / (2)).toInt(), 1)
            compactRoom = (RandomUtils.randomRange(0, 5)) == 0
        }
        var generator: DungeonGenerator
        // Single-room or compact layouts use the corridor generator; otherwise a coin flip picks a
        // dead-end filler, given only room sizes, or a Delaunay generator.
        if (((maxRoomCount == 1) || compactRoom)) {
            generator = CorridorDungeonGenerator(RoomGenerator(w, h, minRoomSize, roomSize, minRoomCount, maxRoomCount, compactRoom))
        } else if (((RandomUtils.randomRange(0, 1)) != 0)) {
            generator = DeadEndFiller(RoomGenerator(w, h, minRoomSize, roomSize))
        } else {
            generator = DelaunayDungeonGenerator(RoomGenerator(w, h, minRoomSize, roomSize, minRoomCount, maxRoomCount, compactRoom))
        }
        this.generateLayout(generator, w, h) { dg: DungeonGenerator -> dg.addInteriorBlocks(0.8f, 0.1f, 100) }
        this.entranceGate = FloorGate(FloorGate.FloorDirection.prev, this.progressType)
        // The entrance gate is always positioned, but added to the floor only while the dungeon is
        // not cleared.
        this.entranceGate!!.setPositionFromTile(this.randomTileFromRooms(this.rooms, null))
        if (!(this.dungeon.isCleared())) {
            this.addObject(this.entranceGate!!)
        }
        // No exit gate is created on the last floor.
        if (this.hasNextFloor) {
            this.exitGate = FloorGate(FloorGate.FloorDirection.next, this.progressType)
            // With several rooms, the next gate is placed away from the previous gate's room
            var floorTile = if (((this.rooms.size) < 2)) this.findTileInRooms(this.objects, Int.MAX_VALUE, false) else {
                var tile = this.entranceGate!!.tileFromPosition
                var idx: Int = this.roomIndexOf(tile)
                // Excluding the entrance room index keeps both gates out of the same room.
                this.randomTileFromRooms(this.rooms, intArrayOf(idx))
            }
            this.exitGate!!.setPositionFromTile(floorTile)
            if (this.isBoss) {
                // On boss floors the next gate is only added when the boss event allows it
                var hasNext: Boolean = DungeonHooks.floorClearedPredicate.invoke(this.dungeon.getName(), this.depth)
                if (!(hasNext)) {
                    // Generation must still be finished before the early return.
                    this.finishGeneration()
                    return
                }
            }
            this.addObject(this.exitGate!!)
        }
        this.finishGeneration()
    }

    protected override fun onPlayerMoved(player: Any) {
        super.onPlayerMoved(player)
        // Refill runs only on non-boss floors with a target above 10 and more than two rooms;
        // density is at least 0.1, so that check always passes.
        if (((this.monsterTarget > 10) && !(this.isBoss)) && (this.monsterDensity > 0) && ((this.rooms.size) > 2)) {
            var npcTotal: Int = this.npcs.size
            var target: Int = ((this.monsterTarget) * (this.monsterDensity)).toInt()
            if (((npcTotal) < (target))) {
                // Tops the floor up to target: monsterTarget 20 with density 0.5 gives 10, so 7
                // NPCs present means 3 new monsters.
                var refillCount: Int = ((target) - (npcTotal)).toInt()
                for (i in 0 until refillCount) {
                    this.spawnNpc(MonsterFactory.createMonster((this.depth) + 1) as BaseNPC, true)
                }
            }
        }
    }

    /**
     * Lock requests are ignored for this floor.
     */
    public override fun setLocked(locked: Boolean) {
    }
}
