/*
 * Poisons the target when used, ignoring the item and the user. isAvail accepts every item.
 */
package com.lantafen.dungeon.obj.effect.equipable;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.effect.Effect;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.gdx.Messages;

public class EqPoisonEffect implements Effect {

    @Override
    public boolean isAvail(Item item) {
        return true;
    }

    @Override
    public String describe(Item item) {
        return Messages.translate("중독부여");
    }

    @Override
    public void onExecute(Item item, Creature user, Creature target) {
        // A null target is skipped, so using it with nothing to hit has no effect.
        if (target != null) {
            target.registerPoison();
        }
    }

}
