/*
 * Callbacks through which a part follows its parent's position and heading, plus
 * onParentPartDepeated.
 */
package com.lantafen.dungeon.obj.npc;

import com.lantafen.geometry.FloatPoint;

public interface ParentPartListener extends NPCConvertible {

	public void onParentPartPositionChange(FloatPoint position);

	public void onParentPartDegreeChange(double degree);

	public void onParentPartDepeated();
}
