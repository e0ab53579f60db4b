/*
 * Base inventory entry: a name, an effects callback and an abandon callback.
 */
package com.lantafen.dungeon.b

open class ItemEntry(
        val name: String,
        val effects: () -> Array<String>,
        val onRequestAbandon: () -> Boolean) {
    var active: Boolean = false
}
