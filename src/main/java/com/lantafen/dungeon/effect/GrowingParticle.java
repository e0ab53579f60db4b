/*
 * Particle anchored at a position that, on each update, loses 2 alpha, grows its scale by 8% and
 * moves its x offset by twice the speed, ending once alpha falls below 20.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.geometry.FloatPoint;
import com.lantafen.tool.ColorBits;

public class GrowingParticle implements VisualEffect {
    private FloatPoint position;
    private float speed;
    private float x;
    private int alpha;
    private int color;
    private float scale;

    public GrowingParticle(FloatPoint position, int color, float speed) {
        this.position = position;
        this.speed = speed;
        this.color = color;
        alpha = 155;
        scale = 1f;
    }

    @Override
    public boolean update() {
        alpha -= 2;
        scale *= 1.08f;
        x += speed * 2;
        // From 155, the 68th update (alpha 19) is the first to return true, and x is then 136
        // times the speed.
        return alpha < 20;
    }

    public float getX() {
        return x;
    }

    public FloatPoint getPosition() {
        return position;
    }

    public float getScale() {
        return scale;
    }

    public int getColor() {
        return ColorBits.withAlpha(color, alpha);
    }

}
