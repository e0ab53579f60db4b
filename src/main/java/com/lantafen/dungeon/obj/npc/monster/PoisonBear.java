/*
 * A Bear variant at 0.6 of base speed whose attack poisons.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.gdx.Messages;

public class PoisonBear extends Bear {

	@Override
	public String getId() {
		return "PBE0b";
	}

	@Override
	protected float getInitialSpeedAdj() {
		return .6f;
	}

	@Override
	public int getInitialTextColor() {
		return -65536;
	}

	@Override
	public String getName() {
		return Messages.translate("독곰");
	}

	@Override
	public void onAttack(Creature target, float hitPoint) {
		// Poison is registered only when the hit did damage and the target is a Player; other
		// creatures get the hit alone.
		if (hitPoint > 0) {
			if (target instanceof Player) {
				target.registerPoison();
			}
		}
	}
}
