/*
 * Boss version of SectLeader that keeps its retreat, turn, approach, throw and retinue loop. It
 * differs in fixed attack and defence of 100, up to 12 RunningBomb followers and longer throw
 * intervals. A StoneRing pattern fires whenever something other than a bomb, bullet or monster
 * hits it.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Boss;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.skill2.StoneRing;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Bomb;
import com.lantafen.dungeon.obj.npc.bullet.Bullet;
import com.lantafen.gdx.Messages;

public class Promena extends SectLeader implements Boss {

	private StoneRing enemyRingInnerBulletPattern;

	@Override
	public float getAttackPoint() {
		return 100;
	}

	@Override
	public float getDamageIgnore() {
		return 100000f;
	}

	@Override
	public float getDamageIgnoreFromFrontPoint() {
		return 0f;
	}

	@Override
	public float getDefencePoint() {
		return 100;
	}

	@Override
	public String getId() {
		return "N5";
	}

	@Override
	public int getInitialColor() {
		return -4118588;
	}

	@Override
	public String getName() {
		return Messages.translate("최종궁극보스_프로메나");
	}

	@Override
	public float getProtectorBreakerRatio() {
		return 10;
	}

	@Override
	int getRetinueLimitCount() {
		return 12;
	}

	@Override
	public double getRotateAmount() {
		return .1f;
	}

	@Override
	long getShootingTerm() {
		// Throw interval is 60000 below level 6 and 30000 from level 6 on, compared against the
		// same time provider SectLeader uses.
		return (getLevel() < 6 ? 60 : 30) * 1000;
	}

	@Override
	public String getSignature() {
		return "P";
	}

	@Override
	public float getSizeAdj() {
		return 1.3f;
	}

	@Override
	public void init(int level) {
		super.init(level);

		float adj = .3f;
		setSpeed(DungeonFormulas.getBaseSpeed() * adj);
		// Maximum hit points are 100 times getBaseMaxHitPoint. cureHitPointAll must come after this so
		// that current hit points fill to the new maximum.
		setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 10 * 10);
		cureHitPointAll();

		// The ring is built after super.init so it gets the final level; it stays null until init
		// runs, so onHitted needs init first.
		enemyRingInnerBulletPattern = new StoneRing(place.get(), this,
					1000L, getLevel());
	}

	@Override
	public boolean isUnpushable(Creature by) {
		return true;
	}

	@Override
	BaseNPC newRetinue() {
		return new RunningBomb();
	}

	/**
	 * The empty body replaces SectLeader's version, so the boss's followers are not killed when it
	 * is defeated.
	 */
	@Override
	public void onDefeated() {

	}

	@Override
	public void onHitted(Creature attackedFrom) {
		if (!(attackedFrom instanceof Bomb) &&
					!(attackedFrom instanceof Bullet) &&
					!(attackedFrom instanceof Monster)) {
			enemyRingInnerBulletPattern.fire();
		}
	}
}
