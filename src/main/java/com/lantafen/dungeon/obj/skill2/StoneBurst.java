/*
 * burst, at most once per cooldown, builds twenty Stones evenly spaced on a circle three owner
 * radii out. The spacing starts from the owner's facing, and each stone gets the given damage with
 * Monster removed from its attack intents. Unlike StoneRing, it neither spawns the stones nor sets
 * their facing. It returns them for the caller, or null while cooling down.
 */
package com.lantafen.dungeon.obj.skill2;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.MapObject;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Stone;
import com.lantafen.dungeon.obj.npc.monster.Monster;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;

import java.util.ArrayList;
import java.util.List;

public class StoneBurst {
  private long lastBurst;
  private CoreDungeon dungeon;
  private MapObject owner;
  private int damage;
  private long cooldown;

  public StoneBurst(CoreDungeon dungeon, MapObject owner,
      long cooldown, int damage) {
    this.dungeon = dungeon;
    this.owner = owner;
    this.damage = damage;
    this.cooldown = cooldown;
  }

  public List<BaseNPC> burst() {
    // Callers must null-check, since a cooldown return is null rather than an empty list.
    if (DungeonHooks.timeProvider.get() - lastBurst < cooldown) return null;
    lastBurst = DungeonHooks.timeProvider.get();

    List<BaseNPC> out = new ArrayList<>();
    double degreeStart = owner.getDegree();
    FloatPoint position = owner.getPosition();
    float ownerRadius = owner.getRadius();
    for (int i = 0; i < 20; i++) {
      double degree = GeoMath.subtractAngles(degreeStart, (GeoMath.TWO_PI / 20) * i);
      Stone s = new Stone();
      s.removeAttackIntentTo(Monster.class);
      s.init(damage);
      // With radius 10, each stone sits 30 units from the owner's position.
      s.setPosition(new FloatPoint(
          position.x + ((float) GeoMath.fastCos(degree) * ownerRadius * 3),
          position.y + ((float) GeoMath.fastSin(degree) * ownerRadius * 3)));
      out.add(s);
    }
    return out;
  }
}
