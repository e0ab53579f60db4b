/*
 * Bomb active at once that adds only Bullet as its target and deals a tenth of the level's base
 * attack.
 */
package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.DungeonFormulas;

public class Barrier extends Bomb {

	public Barrier() {
		addAttackIntentTo(Bullet.class);
	}

	@Override
	public int getColor() {
		return 0x00FFFFFF;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public float getAttackPoint() {
		return DungeonFormulas.getBaseAttackPoint(getLevel()) * .1f;
	}
}
