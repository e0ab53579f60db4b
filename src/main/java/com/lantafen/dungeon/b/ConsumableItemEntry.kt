package com.lantafen.dungeon.b

/**
 * An ItemEntry that also answers use requests through onRequestUse.
 */
class ConsumableItemEntry(name: String,
                     effects: () -> Array<String>,
                     onRequestAbandon: () -> Boolean,
                     val onRequestUse: () -> Boolean)
    : ItemEntry(name, effects, onRequestAbandon)
