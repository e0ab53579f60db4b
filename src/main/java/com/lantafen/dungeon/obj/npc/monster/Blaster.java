/*
 * A boss Teleporter that answers each teleport with delayed explosions. init raises the maximum
 * hit points far above the base. The two teleport hooks each return TimeCounter objects placed ten
 * radii from the Blaster. When a counter runs its callback, it creates an Explosion at its own
 * spot and spawns it straight into the current place, so explosions never appear in the returned
 * list.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Boss;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Explosion;
import com.lantafen.dungeon.obj.npc.bullet.TimeCounter;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Blaster
 */
public class Blaster extends Teleporter implements Boss {

    @Override public String getId() { return "N0"; }
    @Override public float getAttackPoint() { return super.getAttackPoint() * 0.3f; }
    @Override public float getDefencePoint() { return super.getDefencePoint() * 1.2f; }
    @Override public double getRotateAmount() { return 0.1D; }
    @Override public int getInitialColor() { return Monster.COLOR_FOR_NAMED; }
    @Override public String getName() { return Messages.translate("블래스터"); }
    @Override public String getSignature() { return "B"; }

    @Override
    public void init(int level) {
        super.init(level);
        // Maximum is getBaseMaxHitPoint(level) × 40; the cure that follows brings current hit points up
        // to this new maximum.
        setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 20 * 2);
        cureHitPointAll();
    }

    @Override
    List<BaseNPC> onTeleported(Creature player) {
        List<BaseNPC> effects = new ArrayList<>();
        FloatPoint pos = player.getPosition();
        FloatPoint thispos = getPosition();
        double rad = Math.atan2(pos.y - thispos.y, pos.x - thispos.x);
        double part = (Math.PI * 2) / 18;
        double[] arr = new double[36 / 2];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = GeoMath.subtractAngles(rad, i * part);
        }
        for (int i = 0; i < arr.length; i++) {
            final FloatPoint point = new FloatPoint(
                    thispos.x + ((float) GeoMath.fastCos(arr[i])) * getRadius() * 10,
                    thispos.y + ((float) GeoMath.fastSin(arr[i])) * getRadius() * 10);
            // The delay is drawn separately for each counter, so the ring goes off in a scattered
            // order. The point is captured final so each callback uses its own spot. Each
            // Explosion has its attack intent toward BaseNPC removed before it is placed.
            TimeCounter tc = new TimeCounter(RandomUtils.randomInt(1, 9), () -> {
                Explosion explosion = new Explosion();
                explosion.init(getLevel());
                explosion.removeAttackIntentTo(BaseNPC.class);
                explosion.setPosition(point);
                place.get().spawnMonster(explosion);
            });
            tc.init(getLevel());
            tc.setPosition(point);
            effects.add(tc);
        }
        return effects;
    }

    @Override
    List<BaseNPC> onTeleportedToPlayerBack(Creature player) {
        List<BaseNPC> effects = new ArrayList<>();
        FloatPoint pos = player.getPosition();
        FloatPoint thispos = getPosition();
        double rad = Math.atan2(pos.y - thispos.y, pos.x - thispos.x);
        double[] arr = new double[4];
        arr[0] = GeoMath.subtractAngles(rad, 0.6981317007977318);
        arr[1] = GeoMath.subtractAngles(rad, 0.3490658503988659);
        arr[2] = GeoMath.addAngles(rad, 0.3490658503988659);
        arr[3] = GeoMath.addAngles(rad, 0.6981317007977318);
        for (int i = 0; i < arr.length; i++) {
            final FloatPoint point = new FloatPoint(
                    thispos.x + ((float) GeoMath.fastCos(arr[i])) * getRadius() * 10,
                    thispos.y + ((float) GeoMath.fastSin(arr[i])) * getRadius() * 10);
            TimeCounter tc = new TimeCounter(RandomUtils.randomInt(1, 9), new Runnable() {
                @Override
                public void run() {
                    Explosion explosion = new Explosion();
                    explosion.init(getLevel());
                    explosion.removeAttackIntentTo(BaseNPC.class);
                    explosion.setPosition(point);
                    place.get().spawnMonster(explosion);
                }
            });
            tc.init(getLevel());
            tc.setPosition(point);
            effects.add(tc);
        }
        return effects;
    }

}
