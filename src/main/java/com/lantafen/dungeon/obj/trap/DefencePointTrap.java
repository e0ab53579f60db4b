/*
 * Visible trap that, once acted on, records that it fired and then registers a defence-point
 * adjustment on the given creature.
 */
package com.lantafen.dungeon.obj.trap;

import static com.lantafen.gdx.Messages.translate;

import com.lantafen.dungeon.obj.Creature;

public class DefencePointTrap extends Trap {
    @Override
    public String getName() {
        return translate("트랩효과_방어방해");
    }

    @Override
    public void onAction(Creature creature, Object userData) {
        super.onAction(creature, userData);
        creature.registerDefencePointAdj(10000L, 0.5f);
    }
}
