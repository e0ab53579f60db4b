/*
 * Builds the NPCs, traps and item chests for a dungeon level from group tables keyed by level
 * number. Each spawn method looks up the groups for the level, rolls a count per group with
 * RandomUtils.randomRange, then picks random entries from the group and turns them into objects;
 * NPCs and traps are created by reflection from class names. A failure while building one entry
 * goes to DungeonHooks.errorConsumer and only that entry is skipped, so the rest of the level
 * still spawns.
 */
package com.lantafen.dungeon.c

import com.lantafen.dungeon.DungeonHooks
import com.lantafen.dungeon.obj.Chest
import com.lantafen.dungeon.obj.npc.NPCMarker
import com.lantafen.dungeon.obj.npc.NPCPartHolder
import com.lantafen.dungeon.obj.npc.BaseNPC
import com.lantafen.dungeon.obj.trap.Trap
import com.lantafen.dungeon.obj.trap.TrapFactory
import com.lantafen.tool.RandomUtils
import com.lantafen.tool.ValueChecks
import java.io.IOException

open class Spawner {

    /**
     * Fallback returned by getRoomInfo for levels that rooms has no entry for.
     */
    private var roomInfo: RoomInfo? = null
    private lateinit var rooms: Map<Int, RoomInfo>
    private lateinit var npcGroups: Map<Int, MutableList<Floor>>
    private var defaultNpcGroups: List<Floor>? = null
    private lateinit var trapGroups: Map<Int, MutableList<Level>>
    private lateinit var itemGroups: Map<Int, MutableList<Room>>

    /**
     * Classes assignable to NPCMarker are first built through a static no-argument realizeNewNpc,
     * since invoke(null) passes no receiver; if that fails or the class is not a marker, the
     * no-argument constructor is used. A missing class or one that is not a BaseNPC is reported
     * and yields null.
     */
    private fun createNpc(s: String): BaseNPC? {
        var npc: BaseNPC? = null
        try {
            val markerClass = NPCMarker::class.java
            val npcClass: Class<*> = Class.forName(s)
            if (markerClass.isAssignableFrom(npcClass)) {
                try {
                    val method = npcClass.getDeclaredMethod("realizeNewNpc")
                    if (method != null) {
                        npc = method.invoke(null) as BaseNPC
                    }
                } catch (e: Exception) {
                    DungeonHooks.errorConsumer.accept(Pair(null, e))
                }
            }
            if (npc == null) {
                npc = npcClass.newInstance() as BaseNPC
            }
        } catch (e1: Exception) {
            DungeonHooks.errorConsumer.accept(Pair(null, e1))
        }
        return npc
    }

    /**
     * Wraps one label's text in a single-entry chest, whereas spawnItems can pack several texts
     * into one chest.
     */
    fun createItem(itemInfo: Label): Chest {
        val texts = ArrayList<String>()
        texts.add(itemInfo.text)
        return Chest(texts)
    }

    @Throws(IOException::class)
    fun spawnNpc(npcInfo: Record, level: Int, collector: MutableList<BaseNPC>): BaseNPC? {
        // If the hint names a flag that is currently true, the NPC is suppressed and null is
        // returned; a failed flag lookup is reported and treated as not set.
        var hintMatched = false
        if (ValueChecks.isNotBlank(npcInfo.hint)) {
            try {
                val flag = DungeonHooks.flagsProvider.get().get(npcInfo.hint)
                if (flag != null && flag) {
                    hintMatched = true
                }
            } catch (e: Exception) {
                DungeonHooks.errorConsumer.accept(Pair(null, e))
            }
        }
        if (hintMatched) {
            return null
        }
        var npc: BaseNPC? = createNpc(npcInfo.key)
        if (npc != null) {
            // "@+n"/"@-n" are relative to the current level, "+n"/"-n" to the given level.
            var npcLevel = 1
            // Example: "@+2" while the current level is 5 gives 7; "-3" with level 2 gives -1,
            // which the clamp below raises to 1. A blank value keeps 1, and a number that fails
            // toInt throws out of spawnNpc.
            if (ValueChecks.isNotBlank(npcInfo.value)) {
                if (npcInfo.value!!.startsWith("@+")) {
                    npcLevel = DungeonHooks.levelProvider.get().toInt()
                    npcLevel += npcInfo.value!!.replace("@+", "").toInt()
                } else if (npcInfo.value!!.startsWith("@-")) {
                    npcLevel = DungeonHooks.levelProvider.get().toInt()
                    npcLevel -= npcInfo.value!!.replace("@-", "").toInt()
                } else if (npcInfo.value!!.startsWith("+")) {
                    npcLevel = level
                    npcLevel += npcInfo.value!!.replace("+", "").toInt()
                } else if (npcInfo.value!!.startsWith("-")) {
                    npcLevel = level
                    npcLevel -= npcInfo.value!!.replace("-", "").toInt()
                } else {
                    npcLevel = npcInfo.value!!.toInt()
                }
            }
            if (npcLevel < 1) {
                npcLevel = 1
            }
            npc.init(npcLevel)
            // Sub-parts go into the collector before the holder itself, so they come first in the
            // list.
            if (npc is NPCPartHolder) {
                val parts = npc.initSubParts()
                if (ValueChecks.isNotEmpty(parts)) {
                    collector.addAll(parts)
                }
            }
            collector.add(npc)
        }
        return npc
    }

