/*
 * Base for effects that restore a fraction of the user's hit points. Subclasses give the base
 * fraction. The item's blessed or cursed state scales it, and that same scaled value drives both
 * the shown percent and the actual cure.
 */
package com.lantafen.dungeon.obj.effect;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.gdx.Messages;

import kotlin.Pair;

public abstract class HealEffect implements Effect {

    protected abstract float getRatio();

    /**
     * Blessed raises the base by a tenth and cursed lowers it by a tenth. A null item, as when
     * only describing, gets the base.
     */
    protected float getStatedRatio(Item item) {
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
        try {
            // The fraction times 1000 is truncated to an int, then times 0.1, giving a percent
            // with one decimal: 0.3 gives 300, then 30.0.
            return "" + Messages.translateFormat("회복{0}퍼센트", ""
                    + (int)(getStatedRatio(item) * 1000) * 0.1f);
        } catch (Throwable t) {
            // On failure the error goes to the error hook and an empty label is returned.
            DungeonHooks.errorConsumer.accept(new Pair<>(null, t));
        }
        return "";
    }

    @Override
    public boolean isAvail(Item item) {
        return true;
    }

    @Override
    public void onExecute(Item item, Creature subj, Creature obj) {
        subj.cureHitPointRatio(getStatedRatio(item));
    }
}
