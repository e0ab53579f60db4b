/*
 * Grants skill points to a player who uses the item. The base amount comes from the subclass's
 * getAdj and is shifted by the item's blessed or cursed state. Users that are not players get
 * nothing, and isAvail accepts every item.
 */
package com.lantafen.dungeon.obj.effect;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.gdx.Messages;

public abstract class SkillEffect implements Effect {

    public abstract int getAdj();

    /**
     * Blessed adds one and cursed subtracts one, and blessed wins if both flags are set. A null
     * item keeps the base value; for example, getAdj 1 on a cursed item gives 0.
     */
    private int getStatedAdj(Item item) {
        int statedAdj = getAdj();
        if (item != null) {
            if (item.isBlessed()) {
                statedAdj++;
            }
            else if (item.isCursed()) {
                statedAdj--;
            }
        }
        return statedAdj;
    }


    @Override
    public boolean isAvail(Item item) {
        return true;
    }

    @Override
    public String describe(Item item) {
        return Messages.translate("깨달음");
    }

    @Override
    public void onExecute(Item item, Creature user, Creature target) {
        if (user instanceof Player) {
            Player player = ((Player) user);
            int statedAdj = getStatedAdj(item);
            // Zero or negative totals are skipped, so a curse can cancel the gain but never takes
            // points away.
            if (statedAdj > 0) {
                player.getStats().addSkillPoints(statedAdj);
            }
        }
    }

}
