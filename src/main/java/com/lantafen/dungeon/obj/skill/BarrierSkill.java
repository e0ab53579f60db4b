/*
 * Spawns a Barrier owned by the user at the user's position. The barrier's strength is the user's
 * level multiplied by the skill level.
 */
package com.lantafen.dungeon.obj.skill;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.bullet.Barrier;
import com.lantafen.gdx.Messages;

public class BarrierSkill extends Skill {

	public BarrierSkill() {
		name = Messages.translate("사자후");
		description = Messages.translate("사자후_설명");
		maxLevel = 1;
	}
	
	private void raiseBarrier(Creature self, CoreDungeon place) {
		Barrier barrier = new Barrier();
		barrier.setOwner(self);
		// Uses a product, not a sum: user level 7 at skill level 1 gives 7, and at skill level 2
		// gives 14.
		barrier.init(self.getLevel() * level);
		
		barrier.setPosition(self.getPosition());

		// Spawns while holding the new barrier's monitor, so any code that synchronises on this
		// barrier waits until the spawn call returns.
		synchronized(barrier) {
			place.spawnMonster(barrier);
		}
	}

	@Override
	public float powerForLevel(int level) {
		return 300 + 30 * (level - 1);
	}

	@Override
	public Runnable createAction(Creature self, CoreDungeon place) {
		return () -> raiseBarrier(self, place);
	}

	@Override
	public long cooldownForLevel(int level) {
		// Falls by 500 per level to a floor of 500, which is reached at level 10.
		return Math.max(5000 - (level - 1) * 500, 500);
	}

}
