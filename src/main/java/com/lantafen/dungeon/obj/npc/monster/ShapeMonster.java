package com.lantafen.dungeon.obj.npc.monster;

/**
 * A monster drawn as a shape in its colour, with its signature letter on it.
 */
public abstract class ShapeMonster extends Monster {
	public abstract String getSignature();

	public int getInitialColor() {
		return 0xFF7A6A5A;
	}

	public int getInitialTextColor() {
		return 0xFFFFFFFF;
	}

	public boolean hasDirection() {
		return true;
	}
}
