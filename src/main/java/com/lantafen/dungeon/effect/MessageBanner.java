/*
 * Banner that fades in its background, then shows a list of messages one at a time. Background
 * alpha rises by 2 until it passes 255, and the time of that moment marks the banner as shown.
 * Each message waits at full text alpha for holdMillis, fades by 5 to 0 and is removed from the
 * front of the list. Once the list is empty after appearing, onDone runs and update returns done.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.geometry.FloatRect;
import com.lantafen.tool.ColorBits;
import com.lantafen.tool.ValueChecks;

import java.util.LinkedList;

public class MessageBanner implements VisualEffect {
    private int alpha;
    private int textAlpha;
    private int color;
    private Runnable onDone;
    private long appearedAt;
    private FloatRect bounds;
    /**
     * Static, so one hold time applies to every banner.
     */
    private static long holdMillis = 2000;
    private long holdStart;
    private LinkedList<String> messages;

    @Override
    public boolean update() {
        if (appearedAt == 0) {
            alpha += 2;
            if (alpha > 255) {
                alpha = 255;
                appearedAt = DungeonHooks.timeProvider.get();
            }
        }
        if (appearedAt > 0 && ValueChecks.isNotEmpty(messages)) {
            // The first update at full text alpha records when the hold began; holdStart 0 means
            // the hold has not started.
            if (textAlpha == 255 && holdStart == 0) {
                holdStart = DungeonHooks.timeProvider.get();
            } else if (textAlpha < 255 || DungeonHooks.timeProvider.get() - holdStart > holdMillis) {
                // after the hold time, fade out
                textAlpha -= 5;
                if (textAlpha < 0)
                    textAlpha = 0;
            }
            // Resetting textAlpha to 255 and holdStart to 0 lets the next message start its own
            // hold.
            if (textAlpha == 0) {
                // poll next line from queue
                textAlpha = 255;
                holdStart = 0;
                messages.removeFirst();
            }
        }
        boolean finished = appearedAt > 0 && ValueChecks.isEmpty(messages);
        if (finished && onDone != null)
            onDone.run();
        return finished;
    }

    public int getColor() {
        return ColorBits.withAlpha(color, alpha);
    }

    /** The current message is written in white, faded by its own alpha. */
    public int getTextColor() {
        return ColorBits.withAlpha(0xffffff, textAlpha);
    }

    public String getCurrentMessage() {
        // Returns null before the banner has appeared and after the list is empty.
        return appearedAt > 0 && ValueChecks.isNotEmpty(messages) ? messages.getFirst() : null;
    }

    public FloatRect getBounds() {
        return bounds;
    }
}
