/*
 * Visible trap that marks itself triggered, curses one item picked at random from the creature's
 * items, and reports that item's known name through the dungeon line hook.
 */
package com.lantafen.dungeon.obj.trap;

import static com.lantafen.gdx.Messages.translate;
import static com.lantafen.gdx.Messages.translateFormat;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.Item;

public class CurseItemTrap extends Trap {
    @Override
    public String getName() {
        return translate("트랩효과_저주");
    }

    @Override
    public void onAction(Creature creature, Object userData) {
        super.onAction(creature, userData);

        Item item = creature.getItems().randomItem();
        // When randomItem returns null, nothing is cursed and no message line is sent.
        if (item != null) {
            item.curse();

            DungeonHooks.lineConsumer.accept(translateFormat("{0}가저주받았습니다", item.getKnownName()));
        }
    }
}
