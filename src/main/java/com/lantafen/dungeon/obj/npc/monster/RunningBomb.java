/*
 * A fragile follower spawned by SectLeader and Promena that dies to one hit and explodes on death.
 * init sets its hit points to 1, and onHitted drops them to 0 for any attacker that is not a
 * MagicalField. onDefeated then spawns a SmallExplosion where it stood.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Explosion;
import com.lantafen.dungeon.obj.npc.bullet.MagicalField;
import com.lantafen.dungeon.obj.npc.bullet.SmallExplosion;
import com.lantafen.dungeon.obj.npc.bullet.TimeCounter;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;

public class RunningBomb extends Darkness {


	@Override
	public float getAttackPoint() {
		return 1;
	}

	@Override
	public float getDefencePoint() {
		return 1;
	}

	@Override
	public int getExpForDead(Creature attackedFrom) {
		// Integer division: a base reward of 25 gives 2.
		return super.getExpForDead(attackedFrom) / 10;
	}

	@Override
	public String getId() {
		return "PDA0";
	}

	@Override
	public String getName() {
		return Messages.translate("집착");
	}

	@Override
	public double getRotateAmount() {
		return 0.1;
	}

	@Override
	public String getSignature() {
		return "o";
	}

	@Override
	public void init(int level) {
		super.init(level);

		float adj = .8f;
		setSpeed(DungeonFormulas.getBaseSpeed() * adj);
		// Runs after super.init so the single hit point overrides what the parent set.
		setHitPoint(1.0f);
	}

	@Override
	public void onDefeated() {
		FloatPoint position = this.getPosition();
		SmallExplosion explosion = new SmallExplosion();
		explosion.init(this.getLevel());
		explosion.setPosition(position);
		place.get().spawnMonster(explosion);

		if (this.getLevel() >= 80) {
			// From level 80 on, a delayed second explosion follows
			TimeCounter counter = new TimeCounter(
						RandomUtils.randomInt(1, 9),
						() -> {
							Explosion explosion1 = new Explosion();
							explosion1.init(getLevel());
							explosion1.removeAttackIntentTo(BaseNPC.class);
							explosion1.setPosition(position);
							place.get().spawnMonster(explosion1);
						});
			counter.init(getLevel());
			counter.setPosition(position);
			place.get().spawnMonster(counter);
		}
	}

	@Override
	public void onHitted(Creature attackedFrom) {
		if (!(attackedFrom instanceof MagicalField)) {
			setHitPoint(0.f);
		}
	}

}
