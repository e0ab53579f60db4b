/*
 * Marker type with no members, used only for type checks.
 */
package com.lantafen.dungeon.obj.npc;

public interface NPCMarker {

}
