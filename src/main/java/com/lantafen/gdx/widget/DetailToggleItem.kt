/*
 * Shows a subject actor with a detail actor in a collapsible row beneath it. A click listener on
 * the subject flips the collapsed state and animates the change when `animated` is true.
 */
package com.lantafen.gdx.widget

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.kotcrab.vis.ui.widget.CollapsibleWidget
import com.kotcrab.vis.ui.widget.VisTable
import ktx.vis.KVisTable

class DetailToggleItem<A : Actor, B : Actor>(val subject: A, val detail: B, collapsed: Boolean, animated: Boolean) : VisTable() {
    init {
        val dataTable = KVisTable(false)
        dataTable.run {
            setFillParent(true)
            add(detail).expandX().fill()
        }
        val collapse = CollapsibleWidget(dataTable)
        // The starting state is applied without animation, whatever `animated` says, so the item
        // first appears already open or closed.
        collapse.setCollapsed(collapsed, false)
        this.add(subject).expandX().fill()
        row()
        this.add(collapse).expandX().fill()
        // Clicking the subject shows or hides the detail
        subject.addListener(object : ClickListener() {
            override fun clicked(event: InputEvent?, x: Float, y: Float) {
                collapse.setCollapsed(!collapse.isCollapsed, animated)
            }
        })
    }
}
