/*
 * Straight-line projectile: each onMove shifts its bounds by speed along its heading through
 * dungeon.moveBounds, and a null result means a wall. Without reflect a wall ends it; with reflect
 * the nearest blocked neighbour tile sets a new heading, and an unchanged heading ends it. A
 * positive affectedFor adds a lifetime counted from the first onMove.
 */
package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.MapObject;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.NoWillObject;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.FloatRect;
import com.lantafen.geometry.GeoMath;

import java.util.List;

/**
 * 飛び道具系NPC。affectedFor が設定されていれば、その時間が過ぎると消える
 */
public abstract class Thrown extends NoWillObject implements TransientObject {

	/**
	 * startAt stays 0 until the first timed onMove stores the clock; affectedFor of 0 or less
	 * means no time limit.
	 */
	private long startAt;
	private long affectedFor;
	private boolean reflect;

	public Thrown() {
	}

	@Override
	public float getAttackPoint() {
		return DungeonFormulas.getBaseAttackPoint(getLevel());
	}

	@Override
	public float getDefencePoint() {
		return 0;
	}

	@Override
	public void init(int level) {
		super.init(level);
		setMaxHitPoint(1);
		cureHitPointAll();
	}

	@Override
	public boolean isUnpushable(Creature data) {
		return true;
	}

	@Override
	public List<BaseNPC> onMove(CoreDungeon dungeon, Creature data) {

		if (affectedFor > 0) {
			if (startAt == 0) {
				startAt = DungeonHooks.timeProvider.get();
			}
			// Expiry only sets hit points to 0; the move below still runs in this call.
			if (DungeonHooks.timeProvider.get() - startAt > affectedFor) {
				setHitPoint(0);
			}
		}

		FloatRect source = getBounds();
		double degree = getDegree();
		float speed = getSpeed();
		float deltaX = (float) GeoMath.fastCos(degree) * speed;
		float deltaY = (float) GeoMath.fastSin(degree) * speed;
		FloatRect destination = dungeon.moveBounds(source, deltaX, deltaY);

		if (destination == null) {

			// 壁の場合
			if (reflect) {
				// 反射
				double newDegree;
				// Exact multiples of π/2, such as 0, are reversed by adding π.
				if (degree % (Math.PI / 2) == 0) {
					// 90度ラジアン（真上・真横）
					newDegree = GeoMath.addAngles(degree, Math.PI);
				} else {

					FloatPoint currentTile = getTileFromPosition();
					// Order matters: indexes 0 and 1 are left and right, 2 and 3 are up and down.
					FloatPoint[] fourTiles = new FloatPoint[] {
							new FloatPoint(currentTile.x - 1, currentTile.y),
							new FloatPoint(currentTile.x + 1, currentTile.y),
							new FloatPoint(currentTile.x, currentTile.y - 1),
							new FloatPoint(currentTile.x, currentTile.y + 1), };

					int directionIndex = -1;
					float minDist = Float.MAX_VALUE;
					for (int i = 0; i < fourTiles.length; i++) {
						FloatPoint tile = fourTiles[i];
						// The blocked neighbour whose centre is closest to this object's centre
						// sets the wall's orientation.
						if (!dungeon.isTilePassable(tile)) {
							FloatPoint center = MapObject.calcuratePositionFromTile(tile);
							float dist = GeoMath.distance(source.centerX(), source.centerY(), center.x, center.y);
							if (dist < minDist) {
								minDist = dist;
								directionIndex = i;
							}
						}
					}

					if (directionIndex > -1) {
						// A top or bottom wall negates the heading, which flips its vertical
						// component.
						if (directionIndex < 2) {
							// 左右
							newDegree = GeoMath.reflectAngle(degree);
						} else {
							// 上下
							newDegree = GeoMath.negate(degree);
						}
					} else {
						// 周囲に空きタイルがない場合は消滅させる
						newDegree = degree;
					}
				}

				// A heading equal to the old one, including the case with no blocked neighbour, ends
				// the object instead of turning it.
				if (newDegree == degree) {
					setHitPoint(0);
				} else {
					setDegree(newDegree);
				}

			} else {
				setHitPoint(0);
			}
		} else {
			setPosition(new FloatPoint(destination.centerX(), destination.centerY()));
		}

		return null;
	}

	public void setAffectedFor(long affectedFor) {
		this.affectedFor = affectedFor;
	}

	public void setReflect(boolean reflect) {
		this.reflect = reflect;
	}
}
