/*
 * Forwards per-frame size updates and drawing to the controller's current screen, fetched again on
 * each call, so a null screen simply skips the frame.
 */
package com.briroria.tears.engine;

import android.graphics.Canvas;

import com.briroria.tears.core.GameController;
import com.briroria.tears.core.turn.DungeonTurnLoop;
import com.briroria.tears.engine.object.DungeonRenderer;

public class ViewportRenderer {
	
	private GameController core;

	public ViewportRenderer(GameController coreController) {
		this.core = coreController;
	}
	
	public void updateFrame (int width, int height) {
		DungeonTurnLoop turnLoop = core.getCurrentScreen();
		if ( turnLoop != null ) {
			turnLoop.updateFrame (width, height);
		}
	}


	
	public void drawFrame (Canvas canvas, int w, int h) {
		DungeonTurnLoop turnLoop = core.getCurrentScreen();
		if ( turnLoop != null ) {
			// Only screens that are also a DungeonRenderer get drawn; other turn loops still
			// receive updateFrame but put nothing on the canvas.
			if ( turnLoop instanceof DungeonRenderer ) {
				DungeonRenderer renderer = (DungeonRenderer) turnLoop;
				renderer.drawScene(canvas, w, h, core);
			}
		}
	}

}
