/*
 * Keeps progress records for a session. It tracks kill counts per monster id, the highest floor
 * level reached per dungeon display name, and the cleared floor indexes per dungeon id. A map of
 * named boolean flags is also returned directly, so callers can read and change it.
 */
package com.briroria.tears.core.event;

import com.lantafen.annotation.NoOpfuscate;
import com.lantafen.dungeon.obj.npc.monster.Monster;
import com.lantafen.tool.ValueChecks;
import com.briroria.tears.core.GameController;
import com.briroria.tears.engine.object.dungeon.DungeonScreen;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@NoOpfuscate
public class Events {
  private int totalKills;
  /**
   * Keyed by monster id; each entry's count grows by one per recorded kill, alongside totalKills.
   */
  private Map<String, EnemyBreak> enemyBreaks = new HashMap<>();
  /**
   * Keyed by the dungeon screen's display name and holding the highest level passed to
   * updateFloorLevel.
   */
  private Map<String, Integer> floorLevels = new HashMap<>();
  // 'Map(dungeonId, Set(floor))'.
  public Map<String, Set<Integer>> visitedFloors = new HashMap<>();
  private Map<String, Boolean> flags = new HashMap<>();

  private Integer getFloorLevel(String dungeonId) {
    return floorLevels.get(dungeonId);
  }

  /**
   * Returns null for a dungeon whose display name has never been recorded.
   */
  public Integer getFloorLevel(DungeonScreen screen) {
    return getFloorLevel(screen.getDisplayName());
  }

  public Map<String, Boolean> getFlags() {
    return flags;
  }
  
  public void recordKill(Monster monster, GameController context) {
    final String id = monster.getId();
    // A monster with a blank id is reported through the messenger and not counted, so neither its
    // entry nor totalKills changes.
    if (ValueChecks.isBlank(id)) {
      context.getMessenger().showMessage("ID를 찾을 수 없습니다. : " + monster.getName());
      return;
    }
    
    EnemyBreak enemyBreak = enemyBreaks.get(id);
    if (enemyBreak == null) {
      enemyBreak = new EnemyBreak();
      enemyBreak.id = id;
      enemyBreak.className = monster.getClass().getName();
      enemyBreak.name = monster.getName();
      enemyBreaks.put(id, enemyBreak);
    }
    enemyBreak.count++;
    totalKills++;
  }

  public void updateFloorLevel(GameController context, DungeonScreen dungeonScreen, int floorLevel) {
    final Integer holdLevel = floorLevels.get(dungeonScreen.getDisplayName());
    // Keeps only the maximum. For example, with 3 stored, a floorLevel of 2 is ignored and 5
    // replaces it.
    if (holdLevel == null || floorLevel > holdLevel) {
      floorLevels.put(dungeonScreen.getDisplayName(), floorLevel);
    }
  }

  public void markFloorCleared(String dungeonId, int floorIndex) {
    Set<Integer> floors = visitedFloors.get(dungeonId);
    if (floors == null) {
      // A TreeSet keeps each dungeon's cleared floors in ascending order without duplicates.
      floors = new TreeSet<>();
      visitedFloors.put(dungeonId, floors);
    }
    if (!floors.contains(floorIndex)) {
      floors.add(floorIndex);
    }
  }
  
  public boolean isFloorCleared(String dungeonId, int floorIndex) {
    Set<Integer> floors = visitedFloors.get(dungeonId);
    // A dungeon with no cleared floor reports every floor as not cleared.
    if (floors == null) {
      return false;
    }
    return floors.contains(floorIndex);
  }
}
