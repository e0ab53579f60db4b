/*
 * Sword attack that lays down a straight line of impacts through a point 1.5 attacker radii ahead
 * of the attacker, along its facing. The line extends both forward and backward from that point. A
 * player's sword form level widens the random impact count, and all impacts are spawned together
 * in one call.
 */
package com.lantafen.dungeon.obj.item.weapon;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.SwordWeaponImpact;
import com.lantafen.dungeon.obj.npc.bullet.WeaponImpact;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.tool.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class Sword extends Weapon {
  @Override
  public void onInvoked(Creature actor, Creature target) {
    super.onInvoked(actor, target);

    double degree = actor.getDegree();

    FloatPoint pos = new FloatPoint(
        actor.getPosition().x + (float) ((GeoMath.fastCos(degree) * actor.getRadius()) * 1.5),
        actor.getPosition().y + (float) ((GeoMath.fastSin(degree) * actor.getRadius()) * 1.5)
    );

    // Non-player attackers use level 0, giving a count between 2 and 5.
    int count = 0;
    if (actor instanceof Player) {
      count = ((Player) actor).getStats().swordForm.level;
    }

    // Spacing between impacts is a third of DungeonHooks.scale, wider than the club's quarter.
    float radiusOffset = DungeonHooks.scale / 3.0F;
    // Integer division: level 3 gives a lower bound of 3/2 + 2 = 3 and an upper bound of 8.
    int randomCount = RandomUtils.randomRange((count / 2) + 2, count + 5);

    List<BaseNPC> result = new ArrayList<>();

    for (int i = 0; i < randomCount; i++) {
      WeaponImpact obj = new SwordWeaponImpact(actor, 0);
      obj.setOwner(actor);
      obj.init(actor.getLevel());
      // The per-step angle term is zero, so every impact in this arm faces the attacker's
      // direction and lies on one straight line.
      obj.setDegree(degree + (i * 0));
      // Impact i sits i * radiusOffset from pos, and impact 0 lands on pos itself.
      FloatPoint impactPos = new FloatPoint(
          pos.x + (float) ((GeoMath.fastCos(degree + (i * 0)) * radiusOffset) * i),
          pos.y + (float) ((GeoMath.fastSin(degree + (i * 0)) * radiusOffset) * i)
      );

      obj.setPosition(impactPos);
      result.add(obj);
    }

    // The second arm points the opposite way, half a turn from the facing.
    degree = GeoMath.addAngles(degree, GeoMath.TWO_PI / 2);

    // Begins at 1 so pos gets no duplicate; the total is 2*randomCount - 1 impacts.
    for (int i = 1; i < randomCount; i++) {
      WeaponImpact obj = new SwordWeaponImpact(actor, 0);
      obj.setOwner(actor);
      obj.init(actor.getLevel());
      obj.setDegree(degree + (i * (0)));
      FloatPoint impactPos = new FloatPoint(
          pos.x + (float) ((GeoMath.fastCos(degree + (i * (0))) * radiusOffset) * i),
          pos.y + (float) ((GeoMath.fastSin(degree + (i * (0))) * radiusOffset) * i)
      );

      obj.setPosition(impactPos);
      result.add(obj);
    }

    actor.getPlace().spawnMonsters(result);
  }
}
