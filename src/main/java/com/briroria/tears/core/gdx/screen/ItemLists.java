package com.briroria.tears.core.gdx.screen;

import com.lantafen.dungeon.obj.skill.SkillInfo;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Skill lists for one level plus the points the player has assigned.
 */
public class ItemLists {

  public int level;

  public List<SkillInfo> primaryItems;

  public List<SkillInfo> secondaryItems;

  public List<SkillInfo> tertiaryItems;

  public List<SkillInfo> extraItems;

  /**
   * Starts empty. The lists are kept as the same references that were passed in.
   */
  public Map<SkillInfo, Integer> pointsAssigned;

  public ItemLists(int level, List<SkillInfo> primaryItems, List<SkillInfo> secondaryItems, List<SkillInfo> tertiaryItems, List<SkillInfo> extraItems) {
    this.level = level;
    this.primaryItems = primaryItems;
    this.secondaryItems = secondaryItems;
    this.tertiaryItems = tertiaryItems;
    this.extraItems = extraItems;
    pointsAssigned = new HashMap<>();
  }

}
