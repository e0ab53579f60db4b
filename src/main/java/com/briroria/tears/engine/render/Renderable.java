package com.briroria.tears.engine.render;

import android.graphics.Canvas;

/**
 * Anything that can be drawn on a Canvas implements this interface.
 *
 */
public interface Renderable {
	/**
	 * Draws onto the canvas supplied by the caller.
	 */
	public void draw(Canvas canvas);
}
