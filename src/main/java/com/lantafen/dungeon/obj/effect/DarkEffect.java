/*
 * Base for effects that put a dark adjustment on the user for a while. Subclasses give the base
 * duration in milliseconds. describe and onExecute both use the same item-scaled duration, so the
 * label matches what is applied.
 */
package com.lantafen.dungeon.obj.effect;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.gdx.Messages;

import kotlin.Pair;

abstract public class DarkEffect implements Effect {

    abstract protected long getDuration();

    /**
     * Blessed shortens and cursed lengthens the base, with the cast truncating: 10000 ms gives
     * 8000 blessed, 13000 cursed. A null item gets the unscaled base.
     */
    private long getStatedDuration(Item item) {
        long baseDuration = getDuration();
        if (item == null) {
            return baseDuration;
        }
        if (item.isBlessed()) {
            return (long) (baseDuration * 0.8f);
        } else if (item.isCursed()) {
            return (long) (baseDuration * 1.3f);
        } else {
            return baseDuration;
        }
    }

    @Override
    public String describe(Item item) {
        String description = "";
        // If translation fails part way, the text built so far is returned and the error goes to
        // the error hook.
        try{
        description += Messages.translate("어둠") + ", ";
        // Milliseconds become whole seconds by integer division, so 13000 shows as 13 and 1500 as
        // 1.
        description += Messages.translateFormat("지속{0}초", (int) (getStatedDuration(item) / 1000));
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
        subj.registerDarkAdj(getStatedDuration(item));
    }
}
