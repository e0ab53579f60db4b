/*
 * Finds the monster nearest the user. If it lies within five times the user's radius, the skill
 * spawns an Explosion owned by the user at that monster's position. A fading ring of that reach is
 * drawn in either case. The search loop is the same as in AmbushSkill, but the reach does not
 * scale with skill level.
 */
package com.lantafen.dungeon.obj.skill;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.effect.DelayedFadeEffect;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Explosion;
import com.lantafen.dungeon.obj.npc.monster.Monster;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;

import java.util.List;

import kotlin.Pair;

public class ExplosionSkill extends Skill {

	public ExplosionSkill() {
		name = Messages.translate("지옥불");
		description = Messages.translate("지옥불_설명");
		maxLevel = 1;
	}

	private void explode(Creature self, CoreDungeon place) {
		FloatPoint pos = self.getPosition();
		List<BaseNPC> npcs = place.getMonsters();
		BaseNPC nearest = null;
		float radius = self.getRadius();
		float dist = Float.MAX_VALUE;
		// Scanned backwards; on failure the error is reported and the nearest monster found so far is used.
		try {
			for (int i = npcs.size() - 1; i > -1; i--) {
				BaseNPC npc = npcs.get(i);
				// Only Monster instances count; any other entry in the monster list is skipped and
				// cannot be chosen.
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
		// The reach is fixed at five radii: a user radius of 2 gives 10 at any skill level.
		float r = 5 * radius;
		if (nearest != null && dist < r) {
			Explosion exp = new Explosion();
			exp.setOwner(self);
			// Strength adds the two levels rather than multiplying them: user level 7 at skill
			// level 1 gives 8.
			exp.init(self.getLevel() + level);
			// The explosion is placed on the target monster, not on the user.
			exp.setPosition(nearest.getPosition());
			place.spawnMonster(exp);
		}
		// The ring is drawn at the user's position, so it shows the search reach even when nothing
		// was hit.
		place.addEffect(new DelayedFadeEffect(pos, r, 0xFFFFFF00, 0));
	}

	@Override
	public float powerForLevel(int level) {
		return 550 + 55 * (level - 1);
	}

	@Override
	public Runnable createAction(Creature self, CoreDungeon place) {
		return () -> explode(self, place);
	}

	@Override
	public long cooldownForLevel(int level) {
		// Falls by 1000 per level to a floor of 5000, which is reached at level 11.
		return Math.max(15000 - (level - 1) * 1000, 5000);
	}

}
