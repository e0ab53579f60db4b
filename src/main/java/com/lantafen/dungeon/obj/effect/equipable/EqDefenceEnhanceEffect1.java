/*
 * Returns 0.02 from getAdj; levels 1 to 6 step by 0.02.
 */
package com.lantafen.dungeon.obj.effect.equipable;

public class EqDefenceEnhanceEffect1 extends EqDefenceEnhanceEffect {

    @Override
    protected float getAdj() {
        return 0.02f;
    }

}
