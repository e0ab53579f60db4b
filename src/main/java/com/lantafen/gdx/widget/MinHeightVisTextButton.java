/*
 * A VisTextButton whose preferred height never drops below the given minimum.
 */
package com.lantafen.gdx.widget;

import com.kotcrab.vis.ui.widget.VisTextButton;

public class MinHeightVisTextButton extends VisTextButton {

	private float minHeight;

	public MinHeightVisTextButton(String text, float minHeight) {
		super(text);
		this.minHeight = minHeight;
	}

	public MinHeightVisTextButton(String text, String styleName, float minHeight) {
		super(text, styleName);
		this.minHeight = minHeight;
	}

	@Override
	public float getPrefHeight() {
		// Example: a text height of 30 with minHeight 48 reports 48, and 60 with 48 reports 60.
		return Math.max(super.getPrefHeight(), minHeight);
	}
}
