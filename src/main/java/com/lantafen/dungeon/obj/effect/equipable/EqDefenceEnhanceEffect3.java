/*
 * Returns 0.06 from getAdj, three steps of 0.02.
 */
package com.lantafen.dungeon.obj.effect.equipable;

public class EqDefenceEnhanceEffect3 extends EqDefenceEnhanceEffect {

    @Override
    protected float getAdj() {
        return 0.06f;
    }

}
