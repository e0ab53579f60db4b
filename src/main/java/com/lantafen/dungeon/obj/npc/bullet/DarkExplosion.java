/*
 * Explosion whose constructor removes the BaseNPC target that Explosion's constructor added.
 */
package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.obj.npc.BaseNPC;

public class DarkExplosion extends Explosion {

	public DarkExplosion(long delay) {
		super(delay);
		removeAttackIntentTo(BaseNPC.class);
	}

	@Override
	public int getColor() {
		return 0xFF000000;
	}
}
