package com.lantafen.dungeon.b

/**
 * Each stat bonus may be null. Equipped state is read through a callback rather than stored.
 */
class EquipItem(name: String,
                effects: () -> Array<String>,
                val equiped: () -> Boolean,
                val slot: Int,
                val hpBonus: Int?,
                val attackBonus: Int?,
                val defenseBonus: Int?,
                val speedBonus: Int?,
                val luckBonus: Int?,
                onRequestAbandon: () -> Boolean,
                val onRequestPutOn: () -> Boolean,
                val onRequstTakeOff: () -> Boolean,
                val onRequestEnhance: () -> Boolean)
    : ItemEntry(name, effects, onRequestAbandon)
