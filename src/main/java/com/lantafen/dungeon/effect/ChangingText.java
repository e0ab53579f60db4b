/*
 * Text whose alpha, and scale if a scale changer is given, are recomputed on each update by the
 * supplied ValueChanger functions, which get the current value, the creation time and the update
 * count. Alpha is clamped at 0, and reaching 0 ends the effect; the persistent flag is only stored
 * and returned.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.tool.ColorBits;

public class ChangingText implements VisualEffect {
    private String text;
    private int color;
    private FloatPoint position;
    private boolean persistent;
    private int tick;
    private int alpha;
    float scale;
    private ValueChanger<Integer> alphaChanger;
    private ValueChanger<Float> scaleChanger;
    /**
     * Read once when the object is built; both changers receive it as their start time.
     */
    private long startTime = DungeonHooks.timeProvider.get();

    public ChangingText(FloatPoint position, String text, int color, boolean persistent, ValueChanger<Integer> alphaChanger, ValueChanger<Float> scaleChanger) {

        this.text = text;
        this.color = color;
        this.position = position;
        this.persistent = persistent;
        alpha = 255;
        scale = 1;
        this.alphaChanger = alphaChanger;
        this.scaleChanger = scaleChanger;
    }

    @Override
    public boolean update() {
        // The alpha changer is called without a null check, so it must be given; a null scale
        // changer leaves scale at 1.
        alpha = alphaChanger.change(alpha, startTime, tick);
        if (alpha < 0)
            alpha = 0;
        if (scaleChanger != null)
            scale = scaleChanger.change(scale, startTime, tick);
        // Incremented after both changers run, so the first call passes 0.
        tick++;
        return alpha <= 0;
    }

    public FloatPoint getPosition() {
        return position;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public float getScale() {
        return scale;
    }

    public int getColor() {
        return ColorBits.withAlpha(color, alpha);
    }

    public String getText() {
        return text;
    }
}
