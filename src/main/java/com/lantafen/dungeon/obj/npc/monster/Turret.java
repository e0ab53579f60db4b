/*
 * Defines a stationary device monster that fires slowing stones at its target. Each onMove call
 * measures the bearing and distance from the turret to the target. When the target is inside the
 * firing band and enough time has passed since the last shot, it returns a one-element list
 * holding a new SlowStone. Otherwise it returns null. The lastShoot field is the only state kept
 * between calls, and it is reset after each shot.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.bullet.SlowStone;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;

import java.util.ArrayList;
import java.util.List;

public class Turret extends Device {
	/**
	 * Starts at 0, so the first shot is allowed as soon as the clock reads more than 2000 and the
	 * target is in range.
	 */
	private long lastShoot;

	@Override
	public float getAttackPoint() {
		/**
		 * 포탑의 위력은 기본 위력의 0.1배로 감소합니다.
		 */
		return super.getAttackPoint() * 0.1f;
	}

	@Override
	public float getDefencePoint() {
		/**
		 * 포탑의 맷집은 기본 맷집의 0.1배로 감소합니다.
		 */
		return super.getDefencePoint() * 0.1f;
	}

	@Override
	public String getId() {
		return "PDE1";
	}

	@Override
	public String getName() {
		return Messages.translate("포탑");
	}

	@Override
	public double getRotateAmount() {
		return 0.1;
	}

	@Override
	public String getSignature() {
		return "d";
	}

	@Override
	public void init(int level) {
		super.init(level);
		// The maximum is half the level's base value. cureHitPointAll then raises current hit
		// points to match, so the turret does not keep the value super.init left.
		setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 0.5f);
		cureHitPointAll();
	}

	@Override
	public boolean isUnpushable(Creature s) {
		/**
		 * 포탑은 움직일 수 없습니다.
		 */
		return true;
	}

	@Override
	public List<BaseNPC> onMove(CoreDungeon dg, Creature target) {
		/**
		 * 대상이 일정 거리 안에 있으면 2초마다 대상 방향으로 슬로우스톤을 쏩니다.
		 */
		FloatPoint s = getPosition(), t = target.getPosition();
		// atan2 yields the angle in radians from the turret to the target. It is used both as the
		// stone's heading and as the direction of its spawn offset.
		double deg = Math.atan2(t.y - s.y, t.x - s.x);
		float dist = GeoMath.distance(getPosition(), t);

		// Both bounds are exclusive. For example, with scale 40 the target must be more than 10
		// and less than 240 away.
		float minDist = DungeonHooks.scale / 4f, maxDist = DungeonHooks.scale * 6f;
		if (dist > minDist && dist < maxDist && DungeonHooks.timeProvider.get() - lastShoot > 2000) {
			List<BaseNPC> portedObjects = new ArrayList<BaseNPC>();
			SlowStone stone = new SlowStone();
			stone.removeAttackIntentTo(Monster.class);
			stone.init(getLevel());

			stone.setDegree(deg);
			// The stone spawns two radii out along the aim line, outside the turret's own body.
			// For example, with radius 10 and angle 0 it appears at (s.x + 20, s.y).
			stone.setPosition(new FloatPoint(s.x + (float) GeoMath.fastCos(deg) * getRadius() * 2f,
					s.y + (float) GeoMath.fastSin(deg) * getRadius() * 2.0f));

			portedObjects.add(stone);

			// The clock is read again after the stone is built instead of reusing the value from
			// the range check.
			lastShoot = DungeonHooks.timeProvider.get();

			return portedObjects;
		}
		// Callers get null, not an empty list, whenever no shot is fired.
		return null;
	}
}
