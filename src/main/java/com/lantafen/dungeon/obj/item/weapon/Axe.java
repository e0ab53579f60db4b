/*
 * Axe attack that spawns one central impact in front of the attacker, then flanking pairs of
 * impacts on both sides of it. The base weapon hook runs first and only acts when there is a
 * target, but the impacts spawn either way. A player's axe form level sets both the width passed
 * to each impact and the number of pairs, so level L gives 1 + 2(L+1) impacts in all.
 */
package com.lantafen.dungeon.obj.item.weapon;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.bullet.AxeWeaponImpact;
import com.lantafen.dungeon.obj.npc.bullet.WeaponImpact;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;

public class Axe extends Weapon {
  @Override
  public void onInvoked(Creature actor, Creature target) {
    super.onInvoked(actor, target);

    // Non-player attackers get width 0, which still yields one flanking pair.
    int bulletWidth = 0;
    if (actor instanceof Player) {
      bulletWidth = ((Player) actor).getStats().axeForm.level;
    }

    WeaponImpact obj = new AxeWeaponImpact(actor, bulletWidth);
    obj.setOwner(actor);
    obj.init(actor.getLevel());
    obj.setDegree(actor.getDegree());

    FloatPoint pos;
    // With a target, the first impact sits at the midpoint between attacker and target, nudged
    // half the attacker's radius along the impact's facing.
    if (target != null) {
      FloatPoint mid = GeoMath.midpoint(actor.getPosition(), target.getPosition());

      pos = new FloatPoint(
          mid.x + (float) ((GeoMath.fastCos(obj.getDegree()) * actor.getRadius()) / 2),
          mid.y + (float) ((GeoMath.fastSin(obj.getDegree()) * actor.getRadius()) / 2)
      );
    } else {
      // Without a target, the first impact goes two attacker radii straight ahead.
      pos = new FloatPoint(
          actor.getPosition().x + (float) ((GeoMath.fastCos(obj.getDegree()) * actor.getRadius()) * 2),
          actor.getPosition().y + (float) ((GeoMath.fastSin(obj.getDegree()) * actor.getRadius()) * 2)
      );
    }

    obj.setPosition(pos);
    actor.getPlace().spawnMonster(obj);

    // Extra impacts fan out on both sides of the first one, one pair per step
    FloatPoint centerPoint = obj.getPosition();
    // Spacing of the pairs is measured in the first impact's radius, not the attacker's.
    double radius = obj.getRadius();
    double degree = obj.getDegree();
    // Both sides start a quarter turn from the facing, i.e. perpendicular to it.
    double leftD = GeoMath.subtractAngles(degree, GeoMath.TWO_PI / 4);
    double rightD = GeoMath.addAngles(degree, GeoMath.TWO_PI / 4);
    // Runs bulletWidth + 1 times; for width 2 that is 3 pairs.
    for (int i = 1; i <= bulletWidth + 1; i++) {
      double leftDOffset = GeoMath.TWO_PI / 36;
      double rightDOffset = GeoMath.TWO_PI / 36;
      // Each step turns a further TWO_PI/72 (5 degrees) away from the facing, so pair i sits at 90
      // + 5i degrees on either side: 95, 100, 105 for three pairs.
      leftD = GeoMath.subtractAngles(leftD, leftDOffset / 2);
      rightD = GeoMath.addAngles(rightD, rightDOffset / 2);

      WeaponImpact left = new AxeWeaponImpact(actor, bulletWidth);
      left.setOwner(actor);
      left.init(actor.getLevel());
      // Every flanking impact faces the attacker's direction; only its position uses leftD or
      // rightD.
      left.setDegree(actor.getDegree());
      // Pair i lies 3*i impact radii from the first impact, e.g. 3r, 6r, 9r.
      left.setPosition(new FloatPoint(
          centerPoint.x + (float) (GeoMath.fastCos(leftD) * radius * 3 * i),
          centerPoint.y + (float) (GeoMath.fastSin(leftD) * radius * 3 * i)
      ));

      actor.getPlace().spawnMonster(left);

      WeaponImpact right = new AxeWeaponImpact(actor, bulletWidth);
      right.setOwner(actor);
      right.init(actor.getLevel());
      right.setDegree(actor.getDegree());
      right.setPosition(new FloatPoint(
          centerPoint.x + (float) (GeoMath.fastCos(rightD) * radius * 3 * i),
          centerPoint.y + (float) (GeoMath.fastSin(rightD) * radius * 3 * i)
      ));

      actor.getPlace().spawnMonster(right);
    }
  }
}
