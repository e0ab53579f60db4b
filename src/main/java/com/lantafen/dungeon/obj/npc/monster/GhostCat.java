/*
 * A Ghost variant with a protector breaker ratio of 2, and attack and defence at 0.4 and 0.3 of
 * Ghost's. Its init sets speed to 0.9 of base and halves the current hit points left by Ghost's
 * init, without setting a new maximum.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.gdx.Messages;

/**
 * 유령고양이
 */
public class GhostCat extends Ghost {

    @Override public String getId() { return "PSP0"; }
    @Override public float getProtectorBreakerRatio() { return 2.0F; }
    @Override public float getAttackPoint() { return super.getAttackPoint() * 0.4f; }
    @Override public float getDefencePoint() { return super.getDefencePoint() * 0.3f; }
    @Override public double getRotateAmount() { return 0.1D; }
    @Override public String getName() { return Messages.translate("유령고양이"); }
    @Override public String getSignature() { return "c"; }

    @Override
    public void init(int level) {
        super.init(level);
        setSpeed(DungeonFormulas.getBaseSpeed() * 0.9f);
        setHitPoint(getHitPoint() * 0.5f);
    }

}
