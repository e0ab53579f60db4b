/*
 * Aura that heals what it hits by a random amount from healMin to healMax and shows the amount as
 * text.
 */
package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.effect.EffectFactory;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.tool.RandomUtils;

public class MagicalAuraHealing extends MagicalAura {

	private int healMin;
	private int healMax;

	/**
	 * This overload sets the heal range; init(level) alone leaves both bounds 0.
	 */
	public void init(int level, int healMin, int healMax) {
		super.init(level);
		this.healMin = healMin;
		this.healMax = healMax;
	}

	@Override
	public void onHitted(Creature hittedTo) {
		// super ends the aura before the heal is added to hit points.
		super.onHitted(hittedTo);

		int healedHitPoint  = RandomUtils.randomRange(healMin, healMax);
		hittedTo.setHitPoint(hittedTo.getHitPoint() + healedHitPoint);
		place.get().addEffects(EffectFactory.createTextEffects(getPosition(), "HP+" + healedHitPoint));
	}
}
