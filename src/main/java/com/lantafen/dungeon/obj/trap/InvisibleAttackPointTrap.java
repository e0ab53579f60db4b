/*
 * Hidden counterpart of the attack-point trap, with zero difficulty and damage from InvisibleTrap,
 * applying the same attack-point adjustment after triggering.
 */
package com.lantafen.dungeon.obj.trap;

import static com.lantafen.gdx.Messages.translate;

import com.lantafen.dungeon.obj.Creature;

public class InvisibleAttackPointTrap extends InvisibleTrap {
    @Override
    public String getName() {
        return translate("트랩효과_공격방해");
    }

    @Override
    public void onAction(Creature creature, Object userData) {
        super.onAction(creature, userData);
        creature.registerAttackPointAdj(10000L, 0.5f);
    }
}
