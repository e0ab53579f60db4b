/*
 * Reveals or hides knowledge of the user's carried items, depending on the item's state. A blessed
 * item identifies everything. A cursed item makes the user forget one identified item. A normal
 * item offers a menu of unidentified items, and the chosen one is identified when its entry runs.
 * The three helpers are protected so subclasses can choose between them; RandomIdentifyEffect
 * reuses them with a random pick in place of the menu. Each outcome reports through the line hook,
 * and the menu goes through the choices hook.
 */
package com.lantafen.dungeon.obj.effect;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.gdx.Messages;
import com.lantafen.menu.ActionItem;
import com.lantafen.tool.RandomUtils;
import com.lantafen.tool.ValueChecks;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class IdentifyEffect implements Effect {

    /**
     * Picks items at random and drops already identified ones from the list, so the loop ends once
     * one item is identified or the list runs out.
     */
    protected void identifyRandomOne(Creature subj) {
        List<Item> itemsHolder = subj.getItems().getAllItems();
        // With no items, or all of them identified, nothing changes and no message is sent.
        while (!ValueChecks.isEmpty(itemsHolder)) {
            Item target = itemsHolder.get(RandomUtils.randomRange(0, itemsHolder.size() - 1));

            if (!target.isIdentified()) {
                // The name is taken before identify so the message shows old and new names.
                String prev = target.getKnownName();
                target.identify();
                DungeonHooks.lineConsumer.accept(Messages.translateFormat("{0}를{1}로감정했습니다", prev, target.getKnownName()));
                break;
            } else {
                // The pick is removed from the list returned by getAllItems, so it cannot be drawn
                // again in this loop.
                itemsHolder.remove(target);
                continue;
            }
        }
    }

    /**
     * Identifies every carried item and sends one fixed message, even when there are no items.
     */
    protected void identifyAll(Creature subj) {
        for (Item target : subj.getItems().getAllItems()) {
            target.identify();
        }
        DungeonHooks.lineConsumer.accept(Messages.translate("모든아이템을감정했습니다"));
    }

    /**
     * Mirror of identifyRandomOne: skips unidentified picks and makes the first identified pick
     * forgotten, naming it by its known name before forget.
     */
    protected void forgetRandomOne(Creature subj) {
        List<Item> itemsHolder = subj.getItems().getAllItems();
        while (!ValueChecks.isEmpty(itemsHolder)) {
            Item target = itemsHolder.get(RandomUtils.randomRange(0, itemsHolder.size() - 1));

            if (target.isIdentified()) {
                String name = target.getKnownName();
                target.forget();
                DungeonHooks.lineConsumer.accept(Messages.translateFormat("{0}에대한기억이지워졌습니다", name));
                break;
            } else {
                itemsHolder.remove(target);
                continue;
            }
        }
    }

    @Override
    public String describe(Item item) {
        return Messages.translate("감정");
    }

    @Override
    public boolean isAvail(Item item) {
        return true;
    }

    @Override
    public void onExecute(Item item, Creature subj, Creature obj) {
        // Blessed is checked before cursed, so an item that is both identifies everything.
        if (item.isBlessed()) {
            identifyAll(subj);
            return;
        }
        if (item.isCursed()) {
            forgetRandomOne(subj);
            return;
        }

        List<Item> holder = subj.getItems().getAllItems();
        List<Item> targetItems = new ArrayList<>();

        // Only unidentified items are offered; if there are none, no menu appears and no message
        // is sent.
        for (Item target : holder) {
            if (!target.isIdentified()) {
                targetItems.add(target);
            }
        }

        if (ValueChecks.isNotEmpty(targetItems)){
            List<ActionItem> choices = new ArrayList<>();
            for (Item target : targetItems) {
                // The runnable runs only when the entry is chosen, so nothing is identified until
                // then.
                choices.add(new ActionItem(target.getKnownName(), new Runnable() {
                    @Override
                    public void run() {
                        String prev = target.getKnownName();
                        target.identify();
                        DungeonHooks.lineConsumer.accept(Messages.translateFormat("{0}를{1}로감정했습니다", prev, target.getKnownName()));
                    }
                }));
            }
            DungeonHooks.choicesConsumer.accept(new Pair(describe(item), choices));
        }
    }
}
