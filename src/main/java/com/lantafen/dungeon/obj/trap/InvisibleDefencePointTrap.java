/*
 * Hidden defence-point trap with zero difficulty and damage; after the base call marks it
 * triggered, it registers a defence-point adjustment.
 */
package com.lantafen.dungeon.obj.trap;

import static com.lantafen.gdx.Messages.translate;

import com.lantafen.dungeon.obj.Creature;

public class InvisibleDefencePointTrap extends InvisibleTrap {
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
