/*
 * Blast that targets bullets, players and NPCs with full base attack and grows to 1.5 times its
 * width, on Bomb's delay and frame lifetime.
 */
package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.player.Player;

public class Explosion extends Bomb {

	public Explosion() {
		this(0);
	}

	public Explosion(long delay) {
		super(delay);
		addAttackIntentTo(Bullet.class);
		addAttackIntentTo(Player.class);
		addAttackIntentTo(BaseNPC.class);
	}

	@Override
	public int getColor() {
		return 0xFFFFFF00;
	}

	@Override
	public float getAttackPoint() {
		return DungeonFormulas.getBaseAttackPoint(getLevel());
	}

	@Override
	protected float getBoundsRatio() {
		return 1.5f;
	}

	@Override
	public boolean getAttackIntent(Creature data) {

		// 爆発同士は攻撃しない
		if (data instanceof Explosion) {
			return false;
		}

		return super.getAttackIntent(data);
	}

	@Override
	public String getName() {
		return null;
	}
}
