/*
 * aimAt builds one Stone aimed from the owner at a target, at most once per cooldown. It returns
 * the stone in a one-element list without spawning it, or null while cooling down. The stone gets
 * the given damage and has Monster removed from its attack intents.
 */
package com.lantafen.dungeon.obj.skill2;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.MapObject;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Stone;
import com.lantafen.dungeon.obj.npc.monster.Monster;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;

import java.util.ArrayList;
import java.util.List;

public class StoneShot {
  private long lastShot;
  private CoreDungeon dungeon;
  private MapObject owner;
  private int damage;
  private long cooldown;

  public StoneShot(CoreDungeon dungeon, MapObject owner,
      long cooldown, int damage) {
    this.dungeon = dungeon;
    this.owner = owner;
    this.damage = damage;
    this.cooldown = cooldown;
  }

  public List<BaseNPC> aimAt(Creature target) {
    if (DungeonHooks.timeProvider.get() - lastShot < cooldown) return null;
    // The shot time is stamped before the stone is built, so the cooldown starts even if the
    // caller discards the returned list.
    lastShot = DungeonHooks.timeProvider.get();

    FloatPoint position = owner.getPosition();
    FloatPoint targetPosition = target.getPosition();
    // atan2 takes dy first and gives radians; a target 3 right and 4 down in y gives about 0.93.
    double degree =
        Math.atan2(targetPosition.y - position.y, targetPosition.x - position.x);
    float ownerRadius = owner.getRadius();
    Stone s = new Stone();
    s.removeAttackIntentTo(Monster.class);
    s.init(damage);
    s.setDegree(degree);
    // The stone starts two owner radii along that angle, outside the owner's radius, and faces the
    // same way.
    s.setPosition(new FloatPoint(
        position.x + ((float) GeoMath.fastCos(degree) * ownerRadius * 2),
        position.y + ((float) GeoMath.fastSin(degree) * ownerRadius * 2)));
    List<BaseNPC> out = new ArrayList<>();
    out.add(s);
    return out;
  }
}
