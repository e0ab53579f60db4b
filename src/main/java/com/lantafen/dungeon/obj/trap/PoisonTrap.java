/*
 * Visible trap that latches its triggered flag when acted on, then registers poison on the given
 * creature.
 */
package com.lantafen.dungeon.obj.trap;

import static com.lantafen.gdx.Messages.translate;

import com.lantafen.dungeon.obj.Creature;

public class PoisonTrap extends Trap {
    @Override
    public String getName() {
        return translate("트랩효과_중독");
    }

    @Override
    public void onAction(Creature creature, Object userData) {
        super.onAction(creature, userData);
        creature.registerPoison();
    }
}
