package com.briroria.tears.engine.`object`.dungeon.floor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import com.lantafen.dungeon.CoreDungeon
import com.lantafen.dungeon.TileMap
import com.lantafen.dungeon.generator.Point
import com.lantafen.geometry.FloatPoint
import com.lantafen.geometry.FloatRect
import com.briroria.tears.core.GameController
import com.briroria.tears.core.SlotLayout
import com.briroria.tears.engine.render.HudRenderer
import com.briroria.tears.engine.render.TileCache

/**
 * A dungeon floor as the screen uses it: the tile map plus its view state (offset, scale, lit,
 * lock), the event keys of its gates, and its drawing. Tiles are drawn into a TileCache from the
 * ImageSource's wall and ground tiles, one slotHeight square per map cell; the field of view of
 * the underlying ShadowCaster gives the clip, shadow and outer paths and the masks.
 */
abstract class Floor(depth: Int, dungeon: CoreDungeon, widthTiles: Int, heightTiles: Int) : TileMap(depth, dungeon, widthTiles, heightTiles) {
    /** True while a subclass lays out the floor; finishGeneration ends it. */
    var isGenerating: Boolean = false
    var isBoss: Boolean = false
    var isCompact: Boolean = false
    var rules: Any? = null

    /** Event names run by EventDirecting when the floor is entered or a gate is used. */
    var enterMessage: String? = null
    var prevFloorKey: String? = null
    var nextFloorKey: String? = null

    var offsetX: Float = 0f
    var offsetY: Float = 0f
    var scale: Float = 1f

    private var lit: Boolean = true
    private var locked: Boolean = false
    private var tileCache: TileCache? = null

    /** The explored area; the floor is drawn only inside it. */
    var clipPath: Path? = null
        private set
    /** The area in view now; objects are drawn only inside it. */
    var shadowPath: Path? = null
        private set
    /** Everything on the map outside the area in view, darkened by the screen. */
    var outerPath: Path? = null
        private set
    /** One pixel per tile, opaque where explored. */
    var frontMask: Bitmap? = null
        private set
    /** One pixel per tile, opaque where in view. */
    var backMask: Bitmap? = null
        private set

    init {
        // Whether a floor follows this one; layouts read it while
        // they are built, so it is set before any subclass init runs.
        hasNextFloor = dungeon.hasNextFloor(depth)
    }

    abstract fun getMusicKey(): String?

    abstract fun getMusicLoopKey(): String?

    abstract fun getEnvironmentKey(): String?

    open fun isLocked(): Boolean = locked

    open fun setLocked(locked: Boolean) {
        this.locked = locked
    }

    override fun setLit(lit: Boolean) {
        this.lit = lit
    }

    fun isDark(): Boolean = !lit

    /**
     * Ends generation: the path finder and the field of view are built over the finished tiles.
     */
    fun finishGeneration() {
        isGenerating = false
        setUp()
    }

    /**
     * The floor's boss is beaten: the floor is complete and its exit gate is placed.
     */
    fun clear() {
        isComplete = true
        openEntrance()
    }

    /**
     * The floor is left through a gate with no event: shots still in flight on it are dropped.
     */
    fun clearPendingFloor() {
        clearBullets()
    }

    /**
     * Prepares the drawing resources; a disposed floor gets them again.
     */
    fun build() {
        if (tileCache == null) {
            val unit = SlotLayout.slotHeight
            tileCache = TileCache(TileCache.TileDrawer { canvas, focus -> drawTiles(canvas, focus) }, width * unit, height * unit)
        }
        updateSight()
    }

    fun enter() {
        isActive = true
    }

    fun dispose() {
        isActive = false
        val cache = tileCache
        tileCache = null
        cache?.release()
    }

    fun drawFloor(canvas: Canvas, x: Float, y: Float, w: Float, h: Float, scale: Float) {
        tileCache?.drawVisible(canvas, x, y, w, h, scale)
    }

    /**
     * The map's rectangle on screen at the current offset and scale.
     */
    fun getBounds(): FloatRect {
        return FloatRect(offsetX, offsetY, offsetX + widthPixels * scale, offsetY + heightPixels * scale)
    }

    /**
     * The current view offset.
     */
    fun getStartTile(): FloatPoint {
        return FloatPoint(offsetX, offsetY)
    }

    override fun updatePlayer(player: Any) {
        super.updatePlayer(player)
        updateSight()
    }

    /**
     * Tiles changed (a door opened): the cached tiles are drawn again and the view is traced anew.
     */
    override fun refresh() {
        tileCache?.markStale(0f, 0f, width * SlotLayout.slotHeight, height * SlotLayout.slotHeight)
        updateSight()
    }

    private fun drawTiles(canvas: Canvas, focus: FloatRect) {
        val images = GameController.getInstance().engine
        val unit = SlotLayout.slotHeight
        val left = Math.max(0, (focus.left / unit).toInt())
        val top = Math.max(0, (focus.top / unit).toInt())
        val right = Math.min(width - 1, (focus.right / unit).toInt())
        val bottom = Math.min(height - 1, (focus.bottom / unit).toInt())
        for (y in top..bottom) {
            for (x in left..right) {
                // Walkable cells get the floor's ground tile, all others its wall tile.
                val bitmap = if (isPassable(x, y)) images.loadThumbnail(depth) else images.loadImage(depth)
                HudRenderer.drawScaledBitmap(canvas, bitmap, x.toFloat(), y.toFloat())
            }
        }
    }

    private fun updateSight() {
        val caster = shadowCaster ?: return
        val shadow = outline(caster.traceBoundary())
        val outer = Path()
        outer.fillType = Path.FillType.EVEN_ODD
        outer.addRect(0f, 0f, width * SlotLayout.slotHeight, height * SlotLayout.slotHeight, Path.Direction.CW)
        outer.addPath(shadow)
        clipPath = outline(caster.traceSeenBoundary())
        shadowPath = shadow
        outerPath = outer
        frontMask = mask(caster.seen)
        backMask = mask(caster.visible)
    }

    private fun outline(corners: Array<Point>): Path {
        val unit = SlotLayout.slotHeight
        val path = Path()
        for (i in corners.indices) {
            if (i == 0) {
                path.moveTo(corners[i].x * unit, corners[i].y * unit)
            } else {
                path.lineTo(corners[i].x * unit, corners[i].y * unit)
            }
        }
        path.close()
        return path
    }

    private fun mask(cells: Array<BooleanArray>): Bitmap {
        val pixels = IntArray(width * height) { i -> if (cells[i / width][i % width]) -0x1000000 else 0 }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}
