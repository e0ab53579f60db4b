/*
 * Moves a creature along the heading it has when built, for a set distance and speed scale,
 * stopping when blocked.
 */
package com.lantafen.dungeon.obj.behavior;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.obj.Creature;

public class Rush extends Mover {
  public Rush(
      Creature actor, CoreDungeon dungeon, float distance,
      float speedScale, Runnable arrival) {
    super(actor, dungeon, actor.getDegree(), distance, speedScale,
        true, false, arrival);
  }
}
