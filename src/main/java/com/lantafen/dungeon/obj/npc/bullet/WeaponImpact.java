/*
 * Short-lived strike made for an owner creature: it targets Monster, never moves and has one hit
 * point with no defence. onMove counts ten frames and sets hit points to 0 on the eleventh call.
 * Subclasses give attack and size.
 */
package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.Marked;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.NoWillObject;
import com.lantafen.dungeon.obj.npc.monster.Monster;
import com.lantafen.geometry.FloatPoint;

import java.util.List;

public abstract class WeaponImpact extends NoWillObject implements Marked, TransientObject {

	private int frameTotal = 10;
	private int frameCurrent = 0;

	public WeaponImpact(Creature data) {
		addAttackIntentTo(Monster.class);
		setOwner(data);
	}

	@Override
	public float getDefencePoint() {
		return 0;
	}

	@Override
	public float getDirectionPoints(double degree, FloatPoint oppoPoint) {
		return 1;
	}

	@Override
	public void init(int level) {
		super.init(level);
		setMaxHitPoint(1);
		cureHitPointAll();
	}

	@Override
	public boolean isUnpushable(Creature data) {
		return true;
	}

	@Override
	public List<BaseNPC> onMove(CoreDungeon dungeon, Creature data) {

		if (frameCurrent >= frameTotal) {
			setHitPoint(0);
			return null;
		}

		frameCurrent++;

		return null;
	}

	@Override
	public String getName() {
		return null;
	}
}
