/*
 * A turret with a tenth of Device's attack and defence that shoots Stones at a target within range
 * and cannot be pushed. On each move it fires a new Stone straight at the target only when its
 * previous one is gone, and returns it as a new NPC. onMove itself never moves or turns it.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Stone;
import com.lantafen.gdx.Messages;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;

import java.util.ArrayList;
import java.util.List;

public class NeatTurret extends Device {
	/**
	 * The last Stone fired, kept so that only one is live at a time.
	 */
	private Stone bullet;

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
		return "PDE1a";
	}

	@Override
	public int getInitialTextColor() {
		return 0xFFA4C2F4;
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
		setSpeed(DungeonFormulas.getBaseSpeed() * 0.4f);
	}

	@Override
	public boolean isUnpushable(Creature target) {
		return true;
	}

	@Override
	public List<BaseNPC> onMove(CoreDungeon dungeon, Creature target) {
		FloatPoint position = getPosition();
		FloatPoint targetPosition = target.getPosition();
		double requiredDegree = Math.atan2(targetPosition.y - position.y, targetPosition.x - position.x);

		float distance = GeoMath.distance(getPosition(), targetPosition);
		float distanceNeatest = DungeonHooks.scale / 4.0f;
		float distanceFarthest = DungeonHooks.scale * 3.0f;

		// The range is a quarter scale to three scales, with both ends excluded. With a scale of
		// 64, that is between 16 and 192.
		if (distance > distanceNeatest && distance < distanceFarthest) {
			if (bullet == null || bullet.isDead()) {
				List<BaseNPC> newGuys = new ArrayList<BaseNPC>();
				bullet = new Stone();
				bullet.removeAttackIntentTo(Monster.class);
				bullet.init(getLevel());
				bullet.setDegree(requiredDegree);
				// Starts the Stone two radii from the turret's centre, along the aim line.
				bullet.setPosition(new FloatPoint(position.x + (float) GeoMath.fastCos(requiredDegree) * getRadius() * 2.0f,
						position.y + (float) GeoMath.fastSin(requiredDegree) * getRadius() * 2.0f));
				newGuys.add(bullet);
				return newGuys;
			}
		}
		return null;
	}
}
