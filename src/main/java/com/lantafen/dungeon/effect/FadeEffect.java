/*
 * Colored mark at x, y and a scale that loses fadeStep alpha on each update and is done once alpha
 * falls below 50; the color is rebuilt from separate channels on each read.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.tool.ColorBits;

public class FadeEffect implements VisualEffect {
    private float x;
    private float y;
    private float scale;
    private int red;
    private int green;
    private int blue;
    private int alpha;
    private int fadeStep;

    @Override
    public boolean update() {
        alpha -= fadeStep;
        return alpha < 50;
    }

    public float getScale() {
        return scale;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getColor() {
        return ColorBits.argb(alpha, red, green, blue);
    }
}
