/*
 * Stand-in for the old ktx-vis builders (package ktx.vis), which no registry serves: only the
 * members the project's Kotlin calls. Each builder makes a real VisUI table or group, adds each
 * widget it creates to its receiver, and returns the widget.
 */
package ktx.vis

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.ui.Cell
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup
import com.kotcrab.vis.ui.widget.VisLabel
import com.kotcrab.vis.ui.widget.VisTable

/** A VisTable whose children are built inside it. */
open class KVisTable(setVisDefaults: Boolean) : VisTable(setVisDefaults) {
    fun <T : Actor> actor(actor: T, init: T.() -> Unit = {}): T {
        add(actor)
        actor.init()
        return actor
    }

    fun table(init: KVisTable.() -> Unit = {}): KVisTable = actor(KVisTable(false), init)

    fun label(text: CharSequence, init: VisLabel.() -> Unit = {}): VisLabel = actor(VisLabel(text), init)

    /** Sets up the cell that holds this child in the table. */
    fun <T : Actor> T.cell(
        growX: Boolean = false,
        pad: Float? = null,
        padTop: Float? = null,
        padBottom: Float? = null,
        padLeft: Float? = null
    ): T {
        val cell: Cell<Actor> = this@KVisTable.getCell(this) ?: return this
        if (growX) cell.growX()
        pad?.let { cell.pad(it) }
        padTop?.let { cell.padTop(it) }
        padBottom?.let { cell.padBottom(it) }
        padLeft?.let { cell.padLeft(it) }
        return this
    }
}

/** A VerticalGroup whose children are built inside it. */
open class KVerticalGroup : VerticalGroup() {
    fun <T : Actor> actor(actor: T, init: T.() -> Unit = {}): T {
        addActor(actor)
        actor.init()
        return actor
    }

    fun table(init: KVisTable.() -> Unit = {}): KVisTable = actor(KVisTable(false), init)
}

fun verticalGroup(init: KVerticalGroup.() -> Unit): KVerticalGroup = KVerticalGroup().apply(init)
