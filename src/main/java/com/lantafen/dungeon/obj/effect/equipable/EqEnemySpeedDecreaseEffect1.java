/*
 * Ratio 0.9 for 1000; levels 2 and 3 use 0.8/2000 and 0.7/3000.
 */
package com.lantafen.dungeon.obj.effect.equipable;

public class EqEnemySpeedDecreaseEffect1 extends EqEnemySpeedDecreaseEffect {

    @Override
    protected float getRatio() {
        return 0.9f;
    }

    @Override
    protected long getDuration() {
        return 1000L;
    }

}
