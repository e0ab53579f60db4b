/*
 * A plain holder for a skill's display name, description, level cap and current level.
 */
package com.lantafen.dungeon.obj.skill;

public class SkillInfo {
	public String name;
	public String description;
	public int maxLevel;
	public int level;
}
