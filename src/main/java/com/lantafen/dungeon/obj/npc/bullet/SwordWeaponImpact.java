/*
 * Sword strike with 1% of base attack per mastery level plus one.
 */
package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Creature;

public class SwordWeaponImpact extends WeaponImpact {

	private int masterLevel;

	public SwordWeaponImpact(Creature creature, int masterLevel) {
		super(creature);
		this.masterLevel = masterLevel;
	}

	@Override
	public float getAttackPoint() {
		return DungeonFormulas.getBaseAttackPoint(getLevel()) * .01f * (masterLevel + 1);
	}

	@Override
	public float getSizeAdj() {
		// Size grows with mastery: mastery 3 gives .2 + .18 = .38.
		return .2f + masterLevel * .06f;
	}
}
