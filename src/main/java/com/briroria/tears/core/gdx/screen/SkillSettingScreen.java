/*
 * Modal, animated screen that places a background and a SkillSettingView over the given
 * SkillPointLists. The callback is passed through unchanged, so the view reports results through
 * it. Both actors fill the width and the height less SlotLayout.originY.
 */
package com.briroria.tears.core.gdx.screen;

import com.lantafen.function.Consumer;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.core.gdx.DungeonApp;
import com.briroria.tears.core.gdx.actor.SkillSettingView;
import com.briroria.tears.core.gdx.actor.UiBackground;

public class SkillSettingScreen extends ViewScreen {

  private SkillPointLists skillData;

  private Consumer<SkillPointLists> callback;

  public SkillSettingScreen(DungeonApp app, SkillPointLists skillData, Consumer<SkillPointLists> callback) {
    super(app, new ScreenViewport());
    this.skillData = skillData;
    this.callback = callback;
  }

  @Override
  protected void onVisUiLoaded() {
    // Bounds start at the bottom-left, so this stops SlotLayout.originY short of the top edge.
    float height = getHeight() - SlotLayout.originY;

    UiBackground bg = new UiBackground(game.getShapeRenderer());
    bg.setBounds(0, 0, getWidth(), height);
    addActor(bg);

    SkillSettingView view = new SkillSettingView(game, skillData, callback);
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
