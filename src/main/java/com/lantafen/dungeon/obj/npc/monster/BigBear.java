package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.gdx.Messages;

/**
 * Big Bear
 */
public class BigBear extends Bear {

    @Override
    public String getId() { return "PBE0a"; }

    /**
     * This is 3.2 times the base attack point against Bear's 0.6, about 5.3 times as strong. Defence and
     * speed are inherited unchanged from Bear.
     */
    @Override
    public float getAttackPoint() { return  DungeonFormulas.getBaseAttackPoint(getLevel()) * 3.2f; }

    @Override
    public float getSizeAdj() { return 1.3f; }

    @Override
    public String getName() { return Messages.translate("큰곰"); }

}
