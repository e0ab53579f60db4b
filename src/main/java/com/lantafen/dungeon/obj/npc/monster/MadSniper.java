/*
 * A ranged Corruptor with a tenth of its parent's attack and defence that keeps its distance from
 * the target. On each move it does one thing, in this order of precedence: back away, turn toward
 * the target, close in when far off, or fire a single Stone. The Stone is returned as a new NPC.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Bullet;
import com.lantafen.dungeon.obj.npc.bullet.Stone;
import com.lantafen.gdx.Messages;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;

import java.util.ArrayList;
import java.util.List;

public class MadSniper extends Corruptor {
	/**
	 * The last Stone fired. A new one is made only when this is null or dead, so one shot is live
	 * at a time.
	 */
	Bullet bullet = null;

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
		return "PAP0";
	}

	@Override
	public String getName() {
		return Messages.translate("미친저격수");
	}

	@Override
	public double getRotateAmount() {
		return 0.1;
	}

	@Override
	public String getSignature() {
		return "s";
	}

	@Override
	public void init(int level) {
		super.init(level);
		setSpeed(DungeonFormulas.getBaseSpeed() * 0.4f);
	}

	@Override
	public List<BaseNPC> onMove(CoreDungeon dungeon, Creature target) {
		FloatPoint position = getPosition();
		FloatPoint targetPosition = target.getPosition();
		double rotateAmount = getRotateAmount();
		double requiredDegree = Math.atan2(targetPosition.y - position.y, targetPosition.x - position.x);

		float distance = GeoMath.distance(getPosition(), targetPosition);
		float distanceNeatest = DungeonHooks.scale;
		float distanceFar = DungeonHooks.scale * 6.0f;
		float distanceFarthest = DungeonHooks.scale * 3.0f;

		// Between one and three scales it retreats. At one scale or less it skips to the aiming
		// branches instead.
		if (distance > distanceNeatest && distance < distanceFarthest) {
			// too close: back away from the target
			dungeon.moveTowardsPoint(this, new FloatPoint(
					position.x - (targetPosition.x - position.x), position.y - (targetPosition.y - position.y)), true);
		} else if (Math.abs(requiredDegree - getDegree()) > rotateAmount * 2) {
			// Turns clockwise when getRotateNeededCW reports less than PI, otherwise
			// counter-clockwise, one rotateAmount step per move.
			if (getRotateNeededCW(requiredDegree) < Math.PI) {
				rotateDegreeCW(rotateAmount);
			} else {
				rotateDegreeCCW(rotateAmount);
			}
		} else {
			// Once aimed, it walks in beyond six scales and shoots between three and six. For
			// example, at four scales with no live Stone it fires a new one. At one scale or less
			// it does nothing.
			if (distance > distanceFar) {
				dungeon.moveTowardsPoint(this, targetPosition, true);
			} else if (distance > distanceNeatest && (bullet == null || bullet.isDead())) {
				List<BaseNPC> newGuys = new ArrayList<BaseNPC>();
				bullet = new Stone();
				bullet.init(getLevel());
				bullet.setDegree(requiredDegree);
				// Places the Stone two radii from the sniper's centre, along the aim line.
				bullet.setPosition(new FloatPoint(position.x + (float) GeoMath.fastCos(requiredDegree) * getRadius() * 2.0f,
						position.y + (float) GeoMath.fastSin(requiredDegree) * getRadius() * 2.0f));
				newGuys.add(bullet);
				return newGuys;
			}
		}
		return null;
	}
}
