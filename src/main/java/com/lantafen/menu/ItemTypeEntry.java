package com.lantafen.menu;

import com.lantafen.dungeon.obj.item.Item;

/**
 * An item type name and the class that items of that type are made from.
 */
public class ItemTypeEntry {
    public String name;
    public Class<? extends Item> itemClass;

    public ItemTypeEntry(String name, Class<? extends Item> itemClass) {
        this.name = name;
        this.itemClass = itemClass;
    }
}
