/*
 * A slow SectLeader that aims at the player and fires a line of seven DarkExplosion objects along
 * its heading on a fixed 5000 term. lastShoot ties the pieces together: init and a missing
 * approach target both reset it to now. onMove fires only once more than the term has passed since
 * lastShoot, then resets it. A subclass can turn on retinue handling by overriding hasRetinue.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.TileMap;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.DarkExplosion;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;

import java.util.ArrayList;
import java.util.List;

/**
 * Dark Magician
 */
public class DarkMagician extends SectLeader {

    long lastShoot;

    @Override public String getId() { return "PAP2"; }
    @Override public float getAttackPoint() { return super.getAttackPoint() * 0.3f; }
    @Override public float getDefencePoint() { return super.getDefencePoint() * 0.4f; }
    @Override public double getRotateAmount() { return 0.008D; }
    @Override public String getName() { return Messages.translate("흑마법사"); }
    @Override public String getSignature() { return "w"; }
    @Override public long getShootingTerm() { return 5000; }

    /**
     * Distance from the center for the explosion of the given order: 4 radii plus 2 radii per
     * order. Order 0 is 4r, and order 6 is 4r + 12r = 16r.
     */
    private float getExlosionDistance(int order) {
        float radius = getRadius();
        return (radius * 4) + (radius * order) * 2;
    }

    public int getExplosionCount() {
        return 7;
    }

    /**
     * With the count of 7, this is the farthest explosion's spot, 16 radii ahead along the current
     * heading.
     */
    public FloatPoint getExplosionDistancePoint() {
        double rad = getDegree();
        FloatPoint position = getPosition();
        float distance = getExlosionDistance(getExplosionCount() - 1);
        return new FloatPoint(position.x + (float) GeoMath.fastCos(rad) * distance,
            position.y + (float) GeoMath.fastSin(rad) * distance);
    }

    public boolean hasRetinue() {
        return false;
    }

    /**
     * Goes negative once a volley is overdue, since elapsed time can exceed the term.
     */
    public long getShootingTimeRemain() {
        return getShootingTerm() - (DungeonHooks.timeProvider.get() - lastShoot);
    }

    @Override
    public void init(int level) {
        super.init(level);
        setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 1.5f);
        cureHitPointAll();
        setSpeed(DungeonFormulas.getBaseSpeed() * 0.4f);
        lastShoot = DungeonHooks.timeProvider.get();
    }

    @Override
    public Creature getApproachIntent(TileMap map, List<Creature> creatures) {
        Creature nearest = super.getApproachIntent(map, creatures);
        // With no target the shot timer restarts, so idle time never counts toward the next
        // volley.
        if (nearest == null) {
            lastShoot = DungeonHooks.timeProvider.get();
        }
        return nearest;
    }

    @Override
    public List<BaseNPC> onMove(CoreDungeon dung, Creature player) {
        List<BaseNPC> bombs = new ArrayList<>();
        int explosionCount = getExplosionCount();
        FloatPoint pos = getPosition();
        FloatPoint ppos = player.getPosition();
        double rot = getRotateAmount();
        double rad = Math.atan2(ppos.y - pos.y, ppos.x - pos.x);

        float distance = GeoMath.distance(getPosition(), ppos);
        // Each call either turns one step toward the player or, once aligned, closes in until
        // within the farthest explosion distance. Firing below does not depend on either branch.
        if (Math.abs(rad - getDegree()) > 2 * rot) {
            if (getRotateNeededCW(rad) < Math.PI) {
                rotateDegreeCW(rot);
            } else {
                rotateDegreeCCW(rot);
            }
        } else if (distance > getExlosionDistance(getExplosionCount() - 1)) {
            dung.moveTowardsPoint(this, ppos, true);
        }

        if (DungeonHooks.timeProvider.get() - lastShoot > getShootingTerm()) {
            double degree = getDegree();
            for (int i = 0; i < explosionCount; i++) {
                // Orders 0 to 6 are placed at 4r, 6r and so on up to 16r ahead. Each is built with
                // i * 50, from 0 up to 300.
                DarkExplosion bullet = new DarkExplosion(i * 50);
                bullet.init(getLevel());
                bullet.setDegree(degree);
                bullet.setPosition(new FloatPoint(
                    pos.x + (float) GeoMath.fastCos(degree) * getExlosionDistance(i),
                    pos.y + (float) GeoMath.fastSin(degree) * getExlosionDistance(i)));
                bombs.add(bullet);
            }
            lastShoot = DungeonHooks.timeProvider.get();
        }

        if (hasRetinue()) {
            checkAndAddRetinue(rad, bombs);
        }

        return bombs;
    }

}
