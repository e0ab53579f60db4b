/*
 * Defines a boss monster that uses FlyingSquirrel's movement, which switches between a normal and
 * a special move type. Its attack and defence come straight from the base attack formula for its
 * level, not from the parent's values. Its color and turn rate change with the current move type.
 * onBounce fires a stone toward the nearest player. While in special movement, onMove also calls
 * onBounce on about one call in a hundred and appends the shot to whatever the parent's onMove
 * returned.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Boss;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.bullet.Bullet;
import com.lantafen.dungeon.obj.npc.bullet.Stone;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class Vampire extends FlyingSquirrel implements Boss {
	@Override
	public float getAttackPoint() {
		/**
		 * 뱀파이어의 위력은 고정 위력
		 */
		return DungeonFormulas.getBaseAttackPoint(getLevel());
	}

	@Override
	public float getDefencePoint() {
		/**
		 * 뱀파이어의 맷집은 기본 맷집의 2.5배로 구성됩니다.
		 */
		return DungeonFormulas.getBaseAttackPoint(getLevel()) * 2.5f;
	}

	@Override
	public String getId() {
		return "N6";
	}

	@Override
	public int getInitialColor() {
		// Uses the named-monster color during normal movement and the constant 0xff000000 in any
		// other move type.
		return getMoveType() == MoveType.Nomal ? Monster.COLOR_FOR_NAMED : 0xff000000;
	}

	@Override
	public String getName() {
		return Messages.translate("뱀파이어");
	}

	@Override
	public double getRotateAmount() {
		/**
		 * 보통 이동 중에는 천천히 회전하고, 특수 이동 중에는 빠르게 회전합니다.
		 */
		return getMoveType() == MoveType.Nomal ? .02 : .2;
	}

	@Override
	public String getSignature() {
		return "V";
	}

	@Override
	public void init(int level) {
		super.init(level);
		// Max hit points are getBaseMaxHitPoint(level) * 80.
		setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(getLevel()) * 40 * 2);
		// Heals after the new maximum is set, so the boss starts at the full 80-times value.
		cureHitPointAll();
		setCanNormalMove(true);
	}

	/**
	 * 뱀파이어는 총알에 밀리지 않습니다.
	 */
	@Override
	public boolean isUnpushable(Creature s) {
		// Only bullets are refused here; every other pusher falls through to FlyingSquirrel's
		// rule.
		if (s instanceof Bullet) {
			return true;
		}
		return super.isUnpushable(s);
	}

	@Override
	protected List<BaseNPC> onBounce() {
		/**
		 * 튕길 때 가장 가까운 플레이어를 향해 돌을 쏩니다.
		 */
		FloatPoint s = getPosition();
		Pair<Player, Float> nearest = getNearestPlayer();
		// With no player to aim at, nothing is fired and null is returned.
		if (nearest == null) {
			return null;
		}
		FloatPoint t = nearest.getFirst().getPosition();

		double deg = Math.atan2(t.y - s.y, t.x - s.x);
		List<BaseNPC> portedObjects = new ArrayList<BaseNPC>();
		Stone stone = new Stone();
		stone.removeAttackIntentTo(Monster.class);
		stone.init(getLevel());

		stone.setDegree(deg);
		// Spawns the stone two radii out along the aim line, the same offset Turret uses, so it
		// starts clear of the boss.
		stone.setPosition(new FloatPoint(s.x + (float) GeoMath.fastCos(deg) * getRadius() * 2f,
				s.y + (float) GeoMath.fastSin(deg) * getRadius() * 2.0f));

		portedObjects.add(stone);

		return portedObjects;
	}

	@Override
	public List<BaseNPC> onMove(CoreDungeon dg, Creature target) {
		// The parent's result may be null; it is kept and extended rather than replaced.
		List<BaseNPC> list = super.onMove(dg, target);

		/**
		 * 특수 이동 중에는 1/100 확률로 돌을 쏩니다.
		 */
		if (getMoveType() == MoveType.Special && RandomUtils.randomRange(0, 100) == 0) {
			// The list is created lazily so a shot can be added when the parent returned null. If
			// onBounce then finds no player, an empty list is returned instead of null.
			if (list == null) {
				list = new ArrayList<BaseNPC>();
			}
			List<BaseNPC> bounced = onBounce();
			if (bounced != null) {
				list.addAll(bounced);
			}
		}
		return list;
	}
}
