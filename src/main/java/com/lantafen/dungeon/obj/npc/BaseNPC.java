/*
 * Base for NPCs that computes defeat rewards from level, sets level-based stats in init and steers
 * toward targets. getApproachIntent picks a target and caches it in approachIntentTo. Later calls
 * reuse it until it dies, hides or gets out of range, and clearCurrentApproachIntent resets it.
 * Both approachTo overloads turn the heading one getRotateAmount step per call until it points at
 * the goal, and only then move, so an NPC never turns and advances in the same call.
 */
package com.lantafen.dungeon.obj.npc;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.TileMap;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.tool.RandomUtils;

import java.util.List;

/**
 * 動く・倒せる、NPC系の基底クラス。
 */
public abstract class BaseNPC extends Creature {

	/**
	 * Values that getApproachType returns.
	 */
	public static final int APPROACH_TYPE_NO_APPROACH = 0;
	public static final int APPROACH_TYPE_TO_PLAYER_PARTY = 1;
	public static final int APPROACH_TYPE_TO_DAMAGED_MONSTER_AND_PLAYER_PARTY = 2;

	/**
	 * 現在の接近対象
	 */
	private Creature approachIntentTo;

	public abstract String getName();

	/**
	 * 本モンスターが死んだ際に各プレイヤの獲得できる経験値を返す
	 */
	public int getExpForDead(Creature player) {
		// An NPC at or above the player's level gives 10, one level below gives 5, and lower gives
		// 0; an NPC at level 4 gives a level 5 player 5 and a level 6 player 0.
		if (getLevel() >= player.getLevel()) {
			return 10;
		} else if (getLevel() >= player.getLevel() - 1) {
			return 5;
		} else {
			return 0;
		}
	}

	public abstract List<BaseNPC> onMove(CoreDungeon dungeon, Creature target);

	/**
	 * APPROACH_TYPE_* のいずれかを返す
	 */
	public abstract int getApproachType();

	public Creature getApproachIntent(TileMap tileMap, List<Creature> candidates) {

		// 攻撃対象を見失っているか判定
		if (approachIntentTo != null) {
			// A cached target is dropped once it is dead or hiding, or farther than five times
			// DungeonHooks.scale; a kept target is not rechecked against rooms.
			if (approachIntentTo.isDead() || approachIntentTo.isHiding()) {
				approachIntentTo = null;
			}
		}
		if (approachIntentTo != null) {
			FloatPoint posTarget = approachIntentTo.getPosition();
			FloatPoint posThis = getPosition();
			float dist = GeoMath.distance(posTarget, posThis);
			if (dist > DungeonHooks.scale * 5.0F) {
				// 少し離れすぎ
				approachIntentTo = null;
			}
		}

		if (approachIntentTo != null) {
			// 既に設定されている場合
			return approachIntentTo;
		}

		// Otherwise the nearest candidate wins if it is not this NPC, not dead or hiding, and has
		// a position; an empty list or no match returns null.
		Creature nearest = null;
		float minDist = Float.MAX_VALUE;

		for (Creature candidate : candidates) {

			if (candidate == this) {
				continue;
			}

			FloatPoint posTarget = candidate.getPosition();
			if (candidate.isDead() || candidate.isHiding() || posTarget == null) {
				continue;
			}

			float dist = GeoMath.distance(posTarget, getPosition());
			if (dist < minDist) {
				minDist = dist;
				nearest = candidate;
			}
		}

		if (nearest == null) {
			// 見つからない
			return null;
		}

		// When this NPC's room index is not -1, a nearest target with a different index is refused
		// and null is cached; with index -1 any target passes.
		int indexThis = tileMap.roomIndexOf(getTileFromPosition());
		int indexTarget = tileMap.roomIndexOf(nearest.getTileFromPosition());
		if (indexThis != -1 && (indexThis != indexTarget)) {
			// 別の部屋にいる対象は追わない
			nearest = null;
		}

		// Null is cached too, so the next call searches again.
		approachIntentTo = nearest;
		return approachIntentTo;
	}

	public void clearCurrentApproachIntent() {
		approachIntentTo = null;
	}

	public int getGoldForDead() {
		int gold = 0;

		// The factor is level/10, floored at 1: level 35 draws randomRange(0, 3), and level 5
		// draws randomRange(0, 1).
		int levelFactor = getLevel() / 10;
		if (levelFactor < 1) {
			levelFactor = 1;
		}

		int value = RandomUtils.randomRange(0, levelFactor);
		gold += value;
		return gold;
	}

	public int getAetherForDead() {
		int aether = 0;

		// Uses level/20 floored at 1, and draws only when a first randomRange(0, 3) result equals
		// 3; otherwise the result is 0.
		int levelFactor = getLevel() / 20;
		if (levelFactor < 1) {
			levelFactor = 1;
		}

		int value = RandomUtils.randomRange(0, 3);
		if (value == 3) {
			value = RandomUtils.randomRange(0, levelFactor);
			aether += value;
		}

		return aether;
	}

	public void onDefeated() {
	}

	public void init(int level) {
		// The heading is randomRange(-314, 314) divided by 100, in radians; max hit points are set
		// before the cure so it fills to the new maximum.
		setDegree(RandomUtils.randomRange(-314, 314) / 100f);
		setLevel(level);
		setSpeed(DungeonFormulas.getBaseSpeed());
		setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level));
		cureHitPointAll();
	}

	protected boolean isMovableTileOnly() {
		return true;
	}

	/**
	 * At .01 radians per call, the NPC moves only once its heading is within .02 of the target
	 * direction.
	 */
	public double getRotateAmount() {
		return .01;
	}

	protected void approachTo(FloatPoint destination) {
		FloatPoint src = getPosition();

		double rotateAmount = getRotateAmount();
		// atan2 gives the target direction; a larger gap turns one step, clockwise when the
		// clockwise turn needed is under π.
		double destDegree = Math.atan2(destination.y - src.y, destination.x - src.x);
		if (Math.abs(destDegree - getDegree()) > (rotateAmount * 2)) {

			double degreeUntilCW = getRotateNeededCW(destDegree);
			if ((degreeUntilCW) < Math.PI) {
				rotateDegreeCW(rotateAmount);
			} else {
				rotateDegreeCCW(rotateAmount);
			}
		} else {
			place.get().moveTowardsPoint(this, destination, isMovableTileOnly());
		}
	}

	/**
	 * Same turn-then-move rule, but a null target does nothing and movement stops within desPx of
	 * the target.
	 */
	protected void approachTo(CoreDungeon dungeon, Creature targetData, float desPx) {

		if (targetData == null) {
			return;
		}

		FloatPoint src = getPosition();
		FloatPoint destination = targetData.getPosition();

		double rotateAmount = getRotateAmount();
		double destDegree = Math.atan2(destination.y - src.y, destination.x - src.x);
		if (Math.abs(destDegree - getDegree()) > (rotateAmount * 2)) {

			double degreeUntilCW = getRotateNeededCW(destDegree);
			if ((degreeUntilCW) < Math.PI) {
				rotateDegreeCW(rotateAmount);
			} else {
				rotateDegreeCCW(rotateAmount);
			}
		} else {
			if (GeoMath.distance(src, destination) > desPx) {

				dungeon.moveTowardsPoint(this, destination, isMovableTileOnly());
			}
		}
	}
}
