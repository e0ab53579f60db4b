/*
 * Contract ScreenManager drives: act then draw each frame, resize, dispose on replacement.
 */
package com.lantafen.gdx.screen;

public interface ScreenLayer {

	void resize(final int width, final int height);

	void act();
	boolean isModal();
	boolean isAnimated();

	void dispose();

	void draw();
}