    fun createTrap(trapInfo: Keyword): Trap? {
        var trap: Trap? = null
        try {
            val className = trapInfo.keyword
            // "#random#<flag>" asks TrapFactory for a random trap; the flag is true only when the
            // suffix reads "true" ignoring case, so "#random#" alone gives a non-attacking trap.
            if (className.startsWith("#random#")) {
                var canAttack = false
                try {
                    canAttack = className.replace("#random#", "").toBoolean()
                } catch (e: Exception) {
                    DungeonHooks.errorConsumer.accept(Pair(null, e))
                }

                return TrapFactory.instance.createRandomTrap(canAttack)
            }
            // Any other keyword is a class name built with its no-argument constructor; on failure
            // it is reported and null is returned.
            trap = Class.forName(className).newInstance() as Trap
        } catch (e1: Exception) {
            DungeonHooks.errorConsumer.accept(Pair(null, e1))

        }

        return trap
    }

    fun spawnTraps(level: Int): MutableList<Trap> {
        val traps = ArrayList<Trap>()
        val trapGroups = getTrapGroups(level)
        if (ValueChecks.isNotEmpty(trapGroups)) {
            for (trapGroup in trapGroups!!) {
                // For traps, the group's count and weight fields bound how many are made; a result
                // of zero or less adds nothing for this group.
                val trapCount = RandomUtils.randomRange(trapGroup.count, trapGroup.weight)
                if (trapCount > 0) {
                    for (trapIndex in 0 until trapCount) {
                        try {
                            // Each trap picks its keyword independently, so keywords can repeat;
                            // an empty keyword list makes this step throw, which is reported and
                            // skips only this trap.
                            val trapInfo = trapGroup.keywords[RandomUtils.randomRange(0,
                                    trapGroup.keywords.size - 1)]
                            val trap = createTrap(trapInfo)
                            if (trap != null) {
                                traps.add(trap)
                            }
                        } catch (e: Exception) {
                            DungeonHooks.errorConsumer.accept(Pair(null, e))
                        }

                    }
                }
            }
        }
        return traps
    }

    fun spawnItems(level: Int): MutableList<Chest> {
        val items = ArrayList<Chest>()
        val itemGroups = getItemGroups(level)
        if (ValueChecks.isNotEmpty(itemGroups)) {
            for (itemGroup in itemGroups!!) {
                // x and y bound how many chests this group yields; width and height below bound
                // how many texts go into each chest.
                val chestCount = RandomUtils.randomRange(itemGroup.x, itemGroup.y)

                if (chestCount > 0) {
                    for (chestIndex in 0 until chestCount) {
                        try {
                            val itemCount = RandomUtils.randomRange(itemGroup.width, itemGroup.height)

                            if (itemCount > 0) {
                                val texts = ArrayList<String>()
                                for (itemIndex in 0 until itemCount) {
                                    // Labels are drawn with replacement, so one chest can hold the
                                    // same text more than once.
                                    val itemInfo = itemGroup.labels[RandomUtils.randomRange(0,
                                            itemGroup.labels.size - 1)]
                                    texts.add(itemInfo.text)
                                }
                                if (ValueChecks.isNotEmpty(texts)) {
                                    val chest = Chest(texts)
                                    items.add(chest)
                                }
                            }
                        } catch (e: Exception) {
                            DungeonHooks.errorConsumer.accept(Pair(null, e))
                        }

                    }
                }
            }
        }
        return items
    }

    fun spawnNpcs(level: Int): MutableList<BaseNPC> {
        val npcs = ArrayList<BaseNPC>()
        val npcGroups = getNpcGroups(level)
        if (ValueChecks.isNotEmpty(npcGroups)) {
            for (npcGroup in npcGroups!!) {
                // For NPC groups, minLevel and maxLevel bound how many NPCs spawn, not their
                // level, which comes from each entry's value in spawnNpc.
                val npcCount = RandomUtils.randomRange(npcGroup.minLevel, npcGroup.maxLevel)
                if (npcCount > 0) {
                    for (npcIndex in 0 until npcCount) {
                        try {
                            val npcInfo = npcGroup.entries[RandomUtils.randomRange(0,
                                    npcGroup.entries.size - 1)]
                            // spawnNpc adds to npcs itself, sub-parts included, so its return
                            // value is not needed here; a suppressed or failed NPC adds nothing.
                            spawnNpc(npcInfo, level, npcs)
                        } catch (e: Exception) {
                            DungeonHooks.errorConsumer.accept(Pair(null, e))
                        }

                    }
                }
            }
        }
        return npcs
    }

    /**
     * Levels without their own entry share the fallback roomInfo, which may be null.
     */
    fun getRoomInfo(level: Int): RoomInfo? {
        val roomInfo = rooms[level]
        if (roomInfo != null) {
            return roomInfo
        }
        return this.roomInfo
    }

    protected fun getNpcGroups(level: Int): List<Floor>? {
        val npcGroups = npcGroups[level]
        return npcGroups ?: defaultNpcGroups
    }

    /**
     * Unlike getNpcGroups, no default applies here: a level without an entry gives null and
     * spawnItems and spawnTraps then return empty lists.
     */
    protected fun getItemGroups(level: Int): MutableList<Room>? = itemGroups[level]

    protected fun getTrapGroups(level: Int): MutableList<Level>? = trapGroups[level]
}
