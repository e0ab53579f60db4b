package com.lantafen.dungeon.obj.npc.bullet;

/**
 * An explosion that grows to half the size of a normal one.
 */
public class SmallExplosion extends Explosion {
	@Override
	protected float getBoundsRatio() {
		return super.getBoundsRatio() / 2;
	}
}
