/*
 * A charging beast that turns toward the player, locks its heading, and runs straight until the
 * dungeon blocks it. The lock flag and the freeze time carry the charge state between onMove
 * calls. A wall hit unlocks the heading, freezes the rhino for a random spell and throws three
 * stones backward. While isDangerous holds, speed doubles, turning is faster and the colour
 * becomes red.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Stone;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.FloatRect;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;

import java.util.ArrayList;
import java.util.List;

/** 동굴코뿔소 **/
public class CaveRhino extends Beast {

    /**
     * True once the heading is close enough to the player's bearing; while true, onMove charges
     * instead of turning.
     */
    private boolean degreeFixed;
    /**
     * Time from the time provider until which onMove does nothing. It is zero until the first
     * collision, so the rhino acts at once.
     */
    private long frozenTo;

    @Override public float getDangerousHitPointRatio() {
        return 0f;
    }
    @Override public String getId() { return "PBE1"; }
    @Override public float getAttackPoint() { return super.getAttackPoint() * 1.5f; }
    @Override public float getDefencePoint() { return super.getDefencePoint() * 0.5f; }
    @Override public boolean isUnpushable(Creature creature) { return true; }
    @Override public float getSpeed() {
        return isDangerous() ? super.getSpeed() * 2 : super.getSpeed();
    }
    @Override public double getRotateAmount() {
        return isDangerous() ? 0.08D : 0.03D;
    }
    @Override public int getInitialColor() { if (isDangerous()) { return 0xffff0000; } else { return super.getInitialColor(); } }
    @Override public String getName() { return Messages.translate("동굴코뿔소"); }
    @Override public String getSignature() { return "r"; }

    @Override
    public void init(int level) {
        super.init(level);
        setSpeed(DungeonFormulas.getBaseSpeed() * 1.5f);
        // Maximum is half of getBaseMaxHitPoint(level); the cure then fills current hit points to it.
        setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 0.5f);
        cureHitPointAll();
    }

    @Override
    public List<BaseNPC> onMove(CoreDungeon dung, Creature player) {
        if (DungeonHooks.timeProvider.get() < frozenTo) {
            return null;
        }

        if (!degreeFixed) {
            FloatPoint pos = getPosition();
            FloatPoint ppos = player.getPosition();
            double rot = getRotateAmount();
            double rad = Math.atan2(ppos.y - pos.y, ppos.x - pos.x);
            // Turns one getRotateAmount step per call and returns without moving. The heading
            // locks only once the gap is at most twice the step, so aiming and charging never
            // happen in the same call.
            if (Math.abs(rad - getDegree()) > 2 * rot) {
                if (getRotateNeededCW(rad) < Math.PI) {
                    rotateDegreeCW(rot);
                } else {
                    rotateDegreeCCW(rot);
                }
                return null;
            } else {
                degreeFixed = true;
                return null;
            }
        }

        FloatRect previous = getBounds();
        double rad = getDegree();
        float speed = getSpeed();
        FloatRect next = dung.moveBounds(
            previous,
            (float) GeoMath.fastCos(rad) * speed,
            (float) GeoMath.fastSin(rad) * speed);
        if (next != null) {
            setPosition(new FloatPoint(next.centerX(), next.centerY()));
            return null;
        } else {
            degreeFixed = false;
            // The draw from 0 to 180 is scaled by 1000/60 in integer arithmetic. A draw of 90
            // gives 90000 / 60 = 1500, which is added to the current time.
            frozenTo = DungeonHooks.timeProvider.get() + RandomUtils.randomRange(0, 60 * 3) * 1000 / 60;
            List<BaseNPC> stones = new ArrayList<>();
            // Offsets of three, four and five eighths of a full turn aim the stones directly
            // behind the rhino and to either side of that. Each stone starts two radii from the
            // rhino's center along its own heading.
            double[] arr = { GeoMath.addAngles(getDegree(), GeoMath.TWO_PI / 8 * 3),
                GeoMath.addAngles(getDegree(), GeoMath.TWO_PI / 8 * 4),
                GeoMath.addAngles(getDegree(), GeoMath.TWO_PI / 8 * 5),
            };
            FloatPoint pos = getPosition();
            for (int i = 0; i < arr.length; i++) {
                Stone st = new Stone();
                st.removeAttackIntentTo(Monster.class);
                st.init(getLevel());
                st.setDegree(arr[i]);
                FloatPoint tpos = new FloatPoint(
                    pos.x + (float) GeoMath.fastCos(arr[i]) * getRadius() * 2,
                    pos.y + (float) GeoMath.fastSin(arr[i]) * getRadius() * 2);
                st.setPosition(tpos);
                stones.add(st);
            }
            return stones;
        }
    }

}
