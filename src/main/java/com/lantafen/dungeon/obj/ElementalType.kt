/*
 * Six elements with a one-way win relation: Fire beats Wind, Water beats Fire and Wind beats
 * Water, while Light and Dark beat each other.
 */
package com.lantafen.dungeon.obj

enum class ElementalType {
    Fire, Water, Wind
    , Light, Dark
    , Will
    ;

    /**
     * Will has no entry, so both overloads throw IllegalArgumentException for it.
     */
    fun winTo(): List<ElementalType> {
        return mutableListOf(
            when (this) {
                Fire -> Wind
                Water -> Fire
                Wind -> Water
                Light -> Dark
                Dark -> Light
                else -> throw java.lang.IllegalArgumentException()
            }
        )
    }

    fun winTo(to: ElementalType): Boolean {
        return winTo().contains(to)
    }
}
