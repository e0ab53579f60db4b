/*
 * Thrown object with no attack that moves at 1.4 times base speed and ends on its first hit.
 */
package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Creature;

public class MagicalAura extends Thrown {

	@Override
	public float getSizeAdj() {
		return .3f;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public float getAttackPoint() {
		return 0;
	}

	@Override
	public void onHitted(Creature hittedTo) {
		setHitPoint(0);
	}

	@Override
	public void init(int level) {
		super.init(level);
		setSpeed(DungeonFormulas.getBaseSpeed() * 1.4f);
	}
}
