/*
 * Cures the user's poison when the item is used; describe returns a translated label, and isAvail
 * always allows use.
 */
package com.lantafen.dungeon.obj.effect;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.gdx.Messages;

import kotlin.Pair;

public class CurePoisonEffect implements Effect {

    @Override
    public String describe(Item item) {
        // Any failure while building the label goes to the error hook with a null first element,
        // and an empty string is returned instead.
        try{
        return "" + Messages.translate("독치료");
        } catch (Throwable t) {
            DungeonHooks.errorConsumer.accept(new Pair<>(null, t));
        }
        return "";
    }

    @Override
    public boolean isAvail(Item item) {
        return true;
    }

    @Override
    public void onExecute(Item item, Creature subj, Creature obj) {
        subj.curePoison();
    }
}
