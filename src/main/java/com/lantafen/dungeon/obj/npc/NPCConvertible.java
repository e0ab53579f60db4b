/*
 * Implemented by objects that can give a BaseNPC form of themselves.
 */
package com.lantafen.dungeon.obj.npc;

public interface NPCConvertible {

	public BaseNPC toNPC();
}
