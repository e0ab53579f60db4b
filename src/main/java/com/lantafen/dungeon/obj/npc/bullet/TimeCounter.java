/*
 * Timer that waits until the clock reaches invokeAt and then sets its hit points to 0; the
 * callback runs from onDefeated, not onMove. It cannot be hit or pushed and deals no damage.
 */
package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.NoWillObject;
import com.lantafen.geometry.FloatPoint;

import java.util.List;

/**
 * 指定秒数後に消滅し、その際に invoke を実行する
 */
public class TimeCounter extends NoWillObject implements TransientObject {

	private long invokeAt;
	private Runnable invoke;

	public TimeCounter(int delay, Runnable invoke) {
		// delay is multiplied by 1000 before it is added to the clock value.
		this.invokeAt = DungeonHooks.timeProvider.get() + (delay * 1000);
		this.invoke = invoke;
	}

	@Override
	public float getDirectionPoints(double degree, FloatPoint point) {
		return 1;
	}

	@Override
	public float getAttackPoint() {
		return 0;
	}

	@Override
	public float getDefencePoint() {
		return 0;
	}

	@Override
	public void init(int level) {
		super.init(level);
		setMaxHitPoint(1);
		cureHitPointAll();
	}

	@Override
	public boolean isHittable() {
		return false;
	}

	@Override
	public boolean isUnpushable(Creature data) {
		return true;
	}

	@Override
	public void onDefeated() {
		// With a null invoke, defeat runs nothing.
		if (invoke != null) {
			invoke.run();
		}
	}

	@Override
	public List<BaseNPC> onMove(CoreDungeon dungeon, Creature data) {

		if (DungeonHooks.timeProvider.get() >= invokeAt) {
			setHitPoint(0);
		}

		return null;
	}

	public long getInvokeAt() {
		return invokeAt;
	}

	@Override
	public String getName() {
		return null;
	}
}
