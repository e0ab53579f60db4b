/*
 * A table with a row of tab labels above a content area. Selecting an index clears the content
 * table, adds a fresh actor from that tab's contents function and reports the index to
 * onSelectionChange. The first tab is selected while the pane is being constructed.
 */
package com.lantafen.gdx.widget

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup
import com.badlogic.gdx.scenes.scene2d.ui.Table

class TabbedPane<L: Actor, C: Actor>(private val items: List<Tab<L, C>>, align: Int, private val onSelectionChange: (index: Int) -> Unit) : Table() {
    /**
     * -1 means nothing is selected yet, so the select(0) in init is not skipped by the same-index
     * check.
     */
    private var selectedIndex = -1
    private val tabBar = HorizontalGroup()
    private val contentTable = Table()

    init {
        this.add(tabBar).align(align)
        this.row()
        this.add(contentTable).expand().fill()
        items.indices.forEach {
            this.tabBar.addActor(items[it].label)
        }
        select(0)
    }


    fun select(index: Int) {
        if (selectedIndex == index) {
            return
        }
        selectedIndex = index
        contentTable.clearChildren()
        // contents() is called on every selection, so a tab's actor is rebuilt each time it is
        // shown.
        contentTable.add(items[selectedIndex].contents()).expand().fill()
        onSelectionChange.invoke(selectedIndex)
    }

    class Tab<L: Actor, C: Actor> (val label: L, val contents: (() -> C)) {}
}
