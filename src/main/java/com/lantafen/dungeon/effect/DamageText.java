/*
 * Floating damage label tied to a creature. A static map keyed by the text holds the newest label
 * for each string; building another label with the same text marks the older one replaced, which
 * makes its next update return done. Each update ages the label and fades it by 3, ending once
 * alpha drops below 100.
 */
package com.lantafen.dungeon.effect;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.geometry.FloatRect;
import com.lantafen.tool.ColorBits;
import com.lantafen.tool.RandomUtils;

import java.util.HashMap;
import java.util.Map;

public class DamageText implements VisualEffect {
    private int alpha;
    private int red;
    private int green;
    private int blue;
    private String text;
    private Creature target;
    private float offsetX;
    private boolean critical;
    private boolean large;
    private float age;
    private boolean replaced;
    /**
     * Shared by all instances; an entry is removed only when its own label finishes without having
     * been replaced.
     */
    private static Map<String, DamageText> active = new HashMap<>();

    public DamageText(Creature target, float damage, boolean showEmphasis, boolean showNumber) {
        // Damage above one twentieth of max hit points sets green and blue to 100 instead of 200,
        // and damage above max hit points sets critical. With max 200, damage 15 gives (255, 100,
        // 100) and is not critical.
        this(target, "-" + (int) damage, 255, damage > target.getMaxHitPoint() / 20.0F ? 100 : 200, damage > target.getMaxHitPoint() / 20.0F ? 100 : 200, damage > target.getMaxHitPoint(), showEmphasis, showNumber);
    }

    public DamageText(Creature target, String text, int red, int green, int blue, boolean critical, boolean showEmphasis, boolean showNumber) {
        // a newer text with the same content replaces the older one
        DamageText previous = active.get(text);
        if (previous != null) {
            previous.replaced = true;
        }
        active.put(text, this);
        this.critical = critical;
        this.text = text;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.target = target;
        large = showNumber;
        // Half the target width, doubled when emphasised, is the spread for the random horizontal
        // offset: width 40 gives offsets from -20 to 20, or -40 to 40.
        float t = target.getBounds().width() / 2.0F * (showEmphasis ? 2.0F : 1.0F);
        offsetX = RandomUtils.randomRange((int) (0 - t), (int) t);
        alpha = 255;
        age = 2;
        if (showEmphasis)
            age += DungeonHooks.scale / 6f;
    }

    @Override
    public boolean update() {
        age++;
        alpha -= 3;
        boolean done = replaced || alpha < 100;
        if (done && !replaced)
            if (active.get(text) == this)
                active.remove(text);
        return done;
    }

    public int getColor() {
        return ColorBits.argb(alpha, red, green, blue);
    }

    public FloatRect getBounds() {
        return target.getBounds();
    }

    public boolean isCritical() {
        return critical;
    }

    public String getText() {
        return text;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public boolean isLarge() {
        return large;
    }

    public float getAge() {
        return age;
    }
}
