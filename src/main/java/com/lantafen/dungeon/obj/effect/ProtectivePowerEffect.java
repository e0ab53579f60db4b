/*
 * Base for timed defence changes on the user. Subclasses give a duration in milliseconds and a
 * multiplier. The item state scales only the multiplier, and describe shows it as a percent change
 * alongside the duration in seconds.
 */
package com.lantafen.dungeon.obj.effect;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.gdx.Messages;

import kotlin.Pair;

public abstract class ProtectivePowerEffect implements Effect {

    abstract protected long getDuration();

    protected abstract float getRatio();

    /**
     * Blessed multiplies the ratio by 1.1 and cursed by 0.9; a null item gets the base.
     */
    private float getStatedRatio(Item item) {
        float baseRatio = getRatio();
        if (item == null) {
            return baseRatio;
        }
        if (item.isBlessed()) {
            return baseRatio * 1.1f;
        } else if (item.isCursed()) {
            return baseRatio * 0.9f;
        }
        return baseRatio;
    }

    @Override
    public String describe(Item item) {
        String description = "";
        try{
            // Shows the change from 1 with one decimal: 1.2 gives 200 after truncation, then 20.0.
            // Ratios below 1 show as negative.
            description += Messages.translateFormat("방어력변화{0}퍼센트", ""
                    + (int)((getStatedRatio(item) - 1) * 1000) * 0.1f) + ", ";
            description += Messages.translateFormat("지속{0}초", (int) (getDuration() / 1000));
        } catch (Throwable t) {
            DungeonHooks.errorConsumer.accept(new Pair<>(null, t));
        }
        return description;
    }

    @Override
    public boolean isAvail(Item item) {
        return true;
    }

    @Override
    public void onExecute(Item item, Creature subj, Creature obj) {
        // The unscaled duration and the scaled ratio are handed to the user together.
        subj.registerDefencePointAdj(getDuration(), getStatedRatio(item));
    }
}
