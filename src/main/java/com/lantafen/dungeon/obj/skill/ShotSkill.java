/*
 * Fires one PlayerBullet owned by the user, starting from the user's head point and aimed in the
 * direction the user faces.
 */
package com.lantafen.dungeon.obj.skill;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.bullet.PlayerBullet;
import com.lantafen.gdx.Messages;

public class ShotSkill extends Skill {

	public ShotSkill() {
		name = Messages.translate("엄호사격");
		description = Messages.translate("엄호사격_설명");
		maxLevel = 1;
	}
	
	private void shoot(Creature self, CoreDungeon place) {
		PlayerBullet bullet = new PlayerBullet();
		
		// Bullet strength is the user's level plus the skill level: user level 5 at skill level 1
		// gives 6.
		bullet.init(self.getLevel() + level);
		
		bullet.setPosition(self.getHeadPoint());
		bullet.setDegree(self.getDegree());
		
		bullet.setOwner(self);
		// The affected time is 1000 per skill level.
		bullet.setAffectedFor(level * 1000);
		// Spawned under the new bullet's own monitor, the same way BarrierSkill spawns its
		// barrier.
		synchronized(bullet) {
			place.spawnMonster(bullet);
		}
	}

	@Override
	public float powerForLevel(int level) {
		return 300 + 30 * (level - 1);
	}

	@Override
	public Runnable createAction(Creature self, CoreDungeon place) {
		return () -> shoot(self, place);
	}

	@Override
	public long cooldownForLevel(int level) {
		// Falls by 500 per level to a floor of 1000, which is reached at level 9.
		return Math.max(5000 - (level - 1) * 500, 1000);
	}

}
