package com.lantafen.dungeon.b

/**
 * Each stat but the rarity may be null. Equipped state is read through a callback rather than stored.
 */
class EquipItem(name: String,
                effects: () -> Array<String>,
                val equipped: () -> Boolean,
                val rarity: Int,
                val attack: Int?,
                val defence: Int?,
                val solidity: Int?,
                val durability: Int?,
                val damaged: Int?,
                onRequestAbandon: () -> Boolean,
                val onRequestPutOn: () -> Boolean,
                val onRequestTakeOff: () -> Boolean,
                val onRequestEnhance: () -> Boolean)
    : ItemEntry(name, effects, onRequestAbandon)
