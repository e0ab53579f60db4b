/*
 * A Corruptor variant whose attack and defence scale Corruptor's by 0.3 and 0.2. Its init lets
 * Corruptor set up the creature, then sets speed to 0.6 of base and halves the current hit points
 * without setting a new maximum.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.gdx.Messages;

public class BigCat extends Corruptor {

    @Override public String getId() { return "PAP1"; }
    @Override public float getAttackPoint() { return super.getAttackPoint() * 0.3f; }
    @Override public float getDefencePoint() { return super.getDefencePoint() * 0.2f; }
    @Override public double getRotateAmount() { return 0.1D; }
    @Override public String getName() { return Messages.translate("좀비"); }
    @Override public String getSignature() { return "z"; }

    @Override
    public void init(int level) {
        super.init(level);
        setSpeed(DungeonFormulas.getBaseSpeed() * 0.6f);
        setHitPoint(getHitPoint() * 0.5f);
    }

}
