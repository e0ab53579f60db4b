/*
 * Whip strike with a fixed .16 size and 1% of base attack per mastery level plus one, so mastery 0
 * gives 1%.
 */
package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Creature;

public class WhipWeaponImpact extends WeaponImpact {

	private int masterLevel;

	public WhipWeaponImpact(Creature creature, int masterLevel) {
		super(creature);
		this.masterLevel = masterLevel;
	}

	@Override
	public float getSizeAdj() {
		return .16f;
	}

	@Override
	public float getAttackPoint() {
		return DungeonFormulas.getBaseAttackPoint(getLevel()) * .01f * (masterLevel + 1);
	}
}
