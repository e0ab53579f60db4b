/*
 * Returns 0.1 from getAdj, five steps of 0.02.
 */
package com.lantafen.dungeon.obj.effect.equipable;

public class EqAttackEnhanceEffect5 extends EqAttackEnhanceEffect {

    @Override
    protected float getAdj() {
        return 0.1f;
    }

}
