/*
 * Multiplies the user's defence for a time that grows with skill level. It also shows a yellow
 * ring around the user.
 */
package com.lantafen.dungeon.obj.skill;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.effect.RingSpawner;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.gdx.Messages;

public class DefenseBuffSkill extends Skill {

	public DefenseBuffSkill() {
		name = Messages.translate("이지스");
		description = Messages.translate("이지스_설명");
		maxLevel = 1;
	}

	private void buffDefense(Creature self) {
		// The base 1000 grows by 0.3 for each level above 1, then 2000 is added: 3000 at level 1,
		// 3300 at level 2.
		long dur = (long) (1000 * (1 + ((level - 1) * 0.3f)) + 2000);
		// The rate doubles with each level: 2 at level 1, 4 at level 2.
		float rate = (float) Math.pow(2, level);
		self.registerDefencePointAdj(dur, rate);		
		RingSpawner.spawnYellowRing(self);
	}

	@Override
	public float powerForLevel(int level) {
		return 400 + 160 * (level - 1);
	}

	@Override
	public Runnable createAction(Creature self, CoreDungeon place) {
		return () -> buffDefense(self);
	}

	@Override
	public long cooldownForLevel(int level) {
		// Falls by 500 per level and never goes below 8000, which is reached at level 25.
		return Math.max(20000 - (level - 1) * 500, 8000);
	}

}
