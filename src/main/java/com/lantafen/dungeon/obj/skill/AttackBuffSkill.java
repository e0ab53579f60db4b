/*
 * Raises the user's attack for a short time, then hands the user's core action to a Rush. The Rush
 * gets a callback that unregisters the attack raise.
 */
package com.lantafen.dungeon.obj.skill;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.behavior.Rush;
import com.lantafen.gdx.Messages;

public class AttackBuffSkill extends Skill {

	public AttackBuffSkill() {
		name = Messages.translate("하드러쉬");
		description = Messages.translate("하드러쉬_설명");
		maxLevel = 1;
	}
	
	private static void removeAttackBuff(Creature self) {
		self.unregisterAttackPointAdj();
	}

	private void buffAttack(Creature self, CoreDungeon place) {
		// Attack adjustment of level + 1 for 1000 ms. Rush also receives a callback that
		// unregisters it.
		self.registerAttackPointAdj(1000, level + 1);
		// The Rush range is speed times half the dungeon scale; a scale of 32 gives 4 * 16 = 64.
		float linear = DungeonHooks.scale / 2.0f;
		float speed = 4;
		float range = speed * linear;
		Runnable action = () -> removeAttackBuff(self); 
		
		// This replaces whatever core action the user had before, so the Rush starts at once with
		// the removal callback attached.
		self.setCoreAction(new Rush(self, place, range, speed, action));
	}

	@Override
	public float powerForLevel(int level) {
		return 640 + 64 * (level - 1);
	}

	@Override
	public Runnable createAction(Creature self, CoreDungeon place) {
		return () -> buffAttack(self, place);
	}

	@Override
	public long cooldownForLevel(int level) {
		// Falls by 1000 per level and stops at 5000, which is reached at level 8.
		return Math.max(12000 - (level - 1) * 1000, 5000);
	}

}
