/*
 * Shows the item inventory as a modal, animated scene2d screen in a ScreenViewport and passes both
 * item suppliers through unchanged. Once VisUI has loaded, it adds a UiBackground and then an
 * ItemInventoryView with the same bounds. Because of that order, the inventory is drawn over the
 * background.
 */
package com.briroria.tears.core.gdx.screen

import com.badlogic.gdx.utils.viewport.ScreenViewport
import com.lantafen.dungeon.b.ConsumableItemEntry
import com.lantafen.dungeon.b.EquipItem
import com.briroria.tears.core.SlotLayout
import com.briroria.tears.core.gdx.DungeonApp
import com.briroria.tears.core.gdx.actor.UiBackground
import com.briroria.tears.engine.core.gdx.actor.ItemInventoryView

class ItemInventoryScreen(
    overLayer: DungeonApp,
    private val consumableItems: () -> List<Pair<String, List<ConsumableItemEntry>>>,
    private val equipableItems: () -> List<Pair<String, List<EquipItem>>>,
) : ViewScreen(
    overLayer,
    ScreenViewport(),
) {
    override fun isModal(): Boolean = true

    override fun isAnimated(): Boolean = true

    override fun onVisUiLoaded() {
        // Both actors start at the bottom edge and stop SlotLayout.originY short of the screen's
        // full height.
        val viewHeight = height - SlotLayout.originY
        run {
            val uiBackground = UiBackground(game.shapeRenderer)
            uiBackground.setBounds(0f, 0f, width, viewHeight)
            addActor(uiBackground)
        }
        run {
            val itemInventoryView = ItemInventoryView(
                game,
                consumableItems,
                equipableItems,
            )
            itemInventoryView.setBounds(0f, 0f, width, viewHeight)
            addActor(itemInventoryView)
        }
    }
}
