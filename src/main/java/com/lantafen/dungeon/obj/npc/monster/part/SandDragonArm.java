/*
 * Arm part for SandDragon with three attack patterns. Like BeastDragonArm, it sets off a delayed
 * blast when hit by anything other than a bomb, bullet or monster. Its onMove first tries a stone
 * burst and falls back to the aimed stone shot only when the burst yields nothing, so at most one
 * pattern's output is returned per move. All three patterns are created in init, which must
 * therefore run first.
 */
package com.lantafen.dungeon.obj.npc.monster.part;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.skill2.DelayedBlast;
import com.lantafen.dungeon.obj.skill2.StoneBurst;
import com.lantafen.dungeon.obj.skill2.StoneShot;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.NPCConvertible;
import com.lantafen.dungeon.obj.npc.bullet.Bomb;
import com.lantafen.dungeon.obj.npc.bullet.Bullet;
import com.lantafen.dungeon.obj.npc.monster.Monster;
import com.lantafen.tool.ValueChecks;

import java.util.List;

public class SandDragonArm extends MonsterArm {
	private StoneShot enemyBulletStonePattern;
	private StoneBurst enemyRingOutterBulletPattern;
	private DelayedBlast enemyRingTimeExplosionPattern;

	public SandDragonArm(NPCConvertible parentPart, double partDegree) {
		super(parentPart, partDegree);
	}

	@Override
	public void init(int level) {
		super.init(level);
		setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 20.0f * 2f);
		cureHitPointAll();

		enemyRingTimeExplosionPattern = new DelayedBlast(place.get(), this, 1000L, level, 10, 30);
		enemyBulletStonePattern = new StoneShot(place.get(), this, 1000L, level);
		// The burst gets 10000L where the other two patterns get 1000L.
		enemyRingOutterBulletPattern = new StoneBurst(place.get(), this, 10000L, level);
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
		List<BaseNPC> list = enemyRingOutterBulletPattern.burst();
		// When the burst produces objects, the aimed shot is skipped for this move. Otherwise
		// aimAt alone decides the result.
		if (ValueChecks.isNotEmpty(list)) {
			return list;
		} else {
			return enemyBulletStonePattern.aimAt(target);
		}
	}
}
