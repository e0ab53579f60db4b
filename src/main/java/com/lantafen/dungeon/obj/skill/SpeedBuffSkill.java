/*
 * Raises the user's speed adjustment for a time scaled by skill level, and shows a yellow ring
 * around the user.
 */
package com.lantafen.dungeon.obj.skill;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.effect.RingSpawner;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.gdx.Messages;

public class SpeedBuffSkill extends Skill {

	public SpeedBuffSkill() {
		name = Messages.translate("질주");
		description = Messages.translate("질주_설명");
		maxLevel = 1;
	}

	private void buffSpeed(Creature self) {
		// The duration grows by 0.2 for each level above 1: 5000 at level 1, 6000 at level 2.
		long dur = (long) (5000 * (1 + ((level - 1) * 0.2f)));
		// The new rate builds on the current adjustment: a current value of 1.0 gives 1.2 at level
		// 1 and 1.24 at level 2.
		float rate = self.getSpeedAdj() + 0.2f * (1 + ((level - 1) * 0.2f));
		self.registerSpeedAdj(dur, rate);
		RingSpawner.spawnYellowRing(self);
	}

	@Override
	public float powerForLevel(int level) {
		return 230 + 23 * (level - 1);
	}

	@Override
	public Runnable createAction(Creature self, CoreDungeon place) {
		return () -> buffSpeed(self);
	}

	@Override
	public long cooldownForLevel(int level) {
		// Falls by 700 per level to a floor of 300, which is reached at level 8.
		return Math.max(5000 - (level - 1) * 700, 300);
	}

}
