package com.lantafen.dungeon.b

/**
 * An Item2 that also answers use requests through onRequestUse.
 */
class ConsumableItem2(name: String,
                     effects: () -> Array<String>,
                     onRequestAbandon: () -> Boolean,
                     val onRequestUse: () -> Boolean)
    : Item2(name, effects, onRequestAbandon)
