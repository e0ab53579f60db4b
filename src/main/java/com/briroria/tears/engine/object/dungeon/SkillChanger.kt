/*
 * A dungeon map object that, when acted on, queues the player's status entries on screen and
 * applies the chosen entry's code as a trait using the inventory.
 */
package com.briroria.tears.engine.`object`.dungeon

import com.lantafen.dungeon.obj.Creature
import com.lantafen.dungeon.obj.Keyed
import com.lantafen.dungeon.obj.MapObject
import com.briroria.tears.core.GameController

public class SkillChanger public constructor() : MapObject(), Keyed {
    override fun getKey(): String = "dungeon_obj_skill_changer"

    override fun onAction(sourceCreature: Creature?, obj: Any?) {
        val cs = GameController.getInstance()
        cs.screen.queueMonsters(cs.inventory.getStatusEntries(cs.player.stats)) { disposition ->
            cs.player.applyTrait(disposition.code, cs.inventory)
        }
    }
}
