/*
 * Spawns a HasteField at the user's position when the item is used, sized by the item's blessed or
 * cursed state and initialised with the user's level. describe returns a translated label, and
 * isAvail always allows use.
 */
package com.lantafen.dungeon.obj.effect;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.dungeon.obj.npc.bullet.HasteField;
import com.lantafen.gdx.Messages;

public class HasteFieldEffect implements Effect {
    @Override
    public String describe(Item item) {
        return Messages.translate("헤이스트필드");
    }

    @Override
    public boolean isAvail(Item item) {
        return true;
    }

    @Override
    public void onExecute(Item item, Creature subj, Creature obj) {
        // The constructor gets 5 for a blessed item, 15 for a cursed one and 10 otherwise; blessed
        // is checked first.
        HasteField field = new HasteField(item.isBlessed() ? 5 : item.isCursed() ? 15 : 10);
        field.init(subj.getLevel());
        field.setPosition(subj.getPosition());
        subj.getPlace().spawnMonster(field);
    }
}
