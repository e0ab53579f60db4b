/*
 * A SectLeader boss whose behaviour steps up at level 6. Below that level she has a retinue limit
 * of one, a shooting term of 60000 and only RunningBomb summons. From level 6 the limit is three,
 * the term is 30000 and the retinue pool widens, widening again at level 200.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Boss;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;

public class Lass extends SectLeader implements Boss {
	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 1.2f;
	}

	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 1.2f;
	}

	@Override
	public String getId() {
		return "N3";
	}

	@Override
	public int getInitialColor() {
		return Monster.COLOR_FOR_NAMED;
	}

	@Override
	public String getName() {
		return Messages.translate("래스");
	}

	@Override
	int getRetinueLimitCount() {
		// Level 5 gives a limit of 1, and level 6 gives 3.
		return getLevel() < 6 ? 1 : 3;
	}

	@Override
	long getShootingTerm() {
		return (getLevel() < 6 ? 60 : 30) * 1000;
	}

	@Override
	public String getSignature() {
		return "@";
	}

	@Override
	public void init(int level) {
		super.init(level);
		setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 5 * 2);
		setSpeed(DungeonFormulas.getBaseSpeed() * 0.4f);
		// Runs after setMaxHitPoint so that current hit points match the new maximum of 10 times
		// the base max hit points.
		cureHitPointAll();
	}

	@Override
	BaseNPC newRetinue() {
		// Levels 6 to 199 choose CaveRhino or RunningBomb on a roll of 1 or 2. Level 200 and up
		// add DarkMagician on a roll of 0 to 2.
		if (getLevel() < 6) {
			return new RunningBomb();
		} else if (getLevel() < 200) {
			if (RandomUtils.randomRange(1, 2) == 1) {
				return new CaveRhino();
			} else {
				return new RunningBomb();
			}
		} else {
			switch (RandomUtils.randomRange(0, 2)) {
				case 0:
					return new CaveRhino();
				case 1:
					return new RunningBomb();
				case 2:
					return new DarkMagician();
				default:
					return null;
			}
		}
	}
}
