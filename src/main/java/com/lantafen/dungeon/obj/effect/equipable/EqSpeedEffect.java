/*
 * Sets SpeedEffect's ratio to 1.2 and duration to 3000, inheriting everything else.
 */
package com.lantafen.dungeon.obj.effect.equipable;

import com.lantafen.dungeon.obj.effect.SpeedEffect;

public class EqSpeedEffect extends SpeedEffect {

    @Override
    protected float getRatio() {
        return 1.2f;
    }

    @Override
    protected long getDuration() {
        return 3000L;
    }

}
