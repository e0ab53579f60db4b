/*
 * Hero with only its own appearance, name and speech lines. Stats, speed and movement all come
 * unchanged from Hero, including doubled attack, tripled defence and 1.2 × speed.
 */
package com.lantafen.dungeon.obj.npc.hero.grade1;

import com.lantafen.dungeon.obj.npc.hero.Hero;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;

public class MartialArtist
extends Hero
{
    @Override
    public int getBodyColor()
    {
        return 0xFF000000;
    }
    @Override
    public String   getName()
    {
        return Messages.translate("무술가");
    }
    @Override
    public String   getSpeechForPlayer()
    {
        String[]            strings = {
                "무술가_대사1",
                "무술가_대사2"
        };
        return Messages.translate(strings[RandomUtils.randomInt(0, strings.length)]);
    }
}
