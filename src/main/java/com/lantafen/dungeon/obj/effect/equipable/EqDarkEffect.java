/*
 * Sets DarkEffect's duration to 3000, inheriting everything else unchanged.
 */
package com.lantafen.dungeon.obj.effect.equipable;

import com.lantafen.dungeon.obj.effect.DarkEffect;

public class EqDarkEffect extends DarkEffect {

    @Override
    protected long getDuration() {
        return 3000L;
    }

}
