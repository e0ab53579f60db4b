/*
 * Club attack that lays down a curved line of sword impacts through a point 1.5 attacker radii
 * ahead of the attacker. The line's direction comes from a random whole-degree angle and not from
 * the attacker's facing. It grows outward in both directions from that point, and all impacts are
 * collected and spawned in one call.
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

public class Club extends Weapon {
  @Override
  public void onInvoked(Creature actor, Creature target) {
    super.onInvoked(actor, target);

    // Random angle from randomRange(1, 180), converted to radians.
    double baseDegree = GeoMath.toRadians(RandomUtils.randomRange(1, 180));
    double degree = actor.getDegree();

    FloatPoint pos = new FloatPoint(
        actor.getPosition().x + (float) ((GeoMath.fastCos(degree) * actor.getRadius()) * 1.5),
        actor.getPosition().y + (float) ((GeoMath.fastSin(degree) * actor.getRadius()) * 1.5)
    );

    int count = 0;
    if (actor instanceof Player) {
      // The club reads the player's sword form level, not a club-specific one.
      count = ((Player) actor).getStats().swordForm.level;
    }

    float radiusOffset = DungeonHooks.scale / 4.0F;
    // Range widens with level: level 0 gives 2 to 5, level 3 gives 3 (integer 3/2 = 1, plus 2) to
    // 8.
    int randomCount = RandomUtils.randomRange((count / 2) + 2, count + 5);

    List<BaseNPC> result = new ArrayList<>();

    for (int i = 0; i < randomCount; i++) {
      WeaponImpact obj = new SwordWeaponImpact(actor, 0);
      obj.setOwner(actor);
      obj.init(actor.getLevel());
      // Facing turns 0.1 rad per step, twice the 0.05 rad bend used for the position.
      obj.setDegree(baseDegree + 2 * (i * 0.05f));
      // Impact i lies i steps of radiusOffset out, on an angle bent by 0.05*i rad, so the line
      // curves; impact 0 sits exactly on pos.
      FloatPoint impactPos = new FloatPoint(
          pos.x + (float) ((GeoMath.fastCos(baseDegree + (i * 0.05f)) * radiusOffset) * i),
          pos.y + (float) ((GeoMath.fastSin(baseDegree + (i * 0.05f)) * radiusOffset) * i)
      );

      obj.setPosition(impactPos);
      result.add(obj);
    }

    // The second arm starts opposite the first, half a turn from baseDegree.
    degree = GeoMath.addAngles(baseDegree, GeoMath.TWO_PI / 2);

    // Starting at 1 avoids a second impact on pos; the total is 2*randomCount - 1, e.g. 5 for
    // randomCount 3.
    for (int i = 1; i < randomCount; i++) {
      WeaponImpact obj = new SwordWeaponImpact(actor, 0);
      obj.setOwner(actor);
      obj.init(actor.getLevel());
      obj.setDegree(degree + 2 * (i * (0.05f)));
      FloatPoint impactPos = new FloatPoint(
          pos.x + (float) ((GeoMath.fastCos(degree + (i * (0.05f))) * radiusOffset) * i),
          pos.y + (float) ((GeoMath.fastSin(degree + (i * (0.05f))) * radiusOffset) * i)
      );

      obj.setPosition(impactPos);
      result.add(obj);
    }

    actor.getPlace().spawnMonsters(result);
  }
}
