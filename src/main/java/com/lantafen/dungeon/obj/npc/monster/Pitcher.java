/*
 * Drives a thrower that holds its target at middle range: each onMove call does one thing (backing
 * away, turning, walking closer or throwing a Stone) and returns a list holding the new stone, or
 * null. Attack and defence are a tenth of Corruptor's values.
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

public class Pitcher extends Corruptor {

	/**
	 * Time of the last throw on DungeonHooks.timeProvider; throws must be more than 2000 apart.
	 */
	long lastShoot;

	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 0.1f;
	}

	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 0.1f;
	}

	@Override
	public String getId() {
		return "PAP0a";
	}

	@Override
	public int getInitialTextColor() {
		return -9882;
	}

	@Override
	public String getName() {
		return Messages.translate("투수");
	}

	@Override
	public double getRotateAmount() {
		return .1;
	}

	@Override
	public String getSignature() {
		return "s";
	}

	@Override
	public void init(int level) {
		super.init(level);

		float adj = .4f;
		setSpeed(DungeonFormulas.getBaseSpeed() * adj);
	}

	@Override
	public List<BaseNPC> onMove(CoreDungeon dungeon, Creature target) {
		FloatPoint position = getPosition();
		FloatPoint targetPosition = target.getPosition();

		double degreeAmount = getRotateAmount();
		double degreeDiff = Math.atan2(targetPosition.y - position.y, targetPosition.x - position.x);
		float distance = GeoMath.distance(getPosition(), targetPosition);
		float minMargin = DungeonHooks.scale;
		float pitcherMargin = DungeonHooks.scale * 3f;
		float fullApproachDistance = DungeonHooks.scale * 8f;

		// Too close but not touching (more than one scale, under three): walk to the point
		// mirrored through this monster and end the turn. For example, self (10,10) and target
		// (12,10) give (8,10).
		if (distance > minMargin) {
			if (distance < pitcherMargin) {
				FloatPoint targetPoint = new FloatPoint(position.x - (targetPosition.x - position.x),
							position.y - (targetPosition.y - position.y));
				dungeon.moveTowardsPoint(this, targetPoint, true);
				return null;
			}
		}

		// A heading off by more than twice the rotate amount (0.2 radians) costs the turn, so
		// turning stops once the heading is within two steps.
		if (Math.abs(degreeDiff - getDegree()) > degreeAmount * 2) {
			if (getRotateNeededCW(degreeDiff) < Math.PI) {
				rotateDegreeCW(degreeAmount);
			} else {
				rotateDegreeCCW(degreeAmount);
			}
			return null;
		} else if (distance > fullApproachDistance) {
			dungeon.moveTowardsPoint(this, targetPosition, true);
			return null;
		} else if (distance > minMargin &&
					DungeonHooks.timeProvider.get() - lastShoot > 2000) {
			// Reached with the heading in tolerance and the distance from three to eight scales;
			// at one scale or less nothing is thrown.
			List<BaseNPC> list = new ArrayList<>();
			Stone stone = new Stone();
			stone.removeAttackIntentTo(Monster.class);
			stone.init(getLevel());
			stone.setDegree(degreeDiff);
			// The stone starts two radii ahead toward the target, outside the thrower's body.
			stone.setPosition(new FloatPoint(position.x +
							(float) GeoMath.fastCos(degreeDiff) * getRadius() * 2f,
						position.y + (float) GeoMath.fastSin(degreeDiff) * getRadius() * 2f));
			list.add(stone);
			lastShoot = DungeonHooks.timeProvider.get();
			return list;
		}

		return null;
	}

}
