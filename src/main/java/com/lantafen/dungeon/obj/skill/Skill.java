/*
 * Base for usable skills. use stamps the start time from the shared time provider and runs the
 * action the subclass builds. The cooldown check measures elapsed time against the cooldown for
 * the current level. getPower and getCooldown feed the current level into the subclass's per-level
 * formulas.
 */
package com.lantafen.dungeon.obj.skill;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;

public abstract class Skill extends SkillInfo {
	/**
	 * Both fields are transient, so serializers that honour the modifier leave cooldown state out.
	 */
	private transient long startTime;
	/**
	 * Once set, cooldown checks return 0 without reading the clock again; only use clears it.
	 */
	private transient boolean expired;

	public boolean isReady() {
		return getRemainingCooldown() == 0;
	}
	
	public long getRemainingCooldown(){
		if(expired) {
			return 0;
		}
		// Example: start 1000, now 6000 and cooldown 15000 give 5000 elapsed and 10000 remaining.
		// Before the first use startTime is 0, so the whole clock value counts as elapsed.
		long from = DungeonHooks.timeProvider.get() - startTime;
		long cooldown = getCooldown();
		if (from >= cooldown) {
			// Expiry is latched, so raising the level afterwards does not bring a finished
			// cooldown back.
			expired = true;
			return 0;
		}
		else {
			return cooldown - from;
		}
	}
	
	protected abstract Runnable createAction(Creature self, CoreDungeon place);
	public abstract float powerForLevel(int level);
	public abstract long cooldownForLevel(int level);
	
	public void use(Creature self, CoreDungeon place) {
		// The timer is reset before the action runs, so the cooldown counts from the moment of
		// use.
		expired = false;
		startTime = DungeonHooks.timeProvider.get();
		createAction(self, place).run();
	}
	
	public float getPower() {
		return powerForLevel(level);
	}
	
	public long getCooldown() {
		return cooldownForLevel(level);
	}

}
