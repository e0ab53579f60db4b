/*
 * Arm part for BeastDragon that adds two attack patterns to MonsterArm's following behavior. Being
 * hit by anything other than a bomb, bullet or monster sets off a delayed blast around the arm.
 * Each onMove returns the aimed stone shot's result. Both patterns are created in init, so init
 * must run before the arm is hit or moved.
 */
package com.lantafen.dungeon.obj.npc.monster.part;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.skill2.DelayedBlast;
import com.lantafen.dungeon.obj.skill2.StoneShot;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.NPCConvertible;
import com.lantafen.dungeon.obj.npc.bullet.Bomb;
import com.lantafen.dungeon.obj.npc.bullet.Bullet;
import com.lantafen.dungeon.obj.npc.monster.Monster;

import java.util.List;

public class BeastDragonArm extends MonsterArm {
	private StoneShot enemyBulletStonePattern;
	private DelayedBlast enemyRingTimeExplosionPattern;

	public BeastDragonArm(NPCConvertible parentPart, double partDegree) {
		super(parentPart, partDegree);
	}

	@Override
	public void init(int level) {
		super.init(level);
		// Each arm gets forty times the level's base hit points, then is healed to that maximum.
		setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 20.0f * 2f);
		cureHitPointAll();

		// Both patterns take this arm as their source and share the arm's level.
		enemyRingTimeExplosionPattern = new DelayedBlast(place.get(), this, 1000L, level, 10, 30);
		enemyBulletStonePattern = new StoneShot(place.get(), this, 1000L, level);
	}

	@Override
	public void onHitted(Creature s) {
		/**
		 * 몬스터팔이 폭탄, 총알, 몬스터가 아닌 것에 맞으면, 그 몬스터팔을 중심으로 링 모양 시간차 폭발을 일으킨다.
		 */
		if (s instanceof Bomb || s instanceof Bullet || s instanceof Monster) {
			return;
		}

		enemyRingTimeExplosionPattern.fire();
	}

	@Override
	public List<BaseNPC> onMove(CoreDungeon dg, Creature target) {
		// Replaces MonsterArm's null with whatever aimAt returns for the current target.
		return enemyBulletStonePattern.aimAt(target);
	}
}
