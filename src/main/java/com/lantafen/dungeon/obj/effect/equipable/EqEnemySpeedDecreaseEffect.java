/*
 * Slows the target for a subclass duration by a ratio that the item state scales, with blessing
 * giving a stronger slow and a curse a weaker one. describe and onExecute both use the same scaled
 * ratio.
 */
package com.lantafen.dungeon.obj.effect.equipable;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.effect.Effect;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.gdx.Messages;

import kotlin.Pair;

public abstract class EqEnemySpeedDecreaseEffect implements Effect {

    protected abstract float getRatio();
    protected abstract long getDuration();

    /**
     * A blessed item gives ratio * 0.9 and a cursed item ratio * 1.1, so 0.5 becomes about 0.45 or
     * 0.55. With a null item the base is returned.
     */
    private float getStatedRatio(Item item) {
        float ratio = getRatio();
        if (item != null) {
            if (item.isBlessed()) {
                ratio *= 0.9f;
            }
            else if (item.isCursed()) {
                ratio *= 1.1f;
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
            // A ratio of 0.5 is displayed as (int)(-0.5*1000) * -0.1 = 50.0, that is, a positive
            // slow percentage.
            res += Messages.translateFormat("속도감소부여{0}퍼센트", "" + (int)((getStatedRatio(item) - 1) * 1000) * -0.1f);
            res += ", ";
            res += Messages.translateFormat("지속{0}초", (int)(getDuration() / 1000));
        }
        catch (Throwable t) {
            // Errors are passed to the error hook, and the description built up to that point is
            // kept.
            DungeonHooks.errorConsumer.accept(new Pair<>(null, t));
        }
        return res;
    }

    @Override
    public void onExecute(Item item, Creature user, Creature target) {
        // Goes through the same registerSpeedAdj as the user-side speed effect, but on the target,
        // which must be non-null.
        target.registerSpeedAdj(getDuration(), getStatedRatio(item));
    }

}
