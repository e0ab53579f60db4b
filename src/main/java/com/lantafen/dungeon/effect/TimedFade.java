/*
 * Color overlay that holds full alpha for delay units of DungeonHooks time, then fades by 3 while
 * alpha is above 200 and by 7 below, ending at 0.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.tool.ColorBits;

public class TimedFade implements VisualEffect {
    private long delay;
    private int alpha;
    private long startTime;
    private int color;

    public TimedFade(int argb, long delay) {
        color = argb;
        this.delay = delay;
        alpha = 255;
        startTime = DungeonHooks.timeProvider.get();
    }

    @Override
    public boolean update() {
        // Returning false during the delay keeps the effect alive without changing alpha.
        if (DungeonHooks.timeProvider.get() - startTime < delay)
            return false;
        int diff = alpha > 200 ? 3 : 7;
        alpha -= diff;
        if (alpha < 0)
            alpha = 0;
        // From 255, 48 fading updates after the delay bring alpha to 0.
        return alpha == 0;
    }

    public int getColor() {
        return ColorBits.withAlpha(color, alpha);
    }
}
