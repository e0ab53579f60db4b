package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.gdx.Messages;

/**
 * Stats scale with level: attack is 0.3 of the level's base attack point and defence is 0.3 of its
 * base defence point. The damage ignore value is fixed.
 */
public class GuardMachine extends Machine {
	@Override
	public float getAttackPoint() {
		return DungeonFormulas.getBaseAttackPoint(getLevel()) * 0.3f;
	}

	@Override
	public float getDamageIgnore() {
		return 222.0f;
	}

	@Override
	public float getDefencePoint() {
		return DungeonFormulas.getBaseDefencePoint(getLevel()) * 0.3f;
	}

	@Override
	public String getId() {
		return "PMA0";
	}

	@Override
	public String getName() {
		return Messages.translate("헤비아머");
	}

	@Override
	public double getRotateAmount() {
		return 0.02;
	}

	@Override
	public String getSignature() {
		return "h";
	}

	@Override
	public void init(int level) {
		// Speed is set after super.init so that it replaces whatever speed the parent set.
		super.init(level);
		setSpeed(DungeonFormulas.getBaseSpeed() * 0.4f);
	}
}
