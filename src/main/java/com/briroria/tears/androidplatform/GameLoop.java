/*
 * Drives a game on two clocks once its GameController reports it is initialized: a fixed-rate
 * Timer calls update() and Choreographer frame callbacks call draw(). start() spawns a thread that
 * polls the core every 100 ms and then turns itself into a Looper thread that receives the frame
 * callbacks. Both start() and stop() lock the instance and share lastStartTime, so a later start()
 * or a stop() cancels any start still waiting.
 */
package com.briroria.tears.androidplatform;

import android.content.Context;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;

import com.lantafen.android.util.Logger;
import com.lantafen.android.util.ThreadUtils;
import com.briroria.tears.core.GameController;
import com.briroria.tears.core.SlotLayout;

import java.util.Timer;
import java.util.TimerTask;

public abstract class GameLoop {
	protected GameController core;
	
	public GameLoop(GameController core) {
		this.core = core;
	}
	
	public abstract View createView(Context context);
	
	protected abstract void update();
	
	public abstract void setRendering(boolean rendering);
	
	protected abstract void draw();
	
	private Timer timer;
	private Looper looper;

	private long lastStartTime;
	
	public void start(final Context context) {
		synchronized(this) {
			// A non-null timer means an earlier start already reached its running stage.
			if(timer != null) return;
			final Runnable startTask = new Runnable() {
				@Override
				public void run() {
					synchronized(GameLoop.this) {
						// A stop() since the waiting thread's check cancels this start.
						if(lastStartTime == 0) return;
						// The waiting thread becomes a Looper thread, so Choreographer delivers
						// frames on it and not on the UI thread.
						Looper.prepare();
						looper = Looper.myLooper();
						Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
							@Override
							public void doFrame(long frameTimeNanos) {
								try {
									draw();
								} catch(Throwable e) {
									Logger.log(e);
								}
								// Each callback fires once, so it posts itself again to get the
								// next frame.
								Choreographer.getInstance().postFrameCallback(this);
							}
						});
						timer = new Timer(true);
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								try {
									update();
								} catch(Throwable e) {
									Logger.log(e);
								}
							}
						}, 0, SlotLayout.padding);
					}
					// Blocks outside the lock until stop() quits the looper.
					Looper.loop();
				}
			};
			// Each start keeps its own stamp; a newer start or stop() changes lastStartTime, and
			// this thread then gives up.
			final long startTime = lastStartTime = System.currentTimeMillis();
			new Thread() {
				@Override
				public void run() {
					// wait for the core unless this start was stopped or superseded
					while(!core.isInitialized() && (startTime == lastStartTime)) {
						ThreadUtils.sleep(100);
					}
					if(startTime == lastStartTime) {
						startTask.run();
					}
				}
			}.start();
		}
	}
	
	public void stop() {
		synchronized(this) {
			lastStartTime = 0;
			
			if(looper != null) {
				looper.quit();
				looper = null;
			}
			if(timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}
	
	public GameController getCore() {
		return core;
	}
}
