/*
 * Lowers alpha by 10 per update and, once it is below 100, starts the callback on a new
 * minimum-priority thread and reports done.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.geometry.FloatRect;
import com.lantafen.tool.ColorBits;

public class CallbackEffect implements VisualEffect {
    private int alpha;
    private Runnable callback;
    private FloatRect bounds;

    @Override
    public boolean update() {
        alpha -= 10;
        if (alpha < 0)
            alpha = 0;
        boolean done = alpha < 100;
        if (done && callback != null) {
            // The callback runs off the calling thread, so update returns without waiting for it.
            Thread thread = new Thread(callback);
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }

        return done;
    }

    public int getColor() {
        return ColorBits.withAlpha(-1, alpha);
    }

    public FloatRect getBounds() {
        return bounds;
    }
}
