/*
 * Returns 0.04 from getAdj, level 1's 0.02 doubled.
 */
package com.lantafen.dungeon.obj.effect.equipable;

public class EqAttackEnhanceEffect2 extends EqAttackEnhanceEffect {

    @Override
    protected float getAdj() {
        return 0.04f;
    }

}
