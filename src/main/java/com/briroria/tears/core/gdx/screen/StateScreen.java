/*
 * Modal screen that shows a StateView for the given GameState and Marker inside a ClosablePane
 * over a background. The pane is sized like the other view screens. The pane's close action is
 * routed to close(), which posts onClose through game.postUi instead of calling it during the
 * pane's own event handling.
 */
package com.briroria.tears.core.gdx.screen;

import com.lantafen.dungeon.model.GameState;
import com.lantafen.dungeon.b.Marker;
import com.lantafen.gdx.widget.ClosablePane;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.core.gdx.DungeonApp;
import com.briroria.tears.core.gdx.actor.StateView;
import com.briroria.tears.core.gdx.actor.UiBackground;

public class StateScreen extends ViewScreen {

  private GameState model;

  private Marker provider;

  private Runnable onClose;

  public StateScreen(DungeonApp app, GameState model, Marker provider, Runnable onClose) {
    super(app, new ScreenViewport());
    this.model = model;
    this.provider = provider;
    this.onClose = onClose;
  }

  private void close() {
    game.postUi(onClose);
  }

  @Override
  protected void onVisUiLoaded() {
    // Bounds start at the bottom-left, so the top SlotLayout.originY pixels stay free, as on the
    // sibling view screens.
    float height = getHeight() - SlotLayout.originY;

    UiBackground bg = new UiBackground(game.getShapeRenderer());
    bg.setBounds(0, 0, getWidth(), height);
    addActor(bg);

    StateView view = new StateView(game, model, provider);
    ClosablePane pane = new ClosablePane(view, SlotLayout.panelHeight, SlotLayout.slotWidth * 30, () -> close());
    pane.setBounds(0, 0, getWidth(), height);
    addActor(pane);
  }

  @Override
  public boolean isModal() {
    return true;
  }

  @Override
  public boolean isAnimated() {
    return true;
  }

}
