/*
 * Gives DungeonApp the dungeon, a game object and the pause switch its screen managers use.
 */
package com.briroria.tears.core.gdx;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.obj.Creature;

public interface DungeonHost {

  CoreDungeon getDungeon();

  void setPaused(boolean value);

  Creature getGameObject();

}
