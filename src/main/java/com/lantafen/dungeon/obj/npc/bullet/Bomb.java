/*
 * Timed area object that stays inert with zero radius until activeFrom. After that, each onMove
 * advances frameCurrent, which widens getBounds and lowers getAlpha, and once frameTotal is
 * reached the next onMove sets hit points to 0. It never approaches and has one hit point after
 * init.
 */
package com.lantafen.dungeon.obj.npc.bullet;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.NoWillObject;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.FloatRect;
import com.lantafen.geometry.GeoMath;

import java.util.List;

/**
 * 爆発系NPC
 */
public abstract class Bomb extends NoWillObject implements TransientObject {

	private int frameTotal = 20;
	private int frameCurrent = 0;
	private long activeFrom;

	public Bomb() {
		this(0);
	}

	public Bomb(long delay) {
		// The delay is added to the timeProvider value, in the same units.
		this.activeFrom = DungeonHooks.timeProvider.get() + delay;
	}

	@Override
	public float getDirectionPoints(double degree, FloatPoint point) {
		return 1;
	}

	@Override
	public float getAttackPoint() {
		return DungeonFormulas.getBaseAttackPoint(getLevel());
	}

	@Override
	public float getDefencePoint() {
		return 0;
	}

	public int getAlpha() {
		// With 20 frames, frame 0 gives 255, frame 10 gives 127 and frame 20 gives 0.
		return (int) ((255f / (float) frameTotal) * (frameTotal - frameCurrent));
	}

	public abstract int getColor();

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

	protected float getBoundsRatio() {
		return 3;
	}

	@Override
	public FloatRect getBounds() {
		FloatRect floatRect = super.getBounds();
		// Width 10 with ratio 3 at frame 10 inflates by 10*3/20*10 = 15.
		floatRect = GeoMath.inflateRect(floatRect,
				(floatRect.width() * getBoundsRatio() / (float) frameTotal) * frameCurrent);
		return floatRect;
	}

	@Override
	public List<BaseNPC> onMove(CoreDungeon dungeon, Creature data) {

		if (DungeonHooks.timeProvider.get().longValue() < activeFrom) {
			return null;
		}

		if (frameCurrent >= frameTotal) {
			setHitPoint(0);
			return null;
		}

		frameCurrent++;

		return null;
	}

	@Override
	public float getRadius() {
		if (DungeonHooks.timeProvider.get().longValue() < activeFrom) {
			return 0;
		}
		return super.getRadius();
	}

	public long getActiveFrom() {
		return activeFrom;
	}
}
