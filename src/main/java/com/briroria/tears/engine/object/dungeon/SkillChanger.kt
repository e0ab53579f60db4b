package com.briroria.tears.engine.`object`.dungeon

import com.lantafen.dungeon.obj.Creature
import com.lantafen.dungeon.obj.Keyed
import com.lantafen.dungeon.obj.MapObject
import com.briroria.tears.core.CurrentState

public class SkillChanger public constructor() : MapObject(), Keyed {
    override val key: String get() = "dungeon_obj_skill_changer"

    override fun onAction(sourceCreature: Creature?, obj: Any?) {
        val cs = CurrentState.getInstance()
        // Offers entries built from the player's current stats, and applies the chosen entry's
        // code as a trait.
        cs.screen.queueChoice(cs.getStatusCatalog().getStatusEntries(cs.playerCharacter.stats)) { disposition ->
            cs.playerCharacter.applyTrait(disposition.code, cs.getStatusCatalog())
        }
    }
}
