/*
 * Bundles four caller-supplied skill lists with a point count and a per-skill assignment map; the
 * constructor stores the lists as given and always starts the map empty.
 */
package com.briroria.tears.core.gdx.screen;

import com.lantafen.dungeon.obj.skill.SkillInfo;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Skill lists plus the unspent points and the points the player has assigned.
 */
public class SkillPointLists {

  public int points;

  public List<SkillInfo> activeSkills;

  public List<SkillInfo> weaponSkills;

  public List<SkillInfo> combatSkills;

  public List<SkillInfo> generalSkills;

  /**
   * A HashMap keyed by SkillInfo, so entries match through SkillInfo's equals and hashCode.
   */
  public Map<SkillInfo, Integer> pointsAssigned;

  /**
   * The lists are stored by reference, not copied, so later changes the caller makes to them show
   * through these fields.
   */
  public SkillPointLists(int points, List<SkillInfo> activeSkills, List<SkillInfo> weaponSkills, List<SkillInfo> combatSkills, List<SkillInfo> generalSkills) {
    this.points = points;
    this.activeSkills = activeSkills;
    this.weaponSkills = weaponSkills;
    this.combatSkills = combatSkills;
    this.generalSkills = generalSkills;
    pointsAssigned = new HashMap<>();
  }

}
