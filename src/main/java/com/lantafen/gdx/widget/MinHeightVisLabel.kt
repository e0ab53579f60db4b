/*
 * A VisLabel whose preferred height is never below minHeight; for example, a 12f text height with
 * minHeight 20f reports 20f.
 */
package com.lantafen.gdx.widget

import com.kotcrab.vis.ui.widget.VisLabel

class MinHeightVisLabel(text: String, private val minHeight: Float) : VisLabel(text) {
    override fun getPrefHeight(): Float {
        return Math.max(super.getPrefHeight(), minHeight)
    }
}
