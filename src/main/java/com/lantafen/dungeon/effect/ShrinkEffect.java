/*
 * Colored box over given bounds that loses 10 alpha per update and is done once alpha is below 50;
 * scale is returned for drawing but not changed here.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.geometry.FloatRect;
import com.lantafen.tool.ColorBits;

public class ShrinkEffect implements VisualEffect {
    private FloatRect bounds;
    private int color;
    private int alpha;
    private float scale;

    @Override
    public boolean update() {
        alpha -= 10;
        return alpha < 50;
    }

    public int getColor() {
        return ColorBits.withAlpha(color, alpha);
    }

    public float getScale() {
        return scale;
    }

    public FloatRect getBounds() {
        return bounds;
    }
}
