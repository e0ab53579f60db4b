/*
 * Color that fades in by 10 per update to 250, holds there for holdMillis of DungeonHooks time,
 * then fades out by 10. onFadeIn runs once at the start of fade-out, and onDone runs when alpha
 * reaches 0 after the fade-in.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.tool.ColorBits;

public class FlashEffect implements VisualEffect {
    private int alpha;
    private int color;
    private Runnable onFadeIn;
    private boolean fadingIn;
    private Runnable onDone;
    private long fadeOutStart;
    private long holdMillis;

    public FlashEffect(int color, long holdMillis, Runnable onFadeIn, Runnable onDone) {
        this.color = color;
        alpha = 0;
        fadingIn = true;
        this.holdMillis = holdMillis;
        this.onFadeIn = onFadeIn;
        this.onDone = onDone;
    }

    @Override
    public boolean update() {
        if (fadingIn) {
            alpha += 10;
            // From 0, the 26th call reaches 260, is clamped to 250 and starts the hold timer.
            if (alpha > 250) {
                alpha = 250;
                fadingIn = false;
                fadeOutStart = DungeonHooks.timeProvider.get();
            }
        } else if (DungeonHooks.timeProvider.get() - fadeOutStart > holdMillis) {
            if (onFadeIn != null) {
                onFadeIn.run();
                // Cleared after running so later fade-out steps do not call it again.
                onFadeIn = null;
            }
            alpha -= 10;
            if (alpha < 0)
                alpha = 0;
        }
        // Fade-out from 250 takes 25 steps to reach 0; onDone runs on each call that finds
        // finished true.
        boolean finished = !fadingIn && alpha == 0;
        if (finished && onDone != null)
            onDone.run();
        return finished;
    }

    public int getColor() {
        return ColorBits.withAlpha(color, alpha);
    }

}
