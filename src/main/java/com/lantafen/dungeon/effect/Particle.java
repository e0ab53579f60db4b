/*
 * Particle at a position with a fixed size; each update moves y up by 1, multiplies scale by 1.5
 * and lowers alpha by 4 until alpha drops below 20.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.geometry.FloatPoint;
import com.lantafen.tool.ColorBits;

public class Particle implements VisualEffect {
    private FloatPoint position;
    private float size;
    private float y;
    private int alpha;
    private int color;
    private float scale;

    public Particle(FloatPoint position, float size, int color, float startY) {
        this.position = position;
        this.size = size;
        this.color = color;
        y = startY;
        scale = 2;
        alpha = 155;
    }

    @Override
    public boolean update() {
        alpha -= 4;
        scale *= 1.5f;
        y++;
        // From 155, the 34th update (alpha 19) ends it; scale starts at 2 and multiplies by 1.5
        // each call, so it grows quickly.
        return alpha < 20;
    }

    public int getColor() {
        return ColorBits.withAlpha(color, alpha);
    }


    public float getY() {
        return y;
    }

    public FloatPoint getPosition() {
        return position;
    }

    public float getScale() {
        return scale;
    }

    public float getSize() {
        return size;
    }
}
