/*
 * Explosion effect whose distance ratio depends on the item: 4 when blessed, 2 when cursed, and 3
 * otherwise.
 */
package com.lantafen.dungeon.obj.effect.equipable;

import com.lantafen.dungeon.obj.effect.ExplosionEffect;
import com.lantafen.dungeon.obj.item.Item;

public class EqExplosionEffect extends ExplosionEffect {

    @Override
    protected float getDistRatio(Item item) {
        if (item.isBlessed()) {
            return 4f;
        }
        else if (item.isCursed()) {
            return 2;
        }
        return 3;
    }

}
