/*
 * A slower ShieldFrog variant with its own id, name and text colour. Its damaging hits on a player
 * also register a defence-point adjustment.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.gdx.Messages;

public class LargeShieldFrog extends ShieldFrog {
	@Override
	public String getId() {
		return "PMA1a";
	}

	@Override
	protected float getInitialSpeedAdj() {
		return 0.4f;
	}

	@Override
	public int getInitialTextColor() {
		return 0xFFFFA4B1;
	}

	@Override
	public String getName() {
		return Messages.translate("엘리트기계병");
	}

	@Override
	public void onAttack(Creature target, float damage) {
		// Zero-damage hits and non-player targets register nothing.
		if (damage > 0 && target instanceof Player) {
			target.registerDefencePointAdj(10000L, 0.5f);
		}
	}
}
