/*
 * Ratio 0.7 for 3000, the strongest and longest of the three levels.
 */
package com.lantafen.dungeon.obj.effect.equipable;

public class EqEnemyAttackDecreaseEffect3 extends EqEnemyAttackDecreaseEffect {

    @Override
    protected float getRatio() {
        return 0.7f;
    }

    @Override
    protected long getDuration() {
        return 3000L;
    }

}
