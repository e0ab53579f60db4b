package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.obj.Creature;

/**
 * Raises the speed of what it touches.
 */
public class HasteField extends MagicalField {
	public HasteField(float boundsRatio) {
		super(boundsRatio);
	}

	@Override
	public void onHitted(Creature touched) {
		touched.registerSpeedAdj(5000, 1.5f);
	}
}
