/*
 * Restores the user's magic points by a base ratio of 0.01, scaled by the item state through the
 * inherited getStatedRatio. The restored amount then appears as popup text in the user's place.
 */
package com.lantafen.dungeon.obj.effect.equipable;

import com.lantafen.dungeon.effect.PopupText;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.effect.MagicPointChargeEffect;
import com.lantafen.dungeon.obj.item.Item;

public class EqMagicPointChargeEffect extends MagicPointChargeEffect {

    @Override
    protected float getRatio() {
        return 0.01f;
    }

    @Override
    public void onExecute(Item item, Creature user, Creature target) {
        // The popup shows the delta that cureMagicPointRatio returns, not the ratio that was
        // requested.
        float delta = user.cureMagicPointRatio(getStatedRatio(item));
        PopupText popupText = new PopupText(user, delta);
        user.getPlace().addEffect(popupText);
    }

}
