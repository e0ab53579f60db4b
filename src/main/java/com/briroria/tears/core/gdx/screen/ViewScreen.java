/*
 * Base for screens on a single viewport: passes the app's input multiplexer and the viewport to
 * StageScreen and keeps the app in game for subclasses.
 */
package com.briroria.tears.core.gdx.screen;

import com.lantafen.gdx.screen.StageScreen;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.briroria.tears.core.gdx.DungeonApp;

public abstract class ViewScreen extends StageScreen {

  protected DungeonApp game;

  public ViewScreen(DungeonApp game, Viewport viewport) {
    super(game.getInputMultiplexer(), viewport);
    this.game = game;
  }

}
