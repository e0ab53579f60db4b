/*
 * Builds a word-wrapping VisLabel from any object's toString; a null value throws.
 */
package com.lantafen.gdx.widget;

import com.kotcrab.vis.ui.widget.VisLabel;

public class WrappedLabels {

	public static VisLabel createLabel(final Object value) {
		VisLabel label = new VisLabel(value.toString());
		label.setWrap(true);
		return label;
	}
}
