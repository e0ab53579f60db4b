/*
 * Bullet that targets monsters and bullets, with size factor .4; init sets speed after super.init
 * so this value replaces the inherited one.
 */
package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.npc.monster.Monster;

/**
 * 弾の派生クラス
 */
public class PlayerBullet extends Bullet {

	public PlayerBullet() {
		addAttackIntentTo(Monster.class);
		addAttackIntentTo(Bullet.class);
	}

	@Override
	public float getSizeAdj() {
		return .4f;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public void init(int level) {
		super.init(level);
		// Twice the base speed per move, faster than Stone's 1.4.
		setSpeed(DungeonFormulas.getBaseSpeed() * 2);
	}
}
