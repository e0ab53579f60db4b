/*
 * Weak, slow hero: attack and defence are 0.2 × the level base, with no Hero doubling or party
 * boost. Speed is 0.5 × base and maximum hit point 0.3 × base.
 */
package com.lantafen.dungeon.obj.npc.hero;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.gdx.Messages;

public class  Undead
extends Hero
{
    @Override
    public float getAttackPoint()
    {
        return DungeonFormulas.getBaseAttackPoint(getLevel()) * 0.2f;
    }
    @Override
    public int  getBodyColor()
    {
        return 0xFF444444;
    }
    @Override
    public float    getDefencePoint()
    {
        return DungeonFormulas.getBaseDefencePoint(getLevel()) * 0.2f;
    }
    @Override
    public String getName()
    {
        return Messages.translate("언데드");
    }
    @Override
    public String   getSpeechForPlayer()
    {
        return ".....";
    }
    @Override
    public void init(int level)
    {
        super.init(level);

        setSpeed(DungeonFormulas.getBaseSpeed() * 0.5f);
        setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 0.3f);
        // Hit points are refilled after the maximum is lowered, so it starts at full health.
        cureHitPointAll();
    }
}
