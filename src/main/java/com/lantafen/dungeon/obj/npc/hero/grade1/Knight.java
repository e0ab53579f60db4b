/*
 * Defensive hero with weak attack (0.1 ×) and strong defence (1.5 ×) on top of Hero's boosted
 * values, and 0.6 × speed. It moves with Hero's onMove. When its target is within four radii, it
 * also adds a Barrier at its own position, with more than 5000 time-provider units between
 * barriers.
 */
package com.lantafen.dungeon.obj.npc.hero.grade1;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Barrier;
import com.lantafen.dungeon.obj.npc.hero.Hero;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;

import java.util.ArrayList;
import java.util.List;

public class Knight
extends Hero
{
    /**
     * Starts at 0, so the first barrier is only held back if the clock reads 5000 or less.
     */
    private long skillLastInvoked;
    @Override
    public float getAttackPoint()
    {
        return super.getAttackPoint() * 0.1f;
    }
    @Override
    public int getBodyColor()
    {
        return 0xFF000088;
    }
    @Override
    public float getDefencePoint()
    {
        return super.getDefencePoint() * 1.5f;
    }
    @Override
    public String getName()
    {
        return Messages.translate("기사");
    }
    @Override
    public String getSpeechForPlayer()
    {
        String[]    speeches = {
                "기사_대사1",
                "기사_대사2",
        };
        return Messages.translate(speeches[RandomUtils.randomInt(0, speeches.length)]);
    }
    @Override
    public void init(int level)
    {
        super.init(level);

        setSpeed(DungeonFormulas.getBaseSpeed() * 0.6f);
    }
    @Override
    public List<BaseNPC> onMove(CoreDungeon dungeon, Creature to)
    {
        // Hero's version returns null, so the list is created only when a barrier is added.
        List<BaseNPC>   npcs = super.onMove(dungeon, to);

        // 2 Barrier when the target is nearby
        if( to != null )
        {
            long    now = DungeonHooks.timeProvider.get();
            if(now - skillLastInvoked > 5000 )
            {
                if (GeoMath.distance(getPosition(), to.getPosition()) < getRadius() * 4 )
                {
                    // The cooldown restarts only when a barrier is placed; a far target leaves it
                    // open.
                    skillLastInvoked = DungeonHooks.timeProvider.get();
                    Barrier barrier = new Barrier();
                    barrier.init(getLevel());
                    barrier.setPosition(getPosition());
                    if( npcs == null )
                    {
                        npcs = new ArrayList<BaseNPC>();
                    }
                    npcs.add(barrier);
                }
            }
        }

        return npcs;
    }
}
