/*
 * Spawns an UnderdogField at the user's position in the user's place, set to the user's level. The
 * item's blessed or cursed state picks the field's duration.
 */
package com.lantafen.dungeon.obj.effect;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.dungeon.obj.npc.bullet.UnderdogField;
import com.lantafen.gdx.Messages;

public class UnderdogFieldEffect implements Effect {

    @Override
    public boolean isAvail(Item item) {
        return true;
    }

    @Override
    public String describe(Item item) {
        return Messages.translate("언더독필드");
    }

    @Override
    public void onExecute(Item item, Creature user, Creature target) {
        // The base is 10, blessed gives 5 and cursed gives 15. item is read without a null check,
        // so a non-null item is required here.
        float duration = 10;
        if (item.isBlessed()) {
            duration = 5;
        }
        else if (item.isCursed()) {
            duration = 15;
        }
        UnderdogField underdogField = new UnderdogField(duration);
        // Level and position are set before spawnMonster adds the field to the place.
        underdogField.init(user.getLevel());
        underdogField.setPosition(user.getPosition());
        user.getPlace().spawnMonster(underdogField);
    }
}
