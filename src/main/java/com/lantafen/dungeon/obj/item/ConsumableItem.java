package com.lantafen.dungeon.obj.item;

import com.lantafen.dungeon.obj.Creature;

/**
 * An item that is used up: it leaves the inventory and then acts on its user.
 */
public abstract class ConsumableItem extends Item {

    public abstract void onConsume(Creature useActor);
}
