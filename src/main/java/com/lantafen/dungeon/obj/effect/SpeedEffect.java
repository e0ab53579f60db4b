/*
 * Applies a timed speed multiplier to the user, with the ratio and duration supplied by subclasses
 * and the ratio scaled by the item's blessed or cursed state. describe turns both values into
 * display text, and onExecute passes the same scaled ratio to the user's speed adjustment.
 */
package com.lantafen.dungeon.obj.effect;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.gdx.Messages;

import kotlin.Pair;

public abstract class SpeedEffect implements Effect {

    protected abstract float getRatio();
    protected abstract long getDuration();

    /**
     * Blessed multiplies by 1.1 and cursed by 0.9, while a null item keeps the base ratio.
     */
    private float getStatedRatio(Item item) {
        float ratio = getRatio();
        if (item != null) {
            if (item.isBlessed()) {
                ratio *= 1.1f;
            }
            else if (item.isCursed()) {
                ratio *= 0.9f;
            }
        }
        return ratio;
    }

    @Override
    public boolean isAvail(Item item) {
        return true;
    }

    @Override
    public String describe(Item item) {

        String res = "";
        try {
            // The change is truncated to tenths of a percent: ratio 1.5 gives (int)(0.5*1000) =
            // 500, times 0.1 = 50.0. The duration is in milliseconds and is cut to whole seconds.
            res += Messages.translateFormat("스피드변화{0}퍼센트", "" + (int)((getStatedRatio(item) - 1) * 1000) * 0.1f);
            res += ", ";
            res += Messages.translateFormat("지속{0}초", (int)(getDuration() / 1000));
        }
        catch (Throwable t) {
            DungeonHooks.errorConsumer.accept(new Pair<>(null, t));
        }
        return res;
    }

    @Override
    public void onExecute(Item item, Creature user, Creature target) {
        user.registerSpeedAdj(getDuration(), getStatedRatio(item));
    }

}
