/*
 * fire, at most once per cooldown, spawns twenty Stones evenly spaced on a circle ten owner radii
 * from the owner. Each stone gets the given damage and has Monster removed from its attack
 * intents.
 */
package com.lantafen.dungeon.obj.skill2;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.MapObject;
import com.lantafen.dungeon.obj.npc.bullet.Stone;
import com.lantafen.dungeon.obj.npc.monster.Monster;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;

public class StoneRing {
  private long lastFired;
  private CoreDungeon dungeon;
  private MapObject owner;
  private int damage;
  private long cooldown;

  public StoneRing(CoreDungeon dungeon, MapObject owner,
      long cooldown, int damage) {
    this.dungeon = dungeon;
    this.owner = owner;
    this.damage = damage;
    this.cooldown = cooldown;
  }

  public void fire() {
    // Returns silently during cooldown; nothing tells the caller whether a ring was fired.
    if (DungeonHooks.timeProvider.get() - lastFired < cooldown) return;
    lastFired = DungeonHooks.timeProvider.get();

    double degreeStart = owner.getDegree();
    FloatPoint position = owner.getPosition();
    float ownerRadius = owner.getRadius();
    for (int i = 0; i < 20; i++) {
      double degree = GeoMath.subtractAngles(degreeStart, (GeoMath.TWO_PI / 20) * i);
      Stone s = new Stone();
      s.removeAttackIntentTo(Monster.class);
      s.init(damage);
      // Turning the spawn angle by half a turn makes each stone face back toward the owner's
      // position, so the ring points inward.
      s.setDegree(GeoMath.subtractAngles(degree, GeoMath.TWO_PI / 2));
      s.setPosition(new FloatPoint(
          position.x + ((float) GeoMath.fastCos(degree) * ownerRadius * 10),
          position.y + ((float) GeoMath.fastSin(degree) * ownerRadius * 10)));
      dungeon.spawnMonster(s);
    }
  }
}
