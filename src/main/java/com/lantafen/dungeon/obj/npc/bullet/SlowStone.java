/*
 * Stone whose init replaces Stone's 1.4 speed with 1.1 times base speed.
 */
package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.DungeonFormulas;

public class SlowStone extends Stone {

	@Override
	public void init(int level) {
		super.init(level);
		setSpeed(DungeonFormulas.getBaseSpeed() * 1.1f);
	}
}
