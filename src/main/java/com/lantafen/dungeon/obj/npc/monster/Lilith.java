/*
 * A SectLeader boss with a retinue limit count of 7, whose summons depend on whether a Succubus is
 * already in her retinue. Without one, each new member is a Succubus or a RunningBomb. Once one is
 * present, the pool switches to CaveRhino, RunningBomb or GhostCat.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Boss;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;

public class Lilith extends SectLeader implements Boss {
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
		return "N9";
	}

	@Override
	public int getInitialColor() {
		return Monster.COLOR_FOR_NAMED;
	}

	@Override
	public String getName() {
		return Messages.translate("릴리스");
	}

	@Override
	int getRetinueLimitCount() {
		return 7;
	}

	@Override
	long getShootingTerm() {
		return (getLevel() < 6 ? 60 : 30) * 1000;
	}

	@Override
	public String getSignature() {
		return "L";
	}

	@Override
	public void init(int level) {
		super.init(level);
		setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 5 * 2);
		setSpeed(DungeonFormulas.getBaseSpeed() * 0.4f);
		// Runs after setMaxHitPoint so current hit points fill the new maximum of 10 times the
		// base.
		cureHitPointAll();
	}

	@Override
	BaseNPC newRetinue() {
		boolean found = false;
		// Scans the inherited retinue list and stops at the first Succubus. An empty list leaves
		// found false, so a Succubus may be summoned.
		for (BaseNPC npc : retinue) {
			if (npc instanceof Succubus) {
				found = true;
				break;
			}
		}

		if (found) {
			ShapeMonster m;
			switch (RandomUtils.randomRange(0, 2)) {
				case 0:
					m = new CaveRhino();
					break;
				case 1:
					m = new RunningBomb();
					break;
				case 2:
					m = new GhostCat();
					break;
				default:
					return null;
			}
			return m;
		} else {
			switch (RandomUtils.randomRange(0, 1)) {
				case 0:
					return new Succubus();
				case 1:
					return new RunningBomb();
				default:
					return null;
			}
		}
	}
}
