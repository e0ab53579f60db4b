/*
 * fire, at most once per cooldown, spawns ten TimeCounter objects evenly spaced on a circle around
 * the owner. Each counter holds a lambda that calls explodeAt for its own point. explodeAt spawns
 * an Explosion with the same damage, after calling removeAttackIntentTo(BaseNPC.class) on it.
 */
package com.lantafen.dungeon.obj.skill2;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.MapObject;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Explosion;
import com.lantafen.dungeon.obj.npc.bullet.TimeCounter;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.tool.RandomUtils;

public class DelayedBlast {
  private long lastFired;
  private CoreDungeon dungeon;
  private MapObject owner;
  private int damage;
  private long cooldown;
  private int minFrames;
  private int maxFrames;

  public DelayedBlast(CoreDungeon dungeon, MapObject owner,
      long cooldown, int damage, int minFrames, int maxFrames) {
    this.dungeon = dungeon;
    this.owner = owner;
    this.damage = damage;
    this.cooldown = cooldown;
    this.minFrames = minFrames;
    this.maxFrames = maxFrames;
  }

  private void explodeAt(FloatPoint location) {
    Explosion e = new Explosion();
    e.init(damage);
    e.removeAttackIntentTo(BaseNPC.class);
    e.setPosition(location);
    dungeon.spawnMonster(e);
  }

  public void fire() {
    if (DungeonHooks.timeProvider.get() - lastFired < cooldown) return;
    lastFired = DungeonHooks.timeProvider.get();

    double degreeStart = owner.getDegree();
    float ownerRadius = owner.getRadius();
    FloatPoint position = owner.getPosition();
    // One random factor is drawn per fire and shared by all ten points, so they lie on one circle;
    // it multiplies the owner's radius, so radius 8 and factor 5 put each point 40 units out.
    int distance = RandomUtils.randomRange(minFrames, maxFrames);
    for (int i = 0; i < 10; i++) {
      // Steps of a tenth of a turn, subtracted from the owner's facing, spread the points evenly,
      // with i = 0 straight ahead.
      double degree = GeoMath.subtractAngles(degreeStart, (GeoMath.TWO_PI / 10) * i);
      FloatPoint explosionPosition = new FloatPoint(
          position.x + ((float) GeoMath.fastCos(degree) * ownerRadius * distance),
          position.y + ((float) GeoMath.fastSin(degree) * ownerRadius * distance));
      TimeCounter t = new TimeCounter(
          RandomUtils.randomInt(1, 9), () -> explodeAt(explosionPosition));
      t.init(damage);
      t.setPosition(explosionPosition);
      dungeon.spawnMonster(t);
    }
  }
}
