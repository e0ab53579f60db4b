/*
 * A boss CaveRhino drawn at twice the size, with the named-monster colour, its own id and
 * signature, and a raised hit-point maximum.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Boss;
import com.lantafen.gdx.Messages;

public class KingCaveRhino extends CaveRhino implements Boss {
	@Override
	public float getDangerousHitPointRatio() {
		return 0.7f;
	}

	@Override
	public String getId() {
		return "N2";
	}

	@Override
	public int getInitialColor() {
		return Monster.COLOR_FOR_NAMED;
	}

	@Override
	public String getName() {
		return Messages.translate("왕동굴코뿔소");
	}

	@Override
	public String getSignature() {
		return "R";
	}

	@Override
	public float getSizeAdj() {
		return 2.0f;
	}

	@Override
	public void init(int level) {
		super.init(level);
		// The maximum is 26 times the base max hit points, which replaces the CaveRhino value.
		setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 13 * 2);
		// Raises current hit points to the new maximum so the boss spawns at full health.
		cureHitPointAll();
	}
}
