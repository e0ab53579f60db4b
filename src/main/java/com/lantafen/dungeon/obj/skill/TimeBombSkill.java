/*
 * Skill that drops a countdown at the owner's spot; when the countdown fires, explosions go off
 * there. createAction only wraps startCountdown, which copies the owner's position into a one-slot
 * list shared with the callback. explodeAround then spawns a first Explosion at that point, plus a
 * chain of extra ones, each offset at random from the last.
 */
package com.lantafen.dungeon.obj.skill;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.bullet.Explosion;
import com.lantafen.dungeon.obj.npc.bullet.TimeCounter;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;

import java.util.Arrays;
import java.util.List;

public class TimeBombSkill extends Skill {
    public TimeBombSkill() {
        this.name = Messages.translate("시한폭탄");
        this.description = Messages.translate("시한폭탄_설명");
        maxLevel = 1;
    }

    @Override
    public float powerForLevel(int lv) {
        // Level 1 gives 300 and each further level adds 30, so level 2 gives 330.
        return 300 + 30.0f * (lv - 1);
    }

    @Override
    public long cooldownForLevel(int lv) {
        // Drops 500 ms per level from 5000 and never goes below 500: level 1 gives 5000 and level
        // 10 reaches 500.
        return Math.max(5000 - (lv - 1) * 500, 500);
    }

    private void explodeAround(Creature owner, List<FloatPoint> positionHolder, CoreDungeon place) {
        Explosion expl = new Explosion();
        expl.init(owner.getLevel());
        expl.setPosition(positionHolder.get(0));
        expl.setOwner(owner);
        place.spawnMonster(expl);

        //2레벨 : 0   4레벨 : 1
        int expCount = level / 2 - 1;
        // level / 2 - 1 is -1 or 0 for levels 1 to 3, so the loop adds no explosions there.
        for (int i=0; i < expCount; i++) {
            // The offset range is three times the owner's radius, truncated to an int before
            // multiplying: radius 10.7 gives 30.
            int pos = (int) owner.getRadius() * 3;
            FloatPoint exploPos = new FloatPoint(positionHolder.get(0).x + RandomUtils.randomRange(-pos, pos),
                    positionHolder.get(0).y + RandomUtils.randomRange(-pos, pos));
            expl = new Explosion(i*10000);
            expl.init(owner.getLevel());
            expl.setPosition(exploPos);
            expl.setOwner(owner);
            // Writing the new point back to the shared slot makes each extra blast centre on the
            // previous one, so the chain wanders.
            positionHolder.set(0, exploPos);
            place.spawnMonster(expl);
        }
    }

    private void startCountdown(Creature owner, CoreDungeon place) {
        FloatPoint pt = owner.getPosition();
        // Arrays.asList gives a fixed-size list whose slot can still be replaced, letting the
        // callback update the point. Building a new FloatPoint keeps the owner's own position
        // object out of it.
        List<FloatPoint> ptHolder = Arrays.asList(new FloatPoint(pt.x, pt.y));
        // The countdown is built with 4 and a callback that runs explodeAround with the captured
        // owner, point holder and place.
        TimeCounter timeCounter = new TimeCounter(4, () -> explodeAround(owner, ptHolder, place));
        timeCounter.init(owner.getLevel());
        timeCounter.setPosition(ptHolder.get(0));
        place.spawnMonster(timeCounter);
    }

    @Override
    public Runnable createAction(Creature owner, CoreDungeon place) {
        // Nothing is spawned until the returned runnable is run.
        return () -> startCountdown(owner, place);
    }
}
