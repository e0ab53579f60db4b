package com.lantafen.dungeon.obj.behavior;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.MapObject;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.FloatRect;
import com.lantafen.geometry.GeoMath;

/**
 * Moves the actor in a straight line at a fixed angle, one step per update, until it has covered
 * the given distance from start or is blocked.
 */
public class Mover implements Behavior {
  private Creature actor;
  private CoreDungeon dungeon;
  private double degree;
  private float distance;
  private float speedScale;
  private boolean stopOnBlock;
  private boolean faceTarget;
  private Runnable onArrive;
  private boolean arrived;
  private FloatPoint start;

  public Mover(Creature actor, CoreDungeon dungeon,
      double degree, float distance, float speedScale, boolean stopOnBlock,
      boolean faceTarget, Runnable onArrive) {
    this.actor = actor;
    this.dungeon = dungeon;
    this.degree = degree;
    this.distance = distance;
    this.speedScale = speedScale;
    this.stopOnBlock = stopOnBlock;
    this.faceTarget = faceTarget;
    this.onArrive = onArrive;

    arrived = false;
    // Distance is always measured from where the actor stood when the mover was built.
    start = actor.getPosition();
  }

  /**
   * The angle comes from atan2 of the offset to targetPosition, then turned half a turn by the
   * expression below, so the actor is pushed straight away from targetPosition. The speed scale is
   * always 1.
   */
  public static Mover create(Creature actor, CoreDungeon dungeon,
      FloatPoint targetPosition, float distance,
      boolean stopOnBlock, boolean faceTarget, Runnable runOnArrive) {
    FloatPoint position = actor.getPosition();
    double degree = Math.atan2(targetPosition.y - position.y, targetPosition.x - position.x);
    degree = degree - (degree - (degree + 1.5707963267948966)) * 2;
    return new Mover(
        actor, dungeon, degree, distance, 1f, stopOnBlock, faceTarget,
        runOnArrive);
  }

  @Override public boolean isDone() {
    return arrived;
  }

  /**
   * A knockback or rush runs to its end; the turn loop takes no input until it is done.
   */
  @Override public boolean isCancelable() {
    return false;
  }

  @Override public void update() {
    // With faceTarget false the actor keeps its own heading while moving.
    if (faceTarget && actor.getDegree() != degree) actor.setDegree(degree);
    FloatRect bounds = actor.getBounds();
    // The step length is the actor speed times speedScale, read on every update.
    float dx = (float) GeoMath.fastCos(degree) * actor.getSpeed() * speedScale;
    float dy = (float) GeoMath.fastSin(degree) * actor.getSpeed() * speedScale;
    FloatRect slid = dungeon.slideBounds(bounds, dx, dy);
    if (stopOnBlock && (slid.left == bounds.left || slid.top == bounds.top)) arrived = true;
    FloatPoint oldP = MapObject.bounds2position(bounds);
    FloatPoint newP = MapObject.bounds2position(slid);
    // Moves only while the step brings the travelled distance closer to the given one. Example:
    // distance 10, travelled 9, next step reaching 11 gives 1 > 1, which is false, so the actor
    // stops without moving.
    if (Math.abs(distance - GeoMath.distance(start, oldP))
        > Math.abs(distance - GeoMath.distance(start, newP))) {
      actor.setPosition(newP);
    }
    else {
      arrived = true;
    }
    // onArrive runs once and is then dropped, even though isDone stays true on later updates.
    if (arrived && onArrive != null) {
      onArrive.run();
      onArrive = null;
    }
  }
}
