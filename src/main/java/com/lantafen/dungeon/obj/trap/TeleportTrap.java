/*
 * Visible trap that latches its triggered flag when acted on and then teleports the creature
 * passed to onAction.
 */
package com.lantafen.dungeon.obj.trap;

import static com.lantafen.gdx.Messages.translate;

import com.lantafen.dungeon.obj.Creature;

public class TeleportTrap extends Trap {
    @Override
    public String getName() {
        return translate("트랩효과_텔레포트");
    }

    @Override
    public void onAction(Creature creature, Object userData) {
        super.onAction(creature, userData);
        creature.teleport();
    }
}
