/*
 * Game layer that adds two box2dLight lights to the app's shared light world and keeps them on the
 * creature from core.getGameObject(). A point light sits at the creature's centre, and a cone
 * light is pushed out by its radius and aimed along its heading. updateScene moves both lights
 * each act, draw renders them after the stages with this layer's camera, and dispose removes them.
 */
package com.briroria.tears.core.gdx.screen;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.geometry.FloatRect;
import com.lantafen.geometry.GeoMath;
import com.badlogic.gdx.graphics.Color;
import com.briroria.tears.core.gdx.DungeonApp;

import box2dLight.ConeLight;
import box2dLight.PointLight;

public class OrbitEffectLayer extends GameStage {

  private PointLight outerGlow;

  private ConeLight innerGlow;

  public OrbitEffectLayer(DungeonApp app) {
    super(app);
    outerGlow = new PointLight(app.getWorld(), 1000, new Color(1.0f, 1.0f, 1.0f, 0.7f), Math.min(screenWidth, screenHeight), 0, 0);
    innerGlow = new ConeLight(app.getWorld(), 1000, new Color(1.0f, 1.0f, 1.0f, 0.5f), Math.min(screenWidth, screenHeight) / 2, 0, 0, 0, 30);
  }

  @Override
  protected void updateScene() {
    Creature creature = core.getGameObject();
    FloatRect bounds = creature.getBounds();
    outerGlow.setPosition(bounds.centerX(), bounds.centerY());
    // With a heading of 0 and a radius of 10, the cone sits 10 units to the right of the centre.
    innerGlow.setPosition((float) (bounds.centerX() + GeoMath.fastCos(creature.getDegree()) * creature.getRadius()), (float) (bounds.centerY() + GeoMath.fastSin(creature.getDegree()) * creature.getRadius()));
    innerGlow.setDirection((float) GeoMath.toDegrees(creature.getDegree()));
  }

  @Override
  public void dispose() {
    outerGlow.remove(true);
    innerGlow.remove(true);
    super.dispose();
  }

  @Override
  public void draw() {
    super.draw();
    game.getWorld().setCombinedMatrix(camera);
    game.getWorld().updateAndRender();
  }

}
