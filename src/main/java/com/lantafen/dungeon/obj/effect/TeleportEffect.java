/*
 * Teleports the user and then prints a translated line through the game's line hook. The item and
 * target are ignored, and isAvail accepts every item.
 */
package com.lantafen.dungeon.obj.effect;

import com.lantafen.android.util.Logger;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.gdx.Messages;

public class TeleportEffect implements Effect {

    @Override
    public boolean isAvail(Item item) {
        return true;
    }

    @Override
    public String describe(Item item) {
        String res = "";
        try {
            res += Messages.translate("텔레포트");
        } catch (Throwable t) {
            Logger.log(t);
        }
        return res;
    }

    @Override
    public void onExecute(Item item, Creature user, Creature target) {
        user.teleport();
        DungeonHooks.lineConsumer.accept(Messages.translate("텔레포트했습니다"));
    }
}
