/*
 * Turns (title, content factory) pairs into toggle-style VisTextButtons padded by labelPadding,
 * then fills this table with the button-labelled TabbedPane built from them.
 */
package com.lantafen.gdx.widget

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.kotcrab.vis.ui.widget.VisTextButton

class TabbedPaneWithTextButtonLabel<C: Actor>(items: List<Pair<String, () -> C>>, align: Int, minHeight: Float, labelPadding: Float) : Table() {
    init {
        val buttons = items
                .map {
                    // A minHeight above zero picks MinHeightVisTextButton with that height; zero
                    // or a negative value uses a plain VisTextButton.
                    val b = when {
                        minHeight > 0 -> MinHeightVisTextButton(it.first, "toggle", minHeight)
                        else -> VisTextButton(it.first, "toggle")
                    }
                    b.pad(labelPadding)
                    Pair(b, it.second)
                }
        this.add(TabbedPaneWithButtonLabel.create(buttons, align)).expand().fill()
    }
}
