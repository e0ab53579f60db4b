/*
 * Defines a slow, large boss built on DarkMagician that carries arm parts. initSubParts creates
 * the arms, stores them in parts, and returns them as NPCs so the caller can add them to the
 * dungeon. From then on, every setPosition and setDegree on the dragon is forwarded to each arm,
 * and onDefeated tells each arm its parent is gone. The parts list is the shared state that
 * SandDragon fills with its own arms. toNPC returns the dragon itself, which the arms use to read
 * its position, heading and radius.
 */
package com.lantafen.dungeon.obj.npc.monster.dragon;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Boss;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.NPCConvertible;
import com.lantafen.dungeon.obj.npc.NPCPartHolder;
import com.lantafen.dungeon.obj.npc.ParentPartListener;
import com.lantafen.dungeon.obj.npc.bullet.Bomb;
import com.lantafen.dungeon.obj.npc.bullet.Bullet;
import com.lantafen.dungeon.obj.npc.monster.DarkMagician;
import com.lantafen.dungeon.obj.npc.monster.part.BeastDragonArm;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;

import java.util.ArrayList;
import java.util.List;

public class BeastDragon extends DarkMagician implements Boss, NPCPartHolder {
	/**
	 * Package-visible so SandDragon can add to it. It starts empty, so moves or turns before
	 * initSubParts reach no arms. Calling initSubParts twice would register every arm twice.
	 */
	List<ParentPartListener> parts = new ArrayList<ParentPartListener>();

	@Override
	public float getAttackPoint() {
		/**
		 * 비스트드래곤의 위력은 다크메이지 위력의 0.7배
		 */
		return super.getAttackPoint() * 0.7f;
	}

	@Override
	public float getDefencePoint() {
		/**
		 * 비스트드래곤의 맷집은 다크메이지 맷집의 1.4배
		 */
		return super.getDefencePoint() * 1.4f;
	}

	@Override
	public int getExplosionCount() {
		return 5;
	}

	@Override
	public String getId() {
		return "N7";
	}

	@Override
	public int getInitialColor() {
		return COLOR_FOR_NAMED;
	}

	@Override
	public String getName() {
		return Messages.translate("비스트드래곤");
	}

	@Override
	public List<BaseNPC> getPartsAsNPC() {
		// Builds a fresh list on each call, in the order the arms were added.
		List<BaseNPC> list = new ArrayList<BaseNPC>();
		for (NPCConvertible npc : parts) {
			list.add(npc.toNPC());
		}
		return list;
	}

	@Override
	public double getRotateAmount() {
		/**
		 * 천천히 회전합니다.
		 */
		return .008;
	}

	@Override
	public String getSignature() {
		return "D";
	}

	@Override
	public float getSizeAdj() {
		return 1.5f;
	}

	@Override
	public boolean hasRetinue() {
		/**
		 * 비스트드래곤은 부하가 없습니다.
		 */
		return false;
	}

	@Override
	public void init(int level) {
		super.init(level);
		// Replaces the inherited maximum with getBaseMaxHitPoint(level) * 40, then heals to full.
		setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 20f * 2f);
		cureHitPointAll();
		// Set after super.init so this speed replaces whatever the parent chose.
		setSpeed(DungeonFormulas.getBaseSpeed() * .7f);
	}

	@Override
	public List<BaseNPC> initSubParts() {
		// The two arms sit at mirror-image offsets of minus and plus one fifth of BASE_ANGLE from
		// the dragon's heading.
		BeastDragonArm arm = new BeastDragonArm(this, GeoMath.BASE_ANGLE / 5.0 * -1.0);
		arm.init(getLevel());
		parts.add(arm);

		BeastDragonArm arm2 = new BeastDragonArm(this, GeoMath.BASE_ANGLE / 5.0);
		arm2.init(getLevel());
		parts.add(arm2);

		return getPartsAsNPC();
	}

	@Override
	public boolean isUnpushable(Creature s) {
		/**
		 * 비스트드래곤은 폭탄이나 총알에 밀리지 않습니다.
		 */
		return s instanceof Bomb || s instanceof Bullet;
	}

	@Override
	public void onDefeated() {
		// Runs the parent's defeat handling first, then sets each arm's hit points to zero through
		// its listener.
		super.onDefeated();
		for (ParentPartListener npc : parts) {
			npc.onParentPartDepeated();
		}
	}

	@Override
	public void setDegree(double degree) {
		/**
		 * 비스트드래곤은 방향이 바뀌면 팔도 바뀝니다.
		 */
		super.setDegree(degree);
		// super.setDegree must run first, because each arm reads the parent's current heading when
		// it repositions. Otherwise the arms would line up with the old heading.
		for (ParentPartListener npc : parts) {
			npc.onParentPartDegreeChange(degree);
		}
	}

	@Override
	public void setPosition(FloatPoint pos) {
		/**
		 * 비스트드래곤의 위치가 바뀌면 팔도 따라 움직입니다.
		 */
		super.setPosition(pos);
		// As with heading, the new position must be stored before the arms are notified, since
		// they read it back from the dragon.
		for (ParentPartListener npc : parts) {
			npc.onParentPartPositionChange(pos);
		}
	}

	@Override
	public BaseNPC toNPC() {
		return this;
	}
}
