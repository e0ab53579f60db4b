/*
 * Visible trap that, when acted on, marks itself triggered and removes one randomly chosen scroll
 * from the creature's items.
 */
package com.lantafen.dungeon.obj.trap;

import static com.lantafen.gdx.Messages.translate;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.scroll.Scroll;

public class ScrollTrap extends Trap {
    @Override
    public String getName() {
        return translate("트랩효과_스크롤소각");
    }

    @Override
    public void onAction(Creature creature, Object userData) {
        super.onAction(creature, userData);
        Scroll scroll = creature.getItems().randomScroll();
        // A null scroll leaves the items unchanged while the trap stays triggered.
        if (scroll != null) creature.getItems().remove(scroll);
    }
}
