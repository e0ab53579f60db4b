/*
 * Support hero that weakens its target's defence and otherwise keeps its distance. When the target
 * is within 4 × scale and invokeTerm has passed since lastInvoke, that turn goes to the debuff
 * instead of movement. Without a target it follows the player. Attack and defence are 0.2 × and
 * 0.5 × Hero's boosted values.
 */
package com.lantafen.dungeon.obj.npc.hero.grade1;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonColors;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.effect.LinkEffect;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.hero.Hero;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;

import java.util.List;

public class    Witch
extends Hero
{
    /**
     * Cooldown between debuffs, in time-provider units.
     */
    private long        invokeTerm = 10000;
    /**
     * Set at construction, so the first debuff waits a full term.
     */
    private long        lastInvoke = DungeonHooks.timeProvider.get();

    @Override
    public float getAttackPoint()
    {
        return super.getAttackPoint() * 0.2f;
    }
    @Override
    public int  getBodyColor()
    {
        return DungeonColors.color;
    }
    @Override
    public float getDefencePoint()
    {
        return super.getDefencePoint() * 0.5f;
    }
    @Override
    public String   getName()
    {
        return Messages.translate("마녀");
    }
    @Override
    protected float getPlayerApproachDistance()
    {
        // Half of Hero's 3 × scale.
        return DungeonHooks.scale * 1.5f;
    }
    @Override
    public String   getSpeechForPlayer()
    {
        String[]            strings = {
                "마녀_대사1",
                "마녀_대사2"
        };
        return Messages.translate(strings[RandomUtils.randomInt(0, strings.length)]);
    }
    @Override
    public void init(int level)
    {
        super.init(level);

        // 70% of the base speed
        setSpeed(DungeonFormulas.getBaseSpeed() * 0.7f);
    }
    @Override
    public List<BaseNPC> onMove(CoreDungeon dungeon, Creature to)
    {
        FloatPoint      position = getPosition();

        // 1 Mobs
        if( to != null )
        {
            FloatPoint  targetPosition = to.getPosition();

            float       distance = GeoMath.distance(position, targetPosition);

            float       longAway = DungeonHooks.scale * 4;
            // Both checks must pass. A near target during cooldown, or any target beyond 4 ×
            // scale, falls to the movement branch.
            if(    DungeonHooks.timeProvider.get() - lastInvoke > invokeTerm
                   &&   distance < longAway )
            {
                // 1 Invoke nearby
                lastInvoke = DungeonHooks.timeProvider.get();

                double  degree = Math.atan2(targetPosition.y - position.y, targetPosition.x - position.x);
                // The witch turns to face the target before linking to it.
                setDegree(degree);

                // 2 Decrease the target's defence power
                to.registerDefencePointAdj(10000, 0.5f);
                // The link effect draws the debuff from witch to target.
                dungeon.addEffect(new LinkEffect(this, to, DungeonColors.color));
            }
            else
            {
                // Run away
                float       tooClose = DungeonHooks.scale / 2;
                float       gapOfTerm = DungeonHooks.scale * 2;
                // With a scale of 32, the witch flees from 16 to 64 and approaches at 16 or less
                // or at 128 or more. Between 64 and 128 it stays still, within debuff range.
                if( distance > tooClose && distance < gapOfTerm  )
                {
                    FloatPoint      pointToEscape = new FloatPoint(
                            position.x - (targetPosition.x - position.x),
                            position.y - (targetPosition.y - position.y)
                    );
                    dungeon.moveTowardsPoint(this, pointToEscape, true);
                }
                else if(distance <=  tooClose || distance >= longAway )
                {
                    approachTo(dungeon, to, 0);
                }
            }
        }
        else
        {
            moveFollowPlayer(dungeon);
        }
        // Spawns nothing, so callers get null.
        return null;
    }
    @Override
    public void     updateStatusForLevel(int level)
    {
        super.updateStatusForLevel(level);

        // Max hit point is 50% of the level's base value
        setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 0.5f);
    }


}
