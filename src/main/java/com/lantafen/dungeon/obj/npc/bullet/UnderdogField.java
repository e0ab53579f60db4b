package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.obj.Creature;

/**
 * Lowers the attack point of what it touches.
 */
public class UnderdogField extends MagicalField {
	public UnderdogField(float boundsRatio) {
		super(boundsRatio);
	}

	@Override
	public void onHitted(Creature touched) {
		touched.registerAttackPointAdj(5000, 0.5f);
	}
}
