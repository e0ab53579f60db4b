/*
 * Returns 0.08 from getAdj, four steps of 0.02.
 */
package com.lantafen.dungeon.obj.effect.equipable;

public class EqDefenceEnhanceEffect4 extends EqDefenceEnhanceEffect {

    @Override
    protected float getAdj() {
        return 0.08f;
    }

}
