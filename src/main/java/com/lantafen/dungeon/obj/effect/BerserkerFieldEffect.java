/*
 * Spawns a BerserkerField at the user's position when the item is used, sized by the item's
 * blessed or cursed state and initialised with the user's level. describe returns a translated
 * label, and isAvail always allows use.
 */
package com.lantafen.dungeon.obj.effect;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.dungeon.obj.npc.bullet.BerserkerField;
import com.lantafen.gdx.Messages;

public class BerserkerFieldEffect implements Effect {

    @Override
    public String describe(Item item) {
        return Messages.translate("버서커필드");
    }

    @Override
    public boolean isAvail(Item item) {
        return true;
    }

    @Override
    public void onExecute(Item item, Creature subj, Creature obj) {
        // The constructor gets 5 for a blessed item, 15 for a cursed one and 10 otherwise; blessed
        // is checked first, so an item that is both counts as blessed.
        BerserkerField field = new BerserkerField(item.isBlessed() ? 5 : item.isCursed() ? 15 : 10);
        field.init(subj.getLevel());
        field.setPosition(subj.getPosition());
        // The field is added to the same place the user is in.
        subj.getPlace().spawnMonster(field);
    }
}
