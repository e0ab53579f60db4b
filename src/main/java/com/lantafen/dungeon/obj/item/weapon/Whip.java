/*
 * Whip attack that spawns a first impact in front of the attacker, then a chain of impacts that
 * wanders with random turns. Each link is placed from the previous link's position and facing. A
 * player's whip form level sets the width passed to every impact and the chain length, so level L
 * gives 1 + 2(L+1) impacts, e.g. 5 at level 1.
 */
package com.lantafen.dungeon.obj.item.weapon;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.bullet.WeaponImpact;
import com.lantafen.dungeon.obj.npc.bullet.WhipWeaponImpact;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.tool.RandomUtils;

public class Whip extends Weapon {

  @Override
  public void onInvoked(Creature actor, Creature target) {
    super.onInvoked(actor, target);

    int impactsWidth = 0;
    if (actor instanceof Player) {
      impactsWidth = ((Player) actor).getStats().whipForm.level;
    }

    WeaponImpact bullet = new WhipWeaponImpact(actor, impactsWidth);
    bullet.setOwner(actor);
    bullet.init(actor.getLevel());
    bullet.setDegree(actor.getDegree());

    FloatPoint pos;
    // With a target, the first impact sits at the attacker–target midpoint, nudged half the
    // attacker's radius along its facing; otherwise it goes two radii ahead.
    if (target != null) {
      FloatPoint mid = GeoMath.midpoint(actor.getPosition(), target.getPosition());

      pos = new FloatPoint(
          mid.x + (float) ((GeoMath.fastCos(bullet.getDegree()) * actor.getRadius()) / 2),
          mid.y + (float) ((GeoMath.fastSin(bullet.getDegree()) * actor.getRadius()) / 2)
      );
    } else {
      pos = new FloatPoint(
          actor.getPosition().x + (float) ((GeoMath.fastCos(bullet.getDegree()) * actor.getRadius()) * 2),
          actor.getPosition().y + (float) ((GeoMath.fastSin(bullet.getDegree()) * actor.getRadius()) * 2)
      );
    }

    bullet.setPosition(pos);
    actor.getPlace().spawnMonster(bullet);

    // Each following impact is chained to the previous one with a random turn
    int loopCount = 2 * (impactsWidth + 1);
    for (int i = 0; i < loopCount; i++) {
      // Position and radius are read before bullet is reassigned below, so each step is measured
      // from the previous impact.
      FloatPoint centerPoint = bullet.getPosition();
      double radius = bullet.getRadius();

      // A result of 1 turns by adding the offset, anything else by subtracting it.
      boolean isLeft = RandomUtils.randomRange(1, 2) == 1;
      // The turn is drawn in whole degrees and converted to radians to match GeoMath angles.
      double offsetDegree = Math.toRadians(RandomUtils.randomRange(10, 30));

      double d;
      if (isLeft) {
        d = GeoMath.addAngles(bullet.getDegree(), offsetDegree);
      } else {
        d = GeoMath.subtractAngles(bullet.getDegree(), offsetDegree);
      }

      bullet = new WhipWeaponImpact(actor, impactsWidth);
      bullet.setOwner(actor);
      bullet.init(actor.getLevel());
      // Each link keeps its own turned degree, so turns accumulate along the chain instead of
      // resetting to the attacker's facing.
      bullet.setDegree(d);
      // Each link lies six previous-impact radii from the last one, along the new heading.
      bullet.setPosition(new FloatPoint(
          centerPoint.x + (float) (GeoMath.fastCos(bullet.getDegree()) * radius * 6),
          centerPoint.y + (float) (GeoMath.fastSin(bullet.getDegree()) * radius * 6)
      ));

      actor.getPlace().spawnMonster(bullet);
    }
  }
}
