/*
 * Hidden darkness trap, zero difficulty and damage, that latches triggered and then registers the
 * same darkness adjustment as the visible kind.
 */
package com.lantafen.dungeon.obj.trap;

import static com.lantafen.gdx.Messages.translate;

import com.lantafen.dungeon.obj.Creature;

public class InvisibleDarknessTrap extends InvisibleTrap {
    @Override
    public String getName() {
        return translate("트랩효과_어둠");
    }

    @Override
    public void onAction(Creature creature, Object userData) {
        super.onAction(creature, userData);
        creature.registerDarkAdj(10000L);
    }
}
