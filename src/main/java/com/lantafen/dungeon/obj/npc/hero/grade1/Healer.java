/*
 * Support hero that keeps away from its target. When it has no target, it heals one wounded party
 * member nearby, at most once per 15000 time-provider units; otherwise it follows the player.
 * Attack and defence are 0.2 × and 0.5 × Hero's values, so the party boost still applies. lastHeal
 * is the only state carried between turns.
 */
package com.lantafen.dungeon.obj.npc.hero.grade1;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonColors;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.effect.EffectFactory;
import com.lantafen.dungeon.effect.LinkEffect;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.hero.Hero;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;

import java.util.List;

public class Healer
extends Hero
{
    /**
     * Set at construction, so the first heal waits a full interval.
     */
    private long        lastHeal = DungeonHooks.timeProvider.get();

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
        return Messages.translate("힐러");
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
                "힐러_대사1",
                "힐러_대사2"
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

            // 0.5 Run away
            float       tooClose = DungeonHooks.scale / 2;
            float       longAway = DungeonHooks.scale * 2;

            // With a scale of 32, the healer flees between 16 and 64 and closes in at 16 or less.
            // At 64 or more it stays still.
            if( distance > tooClose && distance < longAway )
            {
                FloatPoint      pointToEscape = new FloatPoint(
                        position.x - (targetPosition.x - position.x),
                        position.y - (targetPosition.y - position.y)
                );
                dungeon.moveTowardsPoint(this, pointToEscape, true);
            }
            else if( distance <= tooClose )
            {
                approachTo(dungeon, to, 0);
            }
        }
        else
        {
            // 1 Find player
            boolean     bHealed = false;
            long        intelval = 15000;
            // Healing is only tried when there is no target.
            if( DungeonHooks.timeProvider.get() - lastHeal > intelval )
            {
                // Party order decides: the first hurt member within 2 × scale is healed, and the
                // loop stops.
                for(Creature creature : DungeonHooks.partyProvider.get().getMembers())
                {
                    FloatPoint  creaturePosition = creature.getPosition();
                    if( creature.getHitPoint() < creature.getMaxHitPoint() &&
                            GeoMath.distance(position, creaturePosition) < DungeonHooks.scale * 2
                    )
                    {
                        float   dx = creaturePosition.x - position.x;
                        float    dy = creaturePosition.y - position.y;
                        double  degree = Math.atan2(dy, dx);
                        setDegree(degree);

                        // The interval restarts only when a heal actually happens.
                        lastHeal = DungeonHooks.timeProvider.get();

                        // 3 heal = 5 ~ 10% of own hit point
                        float       hitPoint = getHitPoint();
                        // Based on the healer's current hit point, not its maximum: at 200 the
                        // bounds are 10 and 20.
                        int         healAmount = RandomUtils.randomRange((int)(hitPoint * 0.05f), (int)(hitPoint * 0.1f));
                        creature.setHitPoint(creature.getHitPoint() + healAmount);
                        // The link effect draws the heal from healer to member.
                        dungeon.addEffect(new LinkEffect(this, creature, DungeonColors.color));
                        dungeon.addEffects(EffectFactory.createTextEffects(creaturePosition, "HP+" + healAmount));

                        bHealed = true;
                        break;
                    }
                }
            }
            // A heal uses up the turn; otherwise the healer follows the player.
            if( !bHealed )
            {
                moveFollowPlayer(dungeon);
            }
        }
        return null;
    }
    @Override
    public void updateStatusForLevel(int level)
    {
        super.updateStatusForLevel(level);

        // Max hit point is 50% of the level's base value
        setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 0.5f);
    }


}
