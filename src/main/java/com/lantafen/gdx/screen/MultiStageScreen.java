/*
 * Runs several scene2d stages as one screen layer. addStage puts a stage in the list and in the
 * shared InputMultiplexer, and removeStage reverses both and disposes the stage. resize, act and
 * draw go to every stage in the order the stages were added. The first draw after VisUI reports
 * loaded calls onVisUiLoaded once.
 */
package com.lantafen.gdx.screen;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.kotcrab.vis.ui.VisUI;

public abstract class MultiStageScreen implements ScreenLayer {

	private boolean initialized;
	private InputMultiplexer inputMultiplexer;
	private Array<Stage> stages;

	public MultiStageScreen(final InputMultiplexer inputMultiplexer) {
		this.inputMultiplexer = inputMultiplexer;
		this.stages = new Array<>();
	}

	protected abstract void onVisUiLoaded();


	@Override
	public void resize(int width, int height) {
		for (int i = 0; i < stages.size; ++i) {
			stages.get(i).getViewport().update(width, height, false);
		}
	}

	protected void addStage(final Stage stage) {
		stages.add(stage);
		inputMultiplexer.addProcessor(stage);
	}

	@Override
	public void act() {
		for (int i = 0; i < stages.size; ++i) {
			stages.get(i).act();
		}
	}

	protected void removeStage(final Stage stage) {
		stages.removeValue(stage, true);
		inputMultiplexer.removeProcessor(stage);
		stage.dispose();
	}

	@Override
	public void dispose() {
		synchronized (stages) {
			// Walks backwards because removeStage shrinks the array, and a forward walk would skip
			// every other stage.
			for (int i = stages.size - 1; i > -1; --i) {
				removeStage(stages.get(i));
			}
		}
	}

	@Override
	public void draw() {
		if (!initialized && VisUI.isLoaded()) {
			initialized = true;
			onVisUiLoaded();
		}

		for (int i = 0; i < stages.size; ++i) {
			stages.get(i).draw();
		}
	}
}
