/*
 * Heals the user by a base ratio of 0.01, scaled by the item state through the inherited
 * getStatedRatio. It then shows the healed amount as bonus text in the user's place.
 */
package com.lantafen.dungeon.obj.effect.equipable;

import com.lantafen.dungeon.effect.BonusText;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.effect.HealEffect;
import com.lantafen.dungeon.obj.item.Item;

public class EqHealEffect extends HealEffect {

    @Override
    protected float getRatio() {
        return 0.01f;
    }

    @Override
    public void onExecute(Item item, Creature user, Creature target) {
        // The value returned by cureHitPointRatio, not the requested ratio, is what the text
        // displays.
        float delta = user.cureHitPointRatio(getStatedRatio(item));
        BonusText bonusText = new BonusText(user, delta);
        user.getPlace().addEffect(bonusText);
    }

}
