/*
 * Defines the bear monster, with attack at 0.6 and defence at 0.2 of the level's base values, plus
 * a factory that picks a bear variant from the current dungeon level. Speed is set once in init
 * from the base speed times getInitialSpeedAdj, so a subclass changes speed by overriding that
 * method.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.NPCMarker;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;

/** 곰 **/
public class Bear extends Beast implements NPCMarker {

    /**
     * Reads the level from the hook at call time. Above 40 a random draw picks Bear, BigBear or
     * PoisonBear, above 20 Bear or BigBear, otherwise Bear. Level 40 itself takes the two-way
     * branch.
     */
    public static BaseNPC realizeNewNpc() {
        int level = DungeonHooks.levelProvider.get();
        if (level > 40) {
            switch (RandomUtils.randomRange(0, 2)) {
                case 0: return new Bear();
                case 1: return new BigBear();
                case 2: return new PoisonBear();
            }
        }
        if (level > 20) {
            switch (RandomUtils.randomRange(0, 1)) {
                case 0: return new Bear();
                case 1: return new BigBear();
            }
        }
        return new Bear();
    }

    protected float getInitialSpeedAdj() { return 0.4f; }
    @Override public String getId() { return "PBE0"; }
    @Override public float getAttackPoint() { return DungeonFormulas.getBaseAttackPoint(getLevel()) * 0.6f; }
    @Override public float getDefencePoint() { return DungeonFormulas.getBaseDefencePoint(getLevel()) * 0.2f; }
    @Override public double getRotateAmount() { return 0.01D; }
    @Override public String getName() { return Messages.translate("곰"); }
    @Override public String getSignature() { return "b"; }

    @Override
    public void init(int level) {
        super.init(level);
        setSpeed(DungeonFormulas.getBaseSpeed() * getInitialSpeedAdj());
    }

}
