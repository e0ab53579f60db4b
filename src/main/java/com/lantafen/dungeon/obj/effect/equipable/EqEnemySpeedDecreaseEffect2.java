/*
 * Ratio 0.8 for 2000, between level 1's 0.9/1000 and level 3's 0.7/3000.
 */
package com.lantafen.dungeon.obj.effect.equipable;

public class EqEnemySpeedDecreaseEffect2 extends EqEnemySpeedDecreaseEffect {

    @Override
    protected float getRatio() {
        return 0.8f;
    }

    @Override
    protected long getDuration() {
        return 2000L;
    }

}
