/*
 * NPCConvertible that also exposes its parts as lists of BaseNPC.
 */
package com.lantafen.dungeon.obj.npc;

import java.util.List;

public interface NPCPartHolder extends NPCConvertible {

	public List<BaseNPC> getPartsAsNPC();

	public List<BaseNPC> initSubParts();
}
