/*
 * Gives the user a hiding adjustment with a fixed factor of 1.5, lasting longer as the skill level
 * rises.
 */
package com.lantafen.dungeon.obj.skill;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.gdx.Messages;

public class HideSkill extends Skill {

	public HideSkill() {
		name = Messages.translate("은신");
		description = Messages.translate("은신_설명");
		maxLevel = 1;
	}
	
	private void hide(Creature self) {
		// The duration is 1500 per skill level: 1500 at level 1, 3000 at level 2, and 0 at level
		// 0.
		self.registerHidingAdj(1500 * level, 1.5f);
	}

	@Override
	public float powerForLevel(int level) {
		return 620 + 124 * (level - 1);
	}

	@Override
	public Runnable createAction(Creature self, CoreDungeon place) {
		return () -> hide(self);
	}

	@Override
	public long cooldownForLevel(int level) {
		// Falls by 300 per level and stops at 7000, which is reached at level 11.
		return Math.max(10000 - (level - 1) * 300, 7000);
	}

}
