package com.lantafen.dungeon.obj.effect;

import com.lantafen.dungeon.obj.item.Item;

/**
 * An effect that acts once, when it is added to an item.
 */
public interface PassiveEffect extends Effect {

    void onGrant(Item item);
}
