/*
 * Passive effect that raises an item's defence adjustment by a subclass amount on grant. It is
 * never available for use, and its onExecute is empty.
 */
package com.lantafen.dungeon.obj.effect.equipable;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.effect.PassiveEffect;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.gdx.Messages;

public abstract class EqDefenceEnhanceEffect implements PassiveEffect {

    protected abstract float getAdj();

    @Override
    public boolean isAvail(Item item) {
        return false;
    }

    @Override
    public String describe(Item item) {
        // The fraction is shown as a percent with one decimal: 0.25 gives 250 * 0.1 = 25.0.
        return Messages.translateFormat("패시브_장비방어력강화{0}퍼센트", "" + (int)(getAdj() * 1000) * 0.1f);
    }

    @Override
    public void onExecute(Item item, Creature user, Creature target) {}

    @Override
    public void onGrant(Item item) {
        // The amount is added on top of the existing adjustment, so each grant stacks with earlier
        // ones.
        item.setDefenceAdj(item.getDefenceAdj() + getAdj());
    }


}
