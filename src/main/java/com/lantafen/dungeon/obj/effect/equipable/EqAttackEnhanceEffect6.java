/*
 * Returns 0.12 from getAdj, the top of the 0.02 steps.
 */
package com.lantafen.dungeon.obj.effect.equipable;

public class EqAttackEnhanceEffect6 extends EqAttackEnhanceEffect {

    @Override
    protected float getAdj() {
        return 0.12f;
    }

}
