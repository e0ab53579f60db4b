/*
 * Visible trap that, once acted on, marks itself triggered and then registers an attack-point
 * adjustment on the given creature.
 */
package com.lantafen.dungeon.obj.trap;

import static com.lantafen.gdx.Messages.translate;

import com.lantafen.dungeon.obj.Creature;

public class AttackPointTrap extends Trap {
    @Override
    public String getName() {
        return translate("트랩효과_공격방해");
    }

    @Override
    public void onAction(Creature creature, Object userData) {
        super.onAction(creature, userData);
        // The base call comes first, so the trap is already triggered when the adjustment is
        // applied.
        creature.registerAttackPointAdj(10000L, 0.5f);
    }
}
