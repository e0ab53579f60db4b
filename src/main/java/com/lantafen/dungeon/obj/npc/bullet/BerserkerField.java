package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.obj.Creature;

/**
 * Raises the attack point of what it touches.
 */
public class BerserkerField extends MagicalField {
	public BerserkerField(float boundsRatio) {
		super(boundsRatio);
	}

	@Override
	public void onHitted(Creature touched) {
		touched.registerAttackPointAdj(5000, 1.5f);
	}
}
