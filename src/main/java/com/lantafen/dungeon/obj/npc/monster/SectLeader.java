/*
 * Runs a stone-throwing leader that keeps a guard of followers. Each onMove picks one action
 * (retreat, turn toward the target, walk closer, or throw a Stone when no follower is near). It
 * then always calls checkAndAddRetinue, which prunes dead followers and may spawn one new
 * follower. Every new NPC goes into the returned list for the dungeon to add. Subclasses choose
 * the follower type and cap through newRetinue and getRetinueLimitCount, and onDefeated kills
 * every follower still listed.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Stone;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;

import java.util.ArrayList;
import java.util.List;

public class SectLeader extends Corruptor {

	/**
	 * Minimum gap between a retinue change (a death noticed or a spawn) and the next spawn, on
	 * DungeonHooks.timeProvider.
	 */
	private static long RETINUE_GENERATE_TERM = 2000;

	private long lastShoot;
	private long retinueLastAdjusted;
	protected List<BaseNPC> retinue = new ArrayList<>();

	void checkAndAddRetinue(double degreeDiff, List<BaseNPC> toBeAdditioned) {
		// Check and add retinue
		for (int i = retinue.size() - 1; i > -1; --i) {
			// The loop walks backward so removals don't shift unvisited entries. Each dead
			// follower found resets retinueLastAdjusted, so its replacement waits a full term.
			BaseNPC e = retinue.get(i);
			if (e.isDead()) {
				retinue.remove(e);
				retinueLastAdjusted = DungeonHooks.timeProvider.get();
			}
		}

		// With the cap reached (3 here, 12 for Promena) no spawn is tried this call.
		if (retinue.size() >= getRetinueLimitCount()) {
			return;
		}

		if (DungeonHooks.timeProvider.get() - retinueLastAdjusted > RETINUE_GENERATE_TERM) {
			if (toBeAdditioned == null) {
				toBeAdditioned = new ArrayList<>();
			}

			BaseNPC newRetinue = newRetinue();
			newRetinue.init(getLevel());
			newRetinue.setDegree(this.getDegree());
			newRetinue.setPosition(new FloatPoint(
						getPosition().x + (float) GeoMath.fastCos(degreeDiff) * getRadius() * 3f,
						getPosition().y + (float) GeoMath.fastSin(degreeDiff) * getRadius() * 3f));
			// A candidate overlapping an existing follower is dropped without touching the
			// timestamp, so the next call tries again. For example, a follower still standing
			// three radii ahead blocks every new one until it moves or dies.
			boolean isHits = false;
			for (BaseNPC anotherNewRetinue : retinue) {
				if (anotherNewRetinue.hitTest(newRetinue)) {
					isHits = true;
					break;
				}
			}

			if (!isHits) {
				toBeAdditioned.add(newRetinue);
				retinue.add(newRetinue);
				retinueLastAdjusted = DungeonHooks.timeProvider.get();
			}
		}
	}

	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * .5f;
	}

	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * .5f;
	}

	@Override
	public String getId() {
		return "PAP3";
	}

	@Override
	public String getName() {
		return Messages.translate("교주");
	}

	int getRetinueLimitCount() {
		return 3;
	}

	@Override
	public double getRotateAmount() {
		return 0.1;
	}

	long getShootingTerm() {
		return 1000;
	}

	@Override
	public String getSignature() {
		return "r";
	}

	@Override
	public void init(int level) {
		super.init(level);

		float adj = .7f;
		setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * adj);

		adj = .4f;
		setSpeed(DungeonFormulas.getBaseSpeed() * adj);

		// Filled after the 0.7 maximum is set, so the leader starts at full health.
		this.cureHitPointAll();
	}

	BaseNPC newRetinue() {
		return new RunningBomb();
	}

	@Override
	public void onDefeated() {
		// Each follower's last attacker is cleared before its hit points are zeroed, so their
		// deaths carry no attacker.
		for (BaseNPC e : retinue) {
			e.setLastAttackedFrom(null);
			e.setHitPoint(0);
		}
	}

	@Override
	public List<BaseNPC> onMove(CoreDungeon dungeon, Creature target) {
		List<BaseNPC> list = new ArrayList<>();
		FloatPoint position = getPosition();
		FloatPoint targetPosition = target.getPosition();

		double degreeAmount = getRotateAmount();
		double degreeDiff = Math.atan2(targetPosition.y - position.y, targetPosition.x - position.x);
		float distance = GeoMath.distance(getPosition(), targetPosition);
		float minMargin = DungeonHooks.scale;
		float leaderMargin = DungeonHooks.scale * 3f;
		float fullApproachDistance = DungeonHooks.scale * 6f;

		// Retreat when the target is between one and three scales away, toward the point mirrored
		// through this monster.
		if (distance > minMargin && distance < leaderMargin) {
			FloatPoint targetPoint = new FloatPoint(position.x - (targetPosition.x - position.x),
						position.y - (targetPosition.y - position.y));
			dungeon.moveTowardsPoint(this, targetPoint, true);
		} else if (Math.abs(degreeDiff - getDegree()) > degreeAmount * 2) {
			if (getRotateNeededCW(degreeDiff) < Math.PI) {
				rotateDegreeCW(degreeAmount);
			} else {
				rotateDegreeCCW(degreeAmount);
			}
		} else if (distance > fullApproachDistance) {
			dungeon.moveTowardsPoint(this, targetPosition, true);
		} else if (distance > minMargin &&
					DungeonHooks.timeProvider.get() - lastShoot > getShootingTerm()) {
			// make attack on clear, without retinue around
			boolean retinueNearBy = false;
			// The throw is skipped while any follower is within seven radii. lastShoot is not
			// updated then, so the throw is retried next move.
			for(int i = retinue.size() -1; i > -1; --i) {
				BaseNPC retinue = this.retinue.get(i);
				if(GeoMath.distance(getPosition(), retinue.getPosition()) < getRadius() * 7f) {
					retinueNearBy = true;
					break;
				}
			}

			if(!retinueNearBy) {
				Stone stone = new Stone();
				stone.removeAttackIntentTo(Monster.class);
				stone.init(getLevel());
				stone.setDegree(degreeDiff);
				stone.setPosition(new FloatPoint(position.x +
							(float) GeoMath.fastCos(degreeDiff) * getRadius() * 2f,
							position.y + (float) GeoMath.fastSin(degreeDiff) * getRadius() * 2f));
				list.add(stone);
				lastShoot = DungeonHooks.timeProvider.get();
			}
		}

		// Runs after whichever branch was taken, so followers keep spawning while the leader
		// retreats or turns.
		checkAndAddRetinue(degreeDiff, list);

		return list;
	}

}
