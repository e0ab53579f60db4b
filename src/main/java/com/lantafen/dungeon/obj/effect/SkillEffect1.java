/*
 * Supplies 1 as the getAdj value read by SkillEffect.
 */
package com.lantafen.dungeon.obj.effect;

public class SkillEffect1 extends SkillEffect {

    @Override
    public int getAdj() {
        return 1;
    }

}
