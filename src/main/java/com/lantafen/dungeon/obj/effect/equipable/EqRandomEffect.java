/*
 * Draws a random effect from the item factory and runs it with the same item, user and target.
 * Only the draw's own availability check decides whether anything happens.
 */
package com.lantafen.dungeon.obj.effect.equipable;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.effect.Effect;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.gdx.Messages;

public class EqRandomEffect implements Effect {

    @Override
    public boolean isAvail(Item item) {
        return true;
    }

    @Override
    public String describe(Item item) {
        return Messages.translate("무작위효과발동");
    }

    @Override
    public void onExecute(Item item, Creature user, Creature target) {
        Effect effect = DungeonHooks.itemFactoryProvider.get().randomEffect(true);
        // The drawn effect runs only if it accepts this item. A draw such as a passive enhance
        // effect, whose isAvail returns false, therefore does nothing.
        if (effect.isAvail(item)) {
            effect.onExecute(item, user, target);
        }
    }

}
