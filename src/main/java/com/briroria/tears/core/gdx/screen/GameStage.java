/*
 * Game layer with two stages. The world stage is drawn through a y-down orthographic camera, which
 * act() repositions each frame from the dungeon's start tile and difficulty. The overlay stage
 * uses a plain screen viewport and holds the level-up banner. act() sets the camera before calling
 * updateScene and the parent act, so subclasses see this frame's camera. scheduleLevelUp builds
 * the banner later on the render thread, through postRunnable.
 */
package com.briroria.tears.core.gdx.screen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.geometry.FloatPoint;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.briroria.tears.core.gdx.DungeonApp;
import com.briroria.tears.core.gdx.DungeonHost;

/**
 * Layer whose camera follows the dungeon view; also shows the level-up banner.
 */
public class GameStage extends GameLayer {

  /**
   * Kept current by resize, so the camera maths and the banner placement follow the window size.
   */
  protected int screenWidth;
  protected int screenHeight;

  protected DungeonHost core;

  protected OrthographicCamera camera;
  protected Stage stage;
  protected Stage overlayStage;

  public GameStage(DungeonApp app) {
    super(app);

    // Graphics related
    screenWidth = Gdx.graphics.getWidth();
    screenHeight = Gdx.graphics.getHeight();

    core = app.getHost();

    camera = new OrthographicCamera();
    // Passing true makes y grow downward on the world stage; the overlay stage keeps the default
    // y-up viewport.
    camera.setToOrtho(true, screenWidth, screenHeight);
    stage = new Stage(new ScreenViewport(camera));
    addStage(stage);
    overlayStage = new Stage(new ScreenViewport());
    addStage(overlayStage);
  }

  /**
   * Scales the atlas region to half the screen width while keeping its aspect ratio, so a 200x50
   * region on an 800-wide screen becomes 400x100. It is centred about its middle, grows by 1.1
   * over 0.5 s, then grows by 1.5 more while fading out over 0.2 s, and finally removes itself.
   */
  private void showLevelUpBanner() {
    TextureRegion levelup = new TextureRegion(game.getAtlas().findRegion("levelup"));
    float w = levelup.getRegionWidth();
    float h = levelup.getRegionHeight();
    float nw = screenWidth / 2;
    Actor actor = new Image(levelup);
    actor.setSize(nw, h * nw / w);
    actor.setOrigin(Align.center);
    actor.setPosition(screenWidth / 2 - actor.getWidth() / 2, screenHeight / 2 - actor.getHeight() / 2);
    overlayStage.addActor(actor);
    actor.addAction(sequence(scaleBy(1.1f, 1.1f, 0.5f), parallel(scaleBy(1.5f, 1.5f, 0.2f), fadeOut(0.2f)), removeActor()));
  }

  @Override
  protected void onVisUiLoaded() {}

  @Override
  public void resize(int width, int height) {
    screenWidth = width;
    screenHeight = height;
    super.resize(width, height);
  }

  @Override
  public void act() {
    CoreDungeon map = core.getDungeon();
    FloatPoint start = map.getStartTile();
    float scale = map.getDifficulty();
    // The zoom of 1/scale magnifies by scale. With scale 2, an 800x600 screen and a start tile at
    // (100,50), the camera centres on ((400-100)/2, (300-50)/2) = (150,125).
    camera.position.x = (screenWidth / 2 - start.x) / scale;
    camera.position.y = (screenHeight / 2 - start.y) / scale;
    camera.zoom = 1.0f / scale;
    camera.update();
    updateScene();
    super.act();
  }

  protected void updateScene() {}

  @Override
  public boolean isModal() {
    return false;
  }

  @Override
  public boolean isAnimated() {
    return false;
  }

  public void scheduleLevelUp() {
    Gdx.app.postRunnable(() -> showLevelUpBanner());
  }

}
