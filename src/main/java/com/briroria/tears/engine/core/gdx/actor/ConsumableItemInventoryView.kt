/*
 * Builds a vertically scrolling list of consumable items grouped by category, filled once from
 * itemSupplier during construction. Each group is a DetailToggleItem whose subject shows the group
 * name and entry count, and whose detail holds one nested DetailToggleItem per entry.
 * rebuildEquipableItem fills each entry's subject and detail tables, clearing them first so it can
 * run again after the entry changes. An entry whose active flag is set shows a fixed message
 * instead of its name and gets no buttons.
 */
package com.briroria.tears.engine.core.gdx.actor

import com.lantafen.annotation.KeepName
import com.lantafen.dungeon.b.ConsumableItemEntry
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
import ktx.vis.KVisTable
import ktx.vis.verticalGroup

@KeepName
class ConsumableItemInventoryView(
	val overLayer: DungeonApp,
	itemSupplier: () -> List<Pair<String, List<ConsumableItemEntry>>>
) : VisTable() {
	/**
	 * Panel height serves as the single padding value for group headers, bodies, entries and
	 * buttons.
	 */
	private val padding = SlotLayout.panelHeight
	init {
		val scrollPane = VisScrollPane(verticalGroup {
			grow()
			// itemSupplier is called only here, so later changes to the items are not reflected
			// unless a new view is built.
			for (equipmentGroup in itemSupplier()) {
				actor(DetailToggleItem(
							table {
								actor(MinHeightVisLabel("${equipmentGroup.first} ...(${equipmentGroup.second.size})", SlotLayout.slotWidth * 30)) {
								}.cell(growX = true, padTop = padding, padBottom = padding)
							},
							table {
								pad(padding)
								for (ei in equipmentGroup.second) {
									table {
										setBackground(ColoredBackground(overLayer.shapeRenderer,
												Color.WHITE)
										)
										actor(DetailToggleItem(
												table {
												} as KVisTable,
												table {
												} as KVisTable, true, false
										)) {
											// The entry's subject and detail tables are created
											// empty; this call fills both right away.
											rebuildEquipableItem(this, ei)
										}.cell(growX = true)
									}.cell(growX = true, padBottom = padding)
									row()
								}
							}, false, false)) {
				}
			}
		})
		// The first argument turns off horizontal scrolling, so only vertical scrolling stays
		// enabled.
		scrollPane.setScrollingDisabled(true, false)
		add(scrollPane).expand().fill()
	}

	// Refreshes both the header and the action row of a single item entry.
	private fun rebuildEquipableItem(item: DetailToggleItem<KVisTable, KVisTable>, ei: ConsumableItemEntry) {
		rebuildEquipableItemSubject(item.subject, item, ei)
		rebuildEquipableItemDetail(item.detail, item, ei)
	}

	private fun rebuildEquipableItemDetail(table: KVisTable, item: DetailToggleItem<KVisTable, KVisTable>, ei: ConsumableItemEntry) {
		table.padLeft(padding)
		table.padRight(padding)
		table.padBottom(padding)
		// Clearing first keeps a rebuild after an abandon from appending a second set of buttons.
		table.clearChildren()
		// When active is set, the detail table stays empty, so the entry offers no more actions.
		if (!ei.active) {
			with(table) {
				this.table {
					// The empty cell expands horizontally, pushing both buttons to the right edge.
					add().expandX()
					val f = 30
					actor(MinHeightVisTextButton(Messages.translate("사용"), SlotLayout.slotWidth * f)) {
						pad(padding)
						addListener(object : ClickListener() {
							override fun clicked(event: InputEvent, x: Float, y: Float) {
								overLayer.postUi(null)
								ei.onRequestUse()
							}
						})
					}.cell(padLeft = padding)
					actor(MinHeightVisTextButton(Messages.translate("버리기"), SlotLayout.slotWidth * f)) {
						pad(padding)
						addListener(object : ClickListener() {
							override fun clicked(event: InputEvent, x: Float, y: Float) {
								// Only a true result sets active and rebuilds the entry; on false
								// nothing changes and the buttons remain.
								if(ei.onRequestAbandon()) {
									ei.active = true
									rebuildEquipableItem(item, ei)
								}
							}
						})
					}.cell(padLeft = padding)
				}.cell(growX = true)
			}
		}
	}

	private fun rebuildEquipableItemSubject(table: KVisTable, item: DetailToggleItem<KVisTable, KVisTable>, ei: ConsumableItemEntry) {
		table.clearChildren()
		// An active entry shows a fixed translated message in place of its name.
		val s = when {
			ei.active -> Messages.translate("버렸습니다")
			else -> ei.name
		}
		val f = SlotLayout.slotWidth * 30
		with(table) {
			actor(MinHeightVisLabel(s, f)) {
			}.cell(growX = true, pad = padding)
		}
	}
}
