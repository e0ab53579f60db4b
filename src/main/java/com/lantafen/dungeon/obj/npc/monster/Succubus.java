/*
 * Defines a support monster that heals monsters and keeps away from others. onMove takes the
 * target chosen by its approach type. It casts CureAllSkill on a monster within four scales, backs
 * away from a close non-monster, stands still when the non-monster is farther off, and otherwise
 * approaches.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.skill2.CureAllSkill;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;

import java.util.List;

public class Succubus extends Yokai {

	private CureAllSkill cureAllPattern = new CureAllSkill(this, 500L);

	@Override
	public int getApproachType() {
		return APPROACH_TYPE_TO_DAMAGED_MONSTER_AND_PLAYER_PARTY;
	}

	@Override
	public float getAttackPoint() {
		return DungeonFormulas.getBaseAttackPoint(getLevel()) * .1f;
	}

	@Override
	public float getDefencePoint() {
		return DungeonFormulas.getBaseDefencePoint(getLevel()) * .3f;
	}

	@Override
	public String getId() {
		return "PYO2";
	}

	@Override
	public String getName() {
		return Messages.translate("서큐버스");
	}

	@Override
	public double getRotateAmount() {
		return .5f;
	}

	@Override
	public String getSignature() {
		return "s";
	}

	@Override
	public void init(int level) {
		super.init(level);

		float adj = 1.5f;
		setSpeed(DungeonFormulas.getBaseSpeed() * adj);
	}

	@Override
	public List<BaseNPC> onMove(CoreDungeon dungeon, Creature target) {
		if (target == null) {
			return null;
		}

		FloatPoint targetPoint = target.getPosition();
		FloatPoint currentPoint = this.getPosition();
		float distance = GeoMath.distance(currentPoint, targetPoint);

		if (target instanceof Monster) {
			if (!(distance > DungeonHooks.scale * 4f)) {
				// face the ally and try to cure
				setDegree(Math.atan2(targetPoint.y - currentPoint.y, targetPoint.x - currentPoint.x));
				// Only a successful cast clears the approach intent; on failure it keeps the same
				// target and waits facing it.
				if (cureAllPattern.castOn(dungeon, target)) {
					clearCurrentApproachIntent();
				}

				return null;
			}
		} else {
			float minMargin = DungeonHooks.scale;
			float succubusMargin = DungeonHooks.scale * 2f;
			// At two scales or more from a non-monster the intent is dropped and the monster stays
			// put, e.g. with a player three scales away.
			if (distance >= succubusMargin) {
				clearCurrentApproachIntent();
				return null;
			} else if (distance > minMargin && distance < succubusMargin) {
				FloatPoint newTarget = new FloatPoint(currentPoint.x - (targetPoint.x - currentPoint.x),
							currentPoint.y - (targetPoint.y - currentPoint.y));
				dungeon.moveTowardsPoint(this, newTarget, true);
				return null;
			}
		}

		// Reached for a monster farther than four scales and for a non-monster within one scale.
		approachTo(dungeon, target, 0);

		return null;
	}
}
