/*
 * Passive weapon effect whose subclasses supply a multiplier through getAdj(). When Item.addEffect
 * grants it, onGrant copies that value into the weapon's beast-slaying adjustment, and describe
 * shows it as a whole percentage.
 */
package com.lantafen.dungeon.obj.effect.equipable.named;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.effect.PassiveEffect;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.dungeon.obj.item.weapon.Weapon;
import com.lantafen.gdx.Messages;

public abstract class EqBeastSlayerEffect implements PassiveEffect {

    @Override
    public String describe(Item item) {
        // The (int) cast truncates the percentage: getAdj() 0.155 gives 15.5, shown as 15.
        return Messages.translateFormat("패시브_비스트슬레이어{0}퍼센트", ""+(int) (getAdj() * 100));
    }

    protected abstract float getAdj();

    @Override
    public boolean isAvail(Item item) {
        // Returning false keeps EquippableItem.onInvoked from ever calling onExecute.
        return false;
    }

    @Override
    public void onExecute(Item item, Creature user, Creature target) {

    }

    @Override
    public void onGrant(Item item) {
        if (item instanceof Weapon) {
            Weapon weapon = (Weapon) item;
            weapon.setBeastSlayAdj(getAdj());
        }
    }
}
