/*
 * Modal, animated screen that lays a background panel and a DispositionSettingView over the given
 * list of entries. The caller's callback goes straight to the view, so choices are reported back
 * through it. Both actors start at the bottom-left corner and fill the width and the height less
 * SlotLayout.originY.
 */
package com.briroria.tears.core.gdx.screen;

import com.lantafen.dungeon.obj.player.StatusEntry;
import com.lantafen.function.Consumer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.core.gdx.DungeonApp;
import com.briroria.tears.core.gdx.actor.DispositionSettingView;
import com.briroria.tears.core.gdx.actor.UiBackground;

public class DispositionScreen extends ViewScreen {

  private Array<StatusEntry> items;

  private Consumer<StatusEntry> callback;

  public DispositionScreen(DungeonApp app, Array<StatusEntry> items, Consumer<StatusEntry> callback) {
    super(app, new ScreenViewport());
    this.items = items;
    this.callback = callback;
  }

  @Override
  protected void onVisUiLoaded() {
    // Bounds start at y 0, so the top SlotLayout.originY pixels stay uncovered; for example, a
    // 600-high screen with originY 80 gives a 520-high panel.
    float height = getHeight() - SlotLayout.originY;

    UiBackground bg = new UiBackground(game.getShapeRenderer());
    bg.setBounds(0, 0, getWidth(), height);
    addActor(bg);

    DispositionSettingView view = new DispositionSettingView(game, items, callback);
    view.setBounds(0, 0, getWidth(), height);
    addActor(view);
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
