/*
 * Acts on the user's bleeding according to the item's state: blessed removes it, cursed makes it
 * worse or starts it, and normal registers it again with a time of zero.
 */
package com.lantafen.dungeon.obj.effect;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.gdx.Messages;

public class FirstAidEffect implements Effect {

    @Override
    public String describe(Item item) {
        return Messages.translate("응급치료");
    }

    @Override
    public boolean isAvail(Item item) {
        return true;
    }

    @Override
    public void onExecute(Item item, Creature subj, Creature obj) {
        // A blessed item unregisters bleeding at once, whether or not the user is bleeding.
        if (item.isBlessed()) {
            subj.unregisterBleedingAdj();
            return;
        }

        long regTime = 0;
        if (item.isCursed()) {
            // A cursed item doubles the remaining bleeding time, for example 3000 ms left becomes
            // 6000. On a creature that is not bleeding it registers 10000 ms.
            regTime = (subj.isBleeding() ? (subj.getBleedingAdjRemainTime() * 2) : 10000);
        } else {
            // A normal item does nothing if the user is not bleeding. Otherwise it falls through
            // with regTime still 0.
            if (!subj.isBleeding()) {
                return;
            }
        }
        subj.registerBleedingAdj(regTime);
    }
}
