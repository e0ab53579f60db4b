/*
 * Rising "+N" label placed at a random x across a creature's bounds and on their bottom edge; each
 * update lifts it by 0.5 and fades it by 3.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.FloatRect;
import com.lantafen.tool.RandomUtils;

public class PopupText implements VisualEffect {
    private int alpha;
    private String text;
    private FloatPoint position;
    private float rise;

    public PopupText(Creature target, float damage) {
        // The int cast truncates toward zero, so damage 12.8 shows "+12".
        text = "+" + (int) damage;
        alpha = 255;
        rise = 2;
        FloatRect bounds = target.getBounds();
        position = new FloatPoint(RandomUtils.randomRange((int) bounds.left, (int) bounds.right), bounds.bottom);
    }

    @Override
    public boolean update() {
        rise += 0.5f;
        alpha -= 3;
        // Done at the 52nd update, when alpha reaches 99 and rise is 28.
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
