/*
 * Builds a TabbedPane whose tab labels are buttons in one ButtonGroup. A click on a button selects
 * its tab, and each selection change checks the matching button. The class adds no members of its
 * own beyond this factory.
 */
package com.lantafen.gdx.widget

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.ui.Button
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener

class TabbedPaneWithButtonLabel<C: Actor> : Table() {
      companion object Factory {
          fun <C: Actor> create(items: List<Pair<Button, () -> C>>, align: Int): TabbedPane<Button, C> {
              // Assigned once the pane exists; clicks before that are ignored
              var tabs: TabbedPane<Button, C>? = null
              val tabList = ArrayList<TabbedPane.Tab<Button, C>>()
              val group = ButtonGroup<Button>()

              // Each listener captures its own index, so clicking the third button calls
              // select(2); clicking the already selected tab returns early in select.
              items.indices.forEach {
                  val (button, contents) = items[it]
                  button.addListener(object: ClickListener() {
                      override fun clicked(event: InputEvent?, x: Float, y: Float) {
                          tabs?.select(it)
                      }
                  })
                  tabList.add(TabbedPane.Tab(button, contents))
                  group.add(button)
              }
              // The callback checks the button for the new index, and the ButtonGroup unchecks the
              // others. Because select(0) runs inside the TabbedPane constructor, the first button
              // is checked before `tabs` is assigned.
              tabs = TabbedPane<Button, C>(tabList, align, {
                  tabList[it].label.isChecked = true
              })
              return tabs!!
          }
      }
}
