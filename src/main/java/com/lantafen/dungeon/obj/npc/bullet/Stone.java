/*
 * Projectile aimed at players, heroes and monsters that weakens with each hit and ends after a
 * level-based number of hits; it moves at 1.4 times base speed.
 */
package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.hero.Hero;
import com.lantafen.dungeon.obj.npc.monster.Monster;
import com.lantafen.dungeon.obj.player.Player;

public class Stone extends Bullet {

	private int hitCount;

	public Stone(){
		addAttackIntentTo(Player.class);
		addAttackIntentTo(Hero.class);
		addAttackIntentTo(Monster.class);
	}

	@Override
	public float getSizeAdj() {
		return .4f;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public void onHitted(Creature hittedTo) {
		super.onHitted(hittedTo);

		hitCount++;
		// The limit is level/10 + 5, so level 23 allows 7 hits and the 8th sets hit points to 0.
		int maxHits = (getLevel() / 10) + 5;
		if (hitCount > maxHits) {
			setHitPoint(0);
		}
	}

	@Override
	public float getAttackPoint() {
		// Attack decays 20% per hit taken: base attack point*.8, then .64 after one hit, then .512 after
		// two.
		float score = (DungeonFormulas.getBaseAttackPoint(getLevel()) * .8f);
		// hitCount is the counter that onHitted raises, so attack falls as the stone nears its
		// limit.
		for (int i = 0; i < hitCount; i++) {
			score *= .8f;
		}
		return score;
	}

	@Override
	public void init(int level) {
		super.init(level);
		setSpeed(DungeonFormulas.getBaseSpeed() * 1.4f);
	}
}
