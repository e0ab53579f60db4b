/*
 * Visible trap that, once acted on, marks itself triggered and registers a speed adjustment on the
 * given creature.
 */
package com.lantafen.dungeon.obj.trap;

import static com.lantafen.gdx.Messages.translate;

import com.lantafen.dungeon.obj.Creature;

public class SpeedTrap extends Trap {
    @Override
    public String getName() {
        return translate("트랩효과_이동방해");
    }

    @Override
    public void onAction(Creature creature, Object userData) {
        super.onAction(creature, userData);
        creature.registerSpeedAdj(10000L, 0.5f);
    }
}
