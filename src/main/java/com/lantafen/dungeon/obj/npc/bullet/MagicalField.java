/*
 * Bomb whose growth ratio comes from the constructor; it targets bullets, players and NPCs but has
 * zero attack and also carries the Marked type.
 */
package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.obj.Marked;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.player.Player;

public class MagicalField extends Bomb implements Marked {

	private float boundsRatio;

	public MagicalField(float boundsRatio) {
		this.boundsRatio = boundsRatio;
		addAttackIntentTo(Bullet.class);
		addAttackIntentTo(Player.class);
		addAttackIntentTo(BaseNPC.class);
	}

	@Override
	public int getColor() {
		return 0xFFFF00FF;
	}

	@Override
	public float getAttackPoint() {
		return 0f;
	}

	@Override
	protected float getBoundsRatio() {
		return boundsRatio;
	}

	@Override
	public String getName() {
		return null;
	}
}
