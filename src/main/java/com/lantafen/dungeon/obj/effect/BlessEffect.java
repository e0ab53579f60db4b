/*
 * Lets the user pick one carried item, then identifies it and curses or blesses it according to
 * the state of the item being used. The pick is not made here: a list of menu entries is handed to
 * the choices hook, and each entry's runnable does the work only when chosen.
 */
package com.lantafen.dungeon.obj.effect;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.gdx.Messages;
import com.lantafen.menu.ActionItem;
import com.lantafen.tool.ValueChecks;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class BlessEffect implements Effect {

    @Override
    public String describe(Item item) {
        return Messages.translate("축복");
    }

    @Override
    public boolean isAvail(Item item) {
        return true;
    }

    @Override
    public void onExecute(Item item, Creature subj, Creature obj) {
        List<Item> targetItems = subj.getItems().getAllItems();
        // With no carried items, no menu is offered and nothing happens.
        if (ValueChecks.isNotEmpty(targetItems)){
            List<ActionItem> choices = new ArrayList<>();
            for (Item target : targetItems) {
                // Each entry is labelled with the target's current known name; inside run, item is
                // the item being used and target is the entry's item.
                choices.add(new ActionItem(target.getKnownName(), new Runnable() {
                    @Override
                    public void run() {
                        // The name is read before identify so the message can show both the old
                        // and the new name.
                        String prev = target.getKnownName();
                        target.identify();
                        // A cursed source curses the target. Otherwise the target is blessed once,
                        // and a blessed source blesses it a second time.
                        if (item.isCursed()) {
                            target.curse();
                        } else {
                            target.bless();
                            if (item.isBlessed()) {
                                target.bless();
                            }
                        }
                        DungeonHooks.lineConsumer.accept(Messages.translateFormat("{0}가{1}로되었습니다", prev, target.getKnownName()));
                    }
                }));
            }
            // The menu title is this effect's own description, paired with the entries.
            DungeonHooks.choicesConsumer.accept(new Pair(describe(item), choices));
        }
    }
}
