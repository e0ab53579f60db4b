/*
 * Holds a party's players and heroes in separate lists plus a combined members list in insertion
 * order, and exposes each list typed as List.
 */
package com.lantafen.dungeon.obj

import com.lantafen.dungeon.DungeonHooks
import com.lantafen.dungeon.obj.npc.hero.Hero
import com.lantafen.dungeon.obj.player.Player

class Party {
    val heroes: List<Hero> get() = heroStore
    val players: List<Player> get() = playerStore
    val members: List<Creature> get() = memberStore

    private val heroStore = mutableListOf<Hero>()
    private val playerStore = mutableListOf<Player>()
    private val memberStore = mutableListOf<Creature>()

    fun addPlayer(player: Player) {
        // Each add updates two lists, so members stays the union of players and heroes.
        playerStore.add(player)
        memberStore.add(player)
    }

    fun addHero(hero: Hero) {
        heroStore.add(hero)
        memberStore.add(hero)
    }

    /**
     * Replaces the whole party: players first, then one hero per class name, built by reflection
     * and set to the level from DungeonHooks.levelProvider. A failing class is reported to
     * errorConsumer with a null first value and skipped, while the rest continue.
     */
    fun setMembers(pcs: List<Player>, heroClasses: List<String>?) {
        heroStore.clear()
        playerStore.clear()
        memberStore.clear()
        pcs.forEach { addPlayer(it) }
        heroClasses?.forEach {
            try {
                val hero = Class.forName(it).newInstance() as Hero
                val level = DungeonHooks.levelProvider.get()
                hero.init(level)
                hero.updateStatusForLevel(level)
                addHero(hero)
            } catch (e: Exception) {
                DungeonHooks.errorConsumer.accept(Pair(null, e))
            }
        }
    }
}
