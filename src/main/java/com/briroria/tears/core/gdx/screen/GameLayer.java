package com.briroria.tears.core.gdx.screen;

import com.lantafen.gdx.screen.MultiStageScreen;
import com.briroria.tears.core.gdx.DungeonApp;

/**
 * Base class of various game screens.
 *
 * <ul>
 * <li>Has "game" access.
 * </ul>
 *
 */
public abstract class GameLayer extends MultiStageScreen {

  protected DungeonApp game;

  /**
   * Shares the app's input multiplexer with every other layer.
   */
  public GameLayer(DungeonApp game) {
    super(game.getInputMultiplexer());
    this.game = game;
  }

}
