/*
 * Colored mark at a fixed position and scale that stays at full alpha until delay has passed on
 * DungeonHooks.timeProvider, then fades and reports done at alpha 0.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.tool.ColorBits;

public class DelayedFadeEffect implements VisualEffect {
    private int rgb;
    private int alpha;
    private long delay;
    private long startTime;
    private FloatPoint position;
    private float scale;

    public DelayedFadeEffect(FloatPoint position, float scale, int argb, long delay) {
        rgb = argb;
        this.delay = delay;
        alpha = 255;
        startTime = DungeonHooks.timeProvider.get();
        this.position = position;
        this.scale = scale;
    }

    @Override
    public boolean update() {
        if (DungeonHooks.timeProvider.get() - startTime < delay)
            return false;
        // Fades slowly above 200 and faster below: from 255, 19 steps of 3 reach 198, then 29
        // steps of 7 reach 0 after clamping, so 48 updates after the delay.
        int diff = alpha > 200 ? 3 : 7;
        alpha -= diff;
        if (alpha < 0)
            alpha = 0;
        return alpha == 0;
    }

    public int getColor() {
        return ColorBits.withAlpha(rgb, alpha);
    }

    public FloatPoint getPosition() {
        return position;
    }

    public float getScale() {
        return scale;
    }
}
