/*
 * Renders the game onto a plain SurfaceView through a ViewportRenderer, using GameLoop's timer to
 * update the frame and its frame callbacks to draw it. The surface callbacks keep the current
 * holder and size, and both update() and draw() do nothing unless rendering is on; draw() also
 * needs a live holder.
 */
package com.briroria.tears.androidplatform;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lantafen.android.util.Logger;
import com.briroria.tears.core.GameController;
import com.briroria.tears.core.GameSession;
import com.briroria.tears.engine.ViewportRenderer;

public class SurfaceGameLoop extends GameLoop implements SurfaceHolder.Callback {
	private int surfaceWidth, surfaceHeight;
	private SurfaceHolder surfaceHolder;
	private boolean rendering;

	ViewportRenderer renderer;
	
	public SurfaceGameLoop(GameController core) {
		super(core);
		renderer = new ViewportRenderer(core);
	}
	
	@Override
	public View createView(Context context) {
		SurfaceView view = new SurfaceView(context);
		view.setZOrderMediaOverlay(false);
		view.getHolder().addCallback(this);
		return view;
	}
	
	@Override
	protected void update() {
		// Uses the size from the last surfaceChanged, which stays 0x0 until the first one.
		if(rendering) renderer.updateFrame(surfaceWidth, surfaceHeight);
	}
	
	@Override
	public void setRendering(boolean value) {
		// The session is reset on every call, whether rendering is being switched on or off.
		GameSession.reset();
		rendering = value;
	}
	
	@Override
	protected void draw() {
		// surfaceHolder is null from surfaceDestroyed until the next surfaceChanged, and frames in
		// that gap are skipped.
		// The holder is read once, so a surfaceDestroyed in between cannot null it mid-draw.
		SurfaceHolder holder = surfaceHolder;
		if(rendering && (holder != null)) { 
			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas();
				renderer.drawFrame(canvas, surfaceWidth, surfaceHeight);
			} catch(Throwable e) {
				Logger.log(e);
			} finally {
				// Posts only a canvas that was actually locked; lockCanvas can return null or
				// throw, and then nothing is unlocked.
				if(canvas != null) holder.unlockCanvasAndPost(canvas);
			}
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Logger.log("SURFACE CHANGED");
		this.surfaceWidth = width;
		this.surfaceHeight = height;
		// Setting the holder here is what lets draw() start painting.
		this.surfaceHolder = holder;
		core.resize(width, height);
    }

	@Override
    public void surfaceCreated(SurfaceHolder holder) {
		Logger.log("SURFACE CREATED");
    }

	@Override
    public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.log("SURFACE DESTROYED");
		surfaceHolder = null;
    }
}
