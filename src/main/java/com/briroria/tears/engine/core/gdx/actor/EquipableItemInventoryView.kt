/*
 * Builds a vertically scrolling inventory panel from the supplier's list of named groups of
 * equipment items. The supplier is called once, during construction. Each group becomes a
 * collapsible header holding one entry per item. Each entry pairs a subject table (name and marks)
 * with a detail table (stats, effects and action buttons). The build methods fill both tables and
 * run again after any successful button action, so the entry always reflects the item's current
 * state.
 */
package com.briroria.tears.engine.core.gdx.actor

import com.lantafen.annotation.KeepName
import com.lantafen.dungeon.b.EquipItem
import com.lantafen.gdx.Messages
import com.lantafen.gdx.drawable.ColoredBackground
import com.lantafen.gdx.widget.DetailToggleItem
import com.lantafen.gdx.widget.MinHeightVisLabel
import com.lantafen.gdx.widget.MinHeightVisTextButton
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.briroria.tears.core.SlotLayout
import com.briroria.tears.core.gdx.DungeonApp
import com.kotcrab.vis.ui.widget.VisScrollPane
import com.kotcrab.vis.ui.widget.VisTable
import ktx.vis.KVerticalGroup
import ktx.vis.KVisTable

@KeepName
class EquipableItemInventoryView(
    overLayer: DungeonApp,
    itemSupplier: () -> List<Pair<String, List<EquipItem>>>
) : VisTable() {
    /**
     * Shared spacing used for every pad in this view, taken from the slot layout's panel height.
     */
    val padding = SlotLayout.panelHeight
    
    init {
        val group = KVerticalGroup().apply {
            grow()
    
            itemSupplier().forEach { equipmentGroup ->
                // Group header that toggles the list of items belonging to the group
                actor(DetailToggleItem(
                        table {
                            // Header text is the group name plus its item count, so a group of 3
                            // items reads "<name> ...(3)".
                            actor(MinHeightVisLabel(equipmentGroup.first + " ...(" + equipmentGroup.second.size + ")", SlotLayout.slotWidth * 30)) {
                            }.cell(growX = true, padTop = padding, padBottom = padding)
                        },
                        table {
                            pad(padding)
                            // Every item gets its own white-backed table. The row() after it
                            // stacks entries vertically instead of side by side.
                            equipmentGroup.second.forEach { ei ->
                                table {
                                    this.setBackground(ColoredBackground(
                                            overLayer.shapeRenderer,
                                            Color.WHITE
                                    ))
                                    
                                    // Both tables start empty; rebuildEquipableItem fills them
                                    // right after the toggle item is created.
                                    val subject = table {} as KVisTable
                                    val detail = table {} as KVisTable
                                    actor(DetailToggleItem(subject, detail, true, false)) {
                                        // The listeners created here capture this toggle item and
                                        // ei, so later rebuilds update the same widgets in place.
                                        rebuildEquipableItem(this, ei)
                                    }.cell(growX = true)
                                }.cell(growX = true, padBottom = padding)
                
                                row()
                            }
                        },
                        false, false
                )) {
                }
            }
        }
        
        val scrollPane = VisScrollPane(group)
        // Horizontal scrolling is off, so content stays at panel width and only scrolls
        // vertically.
        scrollPane.setScrollingDisabled(true, false)
        
        this.add(scrollPane).expand().fill()
    }
    
    /**
     * Rebuilds the subject and the detail together, because equipping, enhancing or abandoning can
     * change text in both.
     */
    internal fun rebuildEquipableItem(
        item: DetailToggleItem<KVisTable, KVisTable>,
        ei: EquipItem
    ) {
        rebuildEquipableItemSubject(item.subject, item, ei)
        rebuildEquipableItemDetail(item.detail, item, ei)
    }
    
    private fun rebuildEquipableItemDetail(
        table: KVisTable,
        item: DetailToggleItem<KVisTable, KVisTable>,
        ei: EquipItem
    ) {
        table.run {
            padLeft(padding)
            padRight(padding)
            padBottom(padding)
    
            // The table is reused on every rebuild; without clearing, each rebuild would append a
            // second copy of the content.
            clearChildren()
    
            // Once active is set, the detail stays empty, so the item has no buttons left.
            if (ei.active) {
                // Leaves the run block early, so the cleared, padded table stays without content.
                return@run
            }
            val text = buildString {
                append(Messages.translate("별표") + ei.rarity + " ")
    
                // Each stat is appended only when its value is non-null, so missing stats simply
                // drop out of the line.
                ei.attack?.run {
                    append(Messages.translate("약_공격") + " ").append(ei.attack).append("% ")
                }
    
                ei.defence?.run {
                    append(Messages.translate("약_방어") + " ").append(ei.defence).append("% ")
                }

                // Durability is shown only when solidity is present. For example, durability 100
                // and damaged 30 gives "70/100".
                ei.solidity?.run {
                    // Shows (durability - damaged)/durability; a missing value counts as 0 on the left.
                    val durability = ei.durability?.toInt() ?: 0
                    val damaged = ei.damaged?.toInt() ?: 0

                    append(Messages.translate("약_견고") + " ").append(ei.solidity).append("% ")
                    append(Messages.translate("약_내구") + " ").append(durability - damaged).append("/").append(ei.durability).append(" ")
                }
    
                append("\n")
    
                ei.effects()?.forEach {
                    append(it + "\n")
                }
            }

            label(text) {
                setWrap(true)
            }.cell(growX = true)
            row()
            
            this.table {
                // An empty expanding cell takes up the free width and pushes the buttons to the
                // right.
                add().expandX()
                
                val buttonHeight = SlotLayout.slotWidth * 30
                actor(MinHeightVisTextButton(
                        Messages.translate(if (ei.equipped()) "장비해제" else "장비")
                , buttonHeight)) {
                    pad(padding)
                    addListener(object : ClickListener() {
                        override fun clicked(event: InputEvent, x: Float, y: Float) {
                            val pickedAction =
                                    if (ei.equipped()) ei.onRequestTakeOff else ei.onRequestPutOn
                            // The view is redrawn only when the callback returns true. On false,
                            // the label and the [E] mark stay as they were.
                            if (pickedAction()) {
                                rebuildEquipableItem(item, ei)
                            }
                        }
                    })
                }
                
                actor(MinHeightVisTextButton(Messages.translate("강화"), buttonHeight)) {
                    pad(padding)
                    addListener(object : ClickListener() {
                        override fun clicked(event: InputEvent, x: Float, y: Float) {
                            // Rebuilding after a successful enhance refreshes the stat text, which
                            // may have changed.
                            if (ei.onRequestEnhance()) {
                                rebuildEquipableItem(item, ei)
                            }
                        }
                    })
                }.cell(padLeft = padding)
                
                actor(MinHeightVisTextButton(Messages.translate("버리기"), buttonHeight)) {
                    pad(padding)
                    addListener(object : ClickListener() {
                        override fun clicked(event: InputEvent, x: Float, y: Float) {
                            if (ei.onRequestAbandon()) {
                                // A successful abandon sets active, which the rebuild shows as
                                // the "버렸습니다" text with no detail.
                                ei.active = true
                                // Because active is now set, this rebuild swaps the subject text
                                // and empties the detail.
                                rebuildEquipableItem(item, ei)
                            }
                        }
                    })
                }.cell(padLeft = padding)
            }.cell(growX = true)
        }
    }
    
    private fun rebuildEquipableItemSubject(
        table: KVisTable,
        item: DetailToggleItem<KVisTable, KVisTable>,
        ei: EquipItem
    ) {
        table.run {
            clearChildren()
            
            // An abandoned item shows only the fixed translated text in place of its name.
            val text = if (ei.active) {
                Messages.translate("버렸습니다")
            } else {
                ("" +
                        (if (ei.effects().size > 0) "[#00ff00]" + ei.name + "[]" else ei.name) +
                        (if (ei.equipped()) " [#ffff00][E][]" else "")
                        )
            }
        
            actor(MinHeightVisLabel(text, SlotLayout.slotWidth * 30)) {
            }.cell(growX = true, pad = padding)
        }
    }
}
