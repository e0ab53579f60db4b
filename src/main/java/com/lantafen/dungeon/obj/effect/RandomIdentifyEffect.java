/*
 * Same blessed and cursed outcomes as IdentifyEffect. A normal item, though, identifies one random
 * unidentified item at once instead of offering a menu.
 */
package com.lantafen.dungeon.obj.effect;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.gdx.Messages;

public class RandomIdentifyEffect extends IdentifyEffect {

    @Override
    public String describe(Item item) {
        return Messages.translate("무작위감정");
    }

    @Override
    public void onExecute(Item item, Creature subj, Creature obj) {
        if (item.isBlessed()) {
            identifyAll(subj);
            return;
        }
        if (item.isCursed()) {
            forgetRandomOne(subj);
            return;
        }

        // With nothing left to identify, this sends no message.
        identifyRandomOne(subj);
    }
}
