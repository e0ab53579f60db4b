/*
 * Lays out the inventory as a two-tab pane, one tab for consumables and one for equipment, inside
 * a closable pane that fills this table. Each tab gets a lambda instead of a ready view, so a
 * tab's inventory view and its call into the supplier come only when the tab pane invokes that
 * lambda.
 */
package com.briroria.tears.engine.core.gdx.actor

import com.lantafen.gdx.Messages
import com.lantafen.gdx.widget.ClosablePane
import com.lantafen.gdx.widget.TabbedPaneWithTextButtonLabel
import com.badlogic.gdx.scenes.scene2d.ui.Table
import com.lantafen.dungeon.b.ConsumableItemEntry
import com.lantafen.dungeon.b.EquipItem
import com.briroria.tears.core.SlotLayout
import com.briroria.tears.core.gdx.DungeonApp
import ktx.vis.KVisTable

class ItemInventoryView(
    overLayer: DungeonApp,
    comsumableItemSupplier: () -> List<Pair<String, List<ConsumableItemEntry>>>,
    equipableItemSupplier: () -> List<Pair<String, List<EquipItem>>>,

) : Table() {

    init {
        // SlotLayout.panelHeight is used as the padding for the inner table, the tab pane and the
        // closable pane.
        val requestedPadding = SlotLayout.panelHeight
        val table = KVisTable(false)
        table.pad(requestedPadding)

        table.run {
            // grow() lets the tab pane take all space in the padded inner table, and
            // SlotLayout.slotWidth * 30 is the width passed to both the tab pane and the closable
            // pane.
            add(
                TabbedPaneWithTextButtonLabel(
                    listOf(
                        Messages.translate("아이템") to { ConsumableItemInventoryView(overLayer, comsumableItemSupplier) },
                        Messages.translate("장비") to { EquipableItemInventoryView(overLayer, equipableItemSupplier) },
                    ),
                    8,
                    SlotLayout.slotWidth * 30,
                    requestedPadding,
                ),
            ).grow()
        }
        val closablePane = ClosablePane(
            table,
            requestedPadding,
            SlotLayout.slotWidth * 30,
            Runnable {
                overLayer.postUi(Runnable {
                })
            },
        )
        // expand and fill make the closable pane cover the whole area this table gets from
        // ItemInventoryScreen's setBounds.
        this.add(closablePane).expand().fill()
    }
}
