/*
 * Hidden trap with zero difficulty and damage that marks itself triggered, then registers poison
 * on the creature passed to onAction.
 */
package com.lantafen.dungeon.obj.trap;

import static com.lantafen.gdx.Messages.translate;

import com.lantafen.dungeon.obj.Creature;

public class InvisiblePoisonTrap extends InvisibleTrap {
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
