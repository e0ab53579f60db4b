package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Creature;

public class AxeWeaponImpact extends WeaponImpact {

	private int masterLevel;

	public AxeWeaponImpact(Creature creature, int masterLevel) {
		super(creature);
		this.masterLevel = masterLevel;
	}

	@Override
	public float getSizeAdj() {
		return .26f;
	}

	@Override
	public float getAttackPoint() {
		// Attack is 1% of the level's base attack point per mastery level plus one: mastery 2 gives 3%.
		return DungeonFormulas.getBaseAttackPoint(getLevel()) * .01f * (masterLevel + 1);
	}
}
