/*
 * Abstract NPC base that fixes every subclass's approach type to APPROACH_TYPE_NO_APPROACH.
 */
package com.lantafen.dungeon.obj.npc;

public abstract class NoWillObject extends BaseNPC {

	@Override
	public int getApproachType() {
		return BaseNPC.APPROACH_TYPE_NO_APPROACH;
	}
}
