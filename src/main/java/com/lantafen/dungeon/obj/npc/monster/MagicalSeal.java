/*
 * An abstract unpushable device that drops a magical field on its own position while a target is
 * near, with each subclass choosing the field. Its stats are fixed multiples of the level's base
 * values. Being hit turns it to face the attacker's heading reversed, and drops are spaced by the
 * shared time provider.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.MagicalField;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;

import java.util.ArrayList;
import java.util.List;

public abstract class MagicalSeal extends Device {
	/**
	 * Time of the last drop. It starts at 0, so the first drop waits only until the provider's
	 * value passes 5000.
	 */
	private long lastShoot;

	@Override
	public float getAttackPoint() {
		return DungeonFormulas.getBaseAttackPoint(getLevel()) * 5.0f;
	}

	@Override
	public float getDefencePoint() {
		return DungeonFormulas.getBaseDefencePoint(getLevel()) * 10.0f;
	}

	/**
	 * onMove calls init and setPosition on the returned object and hands it out as a new NPC, and
	 * the subclasses build a fresh field on every call.
	 */
	abstract MagicalField getMagicalField();

	@Override
	public double getRotateAmount() {
		return 0.1;
	}

	@Override
	public String getSignature() {
		return "g";
	}

	@Override
	public void init(int level) {
		super.init(level);
		// The maximum is 10 times the base max hit points. cureHitPointAll must follow so current hit
		// points match.
		setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 10.0f);
		cureHitPointAll();
	}

	@Override
	public boolean isUnpushable(Creature creature) {
		return true;
	}

	@Override
	public void onHitted(Creature creature) {
		// Adds PI to the attacker's own heading, so an attacker facing 0 leaves the seal facing
		// PI.
		setDegree(GeoMath.addAngles(creature.getDegree(), GeoMath.TWO_PI / 2));
	}

	@Override
	public List<BaseNPC> onMove(CoreDungeon dungeon, Creature target) {
		FloatPoint position = getPosition();
		FloatPoint targetPosition = target.getPosition();
		double requiredDegree = Math.atan2(targetPosition.y - position.y, targetPosition.x - position.x);

		float distance = GeoMath.distance(getPosition(), target.getPosition());

		float distanceNeatest = DungeonHooks.scale / 4.0f;
		float distanceFarthest = DungeonHooks.scale * 3.0f;

		// The range runs from a quarter scale to three scales, with both ends excluded.
		if (distance > distanceNeatest && distance < distanceFarthest) {
			if (DungeonHooks.timeProvider.get() - lastShoot > 5000) {
				List<BaseNPC> newGuys = new ArrayList<BaseNPC>();
				MagicalField magicFld = getMagicalField();
				magicFld.init(getLevel());
				magicFld.setPosition(getPosition());
				newGuys.add(magicFld);
				lastShoot = DungeonHooks.timeProvider.get();
				return newGuys;
			}
		}
		return null;
	}
}
