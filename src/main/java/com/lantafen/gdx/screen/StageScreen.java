/*
 * A single Stage that is itself a screen layer. It adds itself to the shared InputMultiplexer when
 * built and removes itself in dispose, so only dispose stops its input. Unlike MultiStageScreen,
 * resize recentres the camera, and the first draw after VisUI loads calls onVisUiLoaded once.
 */
package com.lantafen.gdx.screen;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.kotcrab.vis.ui.VisUI;

public abstract class StageScreen extends Stage implements ScreenLayer {

	private boolean initialized;

	private InputMultiplexer inputMultiplexer;

	public StageScreen(InputMultiplexer inputMultiplexer,
			Viewport viewport) {
		super(viewport);

		this.inputMultiplexer = inputMultiplexer;
		inputMultiplexer.addProcessor(this);
	}

	protected abstract void onVisUiLoaded();


	@Override
	public void resize(final int width, final int height) {
		getViewport().update(width, height, true);
	}

	@Override
	public void act() {
		super.act();
	}

	@Override
	public void dispose() {
		inputMultiplexer.removeProcessor(this);
		super.dispose();
	}

	@Override
	public void draw() {
		if (!initialized && VisUI.isLoaded()) {
			initialized = true;
			onVisUiLoaded();
		}

		super.draw();
	}
}
