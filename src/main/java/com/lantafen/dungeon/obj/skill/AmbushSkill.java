/*
 * A usable skill that finds the monster nearest its user. If that monster lies inside a radius
 * scaled by skill level and is in line of sight, the skill gives the user a hiding adjustment. A
 * fading ring of that radius is drawn whether or not the hiding adjustment was granted.
 */
package com.lantafen.dungeon.obj.skill;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.effect.DelayedFadeEffect;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.monster.Monster;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;

import java.util.List;

import kotlin.Pair;

public class AmbushSkill extends Skill {

	public AmbushSkill() {
		name = Messages.translate("배후장악");
		description = Messages.translate("배후장악_설명");
		maxLevel = 1;
	}

	private void ambush(Creature self, CoreDungeon place) {
		FloatPoint pos = self.getPosition();
		List<BaseNPC> npcs = place.getMonsters();
		BaseNPC nearest = null;
		float radius = self.getRadius();
		float dist = Float.MAX_VALUE;
		// Scanned backwards; on failure the error is reported and the nearest monster found so far is used.
		try {
			for (int i = npcs.size() - 1; i > -1; i--) {
				BaseNPC npc = npcs.get(i);
				if (npc instanceof Monster) {
					float newDist = GeoMath.distance(npc.getPosition(), pos);
					if (newDist < dist) {
						nearest = npc;
						dist = newDist;
					}
				}
			}
		} catch (Exception e) {
			DungeonHooks.errorConsumer.accept(new Pair<>(null, e));
		}
		// The detection radius grows with level: a user radius of 2 at skill level 1 gives 2 * (10
		// + 1) = 22.
		float r = radius * (10 + level);
		if (nearest != null && dist < r && place.hasLineOfSight(self, nearest)) {
			// The adjustment lasts 1000, and its factor is 1.5 plus 0.1 per skill level, which is
			// 1.6 at level 1.
			self.registerHidingAdj(1000, 1.5f + level * 0.1f);
		}
		// The ring is added on a miss as well, so it shows the radius that was searched.
		place.addEffect(new DelayedFadeEffect(pos, r, 0xFFFFFF00, 0));
	}

	@Override
	public float powerForLevel(int level) {
		// This is 250 at level 1 and rises by 25 per level.
		return 250 + 25 * (level - 1);
	}

	@Override
	public Runnable createAction(Creature self, CoreDungeon place) {
		return () -> ambush(self, place);
	}

	@Override
	public long cooldownForLevel(int level) {
		// The cooldown drops by 1000 per level above 1 and never goes below 5000: level 1 gives
		// 15000, and level 11 or higher gives 5000.
		return Math.max(15000 - (level - 1) * 1000, 5000);
	}

}
