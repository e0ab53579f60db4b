/*
 * A boss form of DarkMagician with the named-monster colour, 0.7 times its parent's attack, 1.2
 * times its defence and a much larger hit-point pool. Each retinue member is drawn at random from
 * three monster types.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Boss;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;

public class Kali extends DarkMagician implements Boss {
	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 0.7f;
	}

	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 1.2f;
	}

	@Override
	public int getExplosionCount() {
		return 14;
	}

	@Override
	public String getId() {
		return "N1";
	}

	@Override
	public int getInitialColor() {
		return Monster.COLOR_FOR_NAMED;
	}

	@Override
	public String getName() {
		return Messages.translate("칼리");
	}

	@Override
	public double getRotateAmount() {
		return 0.012;
	}

	@Override
	public String getSignature() {
		return "K";
	}

	@Override
	public boolean hasRetinue() {
		return true;
	}

	@Override
	public void init(int level) {
		super.init(level);
		// The maximum is 20 times the base max hit points. It is set after super.init so the parent value
		// is replaced.
		setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 10.0f * 2.0f);
		// Refills current hit points to the raised maximum so the boss starts at full health.
		cureHitPointAll();
		setSpeed(DungeonFormulas.getBaseSpeed() * 0.9f);
	}

	@Override
	BaseNPC newRetinue() {
		// The values 1, 2 and 3 map to the three retinue types, and any other value falls through
		// to the RunningBomb below.
		switch (RandomUtils.randomRange(1, 3)) {
			case 1:
				return new CaveRhino();
			case 2:
				return new Pitcher();
			case 3:
				return new RunningBomb();
		}
		return new RunningBomb();
	}
}
