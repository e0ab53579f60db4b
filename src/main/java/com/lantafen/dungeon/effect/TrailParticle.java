/*
 * Particle whose scale grows by 10% and alpha drops by 2 on each update, done once alpha is below
 * 20; rise is only read here.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.geometry.FloatPoint;
import com.lantafen.tool.ColorBits;

public class TrailParticle implements VisualEffect {
    private float rise;
    private int alpha;
    private int color;
    private FloatPoint position;
    private float scale;

    @Override
    public boolean update() {
        alpha -= 2;
        scale *= 1.1f;
        return alpha < 20;
    }

    public int getColor() {
        return ColorBits.withAlpha(color, alpha);
    }

    public float getRise() {
        return rise;
    }

    public FloatPoint getPosition() {
        return position;
    }

    public float getScale() {
        return scale;
    }
}
