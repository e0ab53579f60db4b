/*
 * Defines a slow Machine monster with reduced attack and defence and no frontal damage ignore,
 * plus a factory that picks between it and LargeShieldFrog by dungeon level.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.NPCMarker;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;

public class ShieldFrog extends Machine implements NPCMarker {

	/**
	 * Above level 30 the factory picks by randomRange(0, 1), and any other result falls back to
	 * ShieldFrog; at level 30 or lower it always yields ShieldFrog.
	 */
	public static BaseNPC realizeNewNpc() {
		int level = DungeonHooks.levelProvider.get();
		if (level > 30) {
			switch (RandomUtils.randomRange(0, 1)) {
				case 0:
					return new ShieldFrog();
				case 1:
					return new LargeShieldFrog();
			}
		}
		return new ShieldFrog();
	}

	@Override
	public float getAttackPoint() {
		// Computed from the level's base value rather than super, so changes in parent attack
		// don't reach here.
		return DungeonFormulas.getBaseAttackPoint(getLevel()) * .8f;
	}

	@Override
	public float getDamageIgnoreFromFrontPoint() {
		return 0.f;
	}

	@Override
	public float getDefencePoint() {
		return DungeonFormulas.getBaseDefencePoint(getLevel()) * .3f;
	}

	@Override
	public String getId() {
		return "PMA1";
	}

	/**
	 * init multiplies the base speed by this value, so 0.4 gives 0.4 of it. Subclasses
	 * change speed by overriding it.
	 */
	protected float getInitialSpeedAdj() {
		return .4f;
	}

	@Override
	public String getName() {
		return Messages.translate("기계병");
	}

	@Override
	public double getRotateAmount() {
		return 0.02;
	}

	@Override
	public String getSignature() {
		return "a";
	}

	@Override
	public void init(int level) {
		super.init(level);

		float adj = getInitialSpeedAdj();
		setSpeed(DungeonFormulas.getBaseSpeed() * adj);
	}

}
