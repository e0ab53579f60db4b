/*
 * A floating "+N" label: the constructor fixes its text and start point from a creature's bounds,
 * and each update call lifts it and fades it until it reports done.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.FloatRect;
import com.lantafen.tool.RandomUtils;

public class BonusText implements VisualEffect {
    private int alpha;
    private Creature target;
    private String text;
    private FloatPoint position;
    private float rise;

    public BonusText(Creature target, float damage) {
        this.target = target;
        // The int cast truncates toward zero, so damage 7.9 shows "+7".
        text = "+" + (int) damage;
        alpha = 255;
        rise = 2;
        FloatRect bounds = target.getBounds();
        // The x is drawn by RandomUtils.randomRange between the bounds' left and right edges cast
        // to int; y sits on the bottom edge.
        position = new FloatPoint(RandomUtils.randomRange((int) bounds.left, (int) bounds.right), bounds.bottom);
    }

    @Override
    public boolean update() {
        rise += 0.5f;
        alpha -= 3;
        // Alpha starts at 255 and loses 3 per call, so the 52nd call (alpha 99, rise 28) is the
        // first to return true.
        return alpha < 100;
    }

    public int getAlpha() {
        return alpha;
    }

    public String getText() {
        return text;
    }

    public FloatPoint getPosition() {
        return position;
    }

    public float getRise() {
        return rise;
    }
}
