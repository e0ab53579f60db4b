/*
 * Visible trap that, when acted on, latches its triggered flag and registers a darkness adjustment
 * on the given creature.
 */
package com.lantafen.dungeon.obj.trap;

import static com.lantafen.gdx.Messages.translate;

import com.lantafen.dungeon.obj.Creature;

public class DarknessTrap extends Trap {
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
