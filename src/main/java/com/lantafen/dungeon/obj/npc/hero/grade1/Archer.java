/*
 * Ranged hero that keeps a distance band from its target and fires one Stone at a time. The stone
 * it creates is returned from onMove for the caller to place. The stone field keeps that shot, so
 * no new one is made until it is dead. With no target it follows the player as Hero does.
 */
package com.lantafen.dungeon.obj.npc.hero.grade1;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Stone;
import com.lantafen.dungeon.obj.npc.hero.Hero;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class Archer
extends Hero
{
    /**
     * Last fired stone; null or dead means a new shot may be made.
     */
    private Stone stone;
    public Archer()
    {
    }
    @Override
    public int getBodyColor()
    {
        return 0xFFFF0000;
    }
    @Override
    public String   getName()
    {
        return Messages.translate("아쳐");
    }
    @Override
    public String   getSpeechForPlayer()
    {
        String[]            speeches = {
                "아쳐_대사1",
                "아쳐_대사2"
        };
        return Messages.translate(speeches[RandomUtils.randomInt(0, speeches.length)]);
    }
    @Override
    public void init(int id)
    {
        super.init(id);

        // Replaces Hero's 1.2 × speed with 0.9 ×.
        setSpeed(DungeonFormulas.getBaseSpeed() * 0.9f);
    }
    @Override
    public List<BaseNPC> onMove(CoreDungeon dungeon, Creature to)
    {
        List<BaseNPC>   spawned = null;
        if( to != null )
        {
            FloatPoint  position = getPosition();
            FloatPoint  targetPosition = to.getPosition();

            // 1 if the target is not too close, shot !!
            float       distance = GeoMath.distance(getPosition(), targetPosition);

            // 0.5 Run away
            float       tooClose = DungeonHooks.scale;
            float       gapOfTerm = DungeonHooks.scale * 2;
            float       farway = DungeonHooks.scale * 10;

            // a. close, run away
            if( distance > tooClose && distance < gapOfTerm  )
            {
                // The escape point mirrors the target through the archer's own position.
                FloatPoint      pointToEscape = new FloatPoint(
                        position.x - (targetPosition.x - position.x),
                        position.y - (targetPosition.y - position.y)
                );
                dungeon.moveTowardsPoint(this, pointToEscape, true);
            }
            // b. too far, approach to
            else if( distance > farway )
            {
                approachTo(dungeon, to, 0);
            }
            // In range
            else
            {
                // 2 If Ammo out, Make a new one
                if( distance > tooClose && (stone == null || stone.isDead()) )
                {
                    double  degree = Math.atan2(targetPosition.y - position.y, targetPosition.x - position.x);
                    setDegree(degree);

                    spawned = new ArrayList<BaseNPC>();

                    stone = new Stone();
                    // Player and Hero intents are removed so the shot does not hit the archer's
                    // own side.
                    stone.removeAttackIntentTo(Player.class);
                    stone.removeAttackIntentTo(Hero.class);
                    stone.init(getLevel());
                    stone.setOwner(this);
                    stone.setDegree(degree);
                    // The stone spawns two radii ahead of the archer's centre along the firing
                    // angle.
                    FloatPoint    stonePosition = new FloatPoint(
                            position.x + (float)GeoMath.fastCos(degree) * getRadius() * 2,
                            position.y + (float)GeoMath.fastSin(degree) * getRadius() * 2
                    );
                    stone.setPosition(stonePosition);

                    spawned.add(stone);
                }
                // Very close, approach
                else if( distance < tooClose )
                {
                    approachTo(dungeon, to, 0);
                }
            }
        }
        else
        {
            moveFollowPlayer(dungeon);
        }

        // Null unless a stone was created this turn.
        return spawned;
    }
    @Override
    public void updateStatusForLevel(int level)
    {
        super.updateStatusForLevel(level);

        // Max hit point is 70% of the level's base value
        setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 0.7f);
    }
}
