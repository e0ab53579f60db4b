/*
 * Link between two map objects whose end points are read from their current positions on each
 * call. Alpha starts at 200, rises by 10 to 255, then falls by 10, and the effect is done once
 * alpha drops below 30.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.dungeon.obj.MapObject;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.tool.ColorBits;

public class LinkEffect implements VisualEffect {
    private MapObject from;
    private MapObject to;
    private int color;
    private int alpha;
    private int fadeStep;
    private boolean fadingIn;

    public LinkEffect(MapObject from, MapObject to, int color) {
        this.from = from;
        this.to = to;
        this.color = color;
        alpha = 200;
        fadeStep = 10;
        fadingIn = true;
    }

    @Override
    public boolean update() {
        if (fadingIn) {
            alpha += fadeStep;
            // From 200, the 6th step reaches 260, is clamped to 255 and switches to fading out.
            if (alpha >= 255) {
                alpha = 255;
                fadingIn = false;
            }
        } else {
            alpha -= fadeStep;
            if (alpha < 0)
                alpha = 0;
        }
        // Fade-out from 255 needs 23 steps to reach 25, so the effect lasts 29 updates in total.
        return alpha < 30;
    }

    public int getColor() {
        // Keeps the red, green and blue of the given color and puts the current alpha in place of
        // its own.
        return ColorBits.argb(alpha, ColorBits.red(color), ColorBits.green(color), ColorBits.blue(color));
    }

    public FloatPoint getFromPosition() {
        return from.getPosition();
    }

    public FloatPoint getToPosition() {
        return to.getPosition();
    }
}
