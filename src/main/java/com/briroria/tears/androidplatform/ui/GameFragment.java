/*
 * Hosts a libGDX DungeonApp inside a fragment on top of a GameLoop's view. onCreateView builds the
 * app with a DungeonHost that reads the dungeon and player from the loop's core, along with enable
 * and disable callbacks that switch the fragment's view on the UI thread. The view starts disabled
 * and is only enabled when DungeonApp invokes its enable callback. A ready callback given to the
 * constructor is handed to the app's runOrDefer.
 */
package com.briroria.tears.androidplatform.ui;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.obj.Creature;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.briroria.tears.androidplatform.GameLoop;
import com.briroria.tears.core.gdx.DungeonApp;
import com.briroria.tears.core.gdx.DungeonHost;

/**
 * Needed because the fragment takes its loop and callback through a constructor with arguments.
 */
@SuppressLint("ValidFragment")
public class GameFragment extends AndroidFragmentApplication {
	private View view;
	private GameLoop loop;
    private DungeonApp game;

    private Runnable readyCallback;

	public GameFragment(GameLoop loop, Runnable readyCallback) {
        this.loop = loop;
        this.readyCallback = readyCallback;
    }

    private void postDisable(final Runnable callback) {
	    // Views must be changed on the UI thread, so the switch and the optional callback are
	    // posted there.
	    runOnUiThread(() -> disableView(callback));
    }

    private void disableView(Runnable callback) {
        getView().setEnabled(false);
        if (callback != null) {
            callback.run();
        }
    }

    private void postEnable(final Runnable callback) {
        runOnUiThread(() -> enableView(callback));
    }

    private void enableView(Runnable callback) {
        getView().setEnabled(true);
        if (callback != null) {
            callback.run();
        }
    }

	public DungeonApp getGame() {
	    return game;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    game = new DungeonApp(loop.getCore(), new DungeonHost() {
            @Override
            public CoreDungeon getDungeon() {
                return loop.getCore().getCurrentScreen();
            }

            @Override
            public void setPaused(boolean value) {
                // The value is passed to setRendering unchanged.
                loop.setRendering(value);
            }

            @Override
            public Creature getGameObject() {
                return loop.getCore().getPlayer();
            }
        }, runnable -> postEnable(runnable), runnable -> postDisable(runnable));

        if (readyCallback != null) game.runOrDefer(readyCallback);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Eight bits per channel including alpha, a 16-bit depth buffer and no stencil buffer.
        config.r = 8;
        config.g = 8;
        config.b = 8;
        config.a = 8;
        config.depth = 16;
        config.stencil = 0;

        view = initializeForView(game, config);
        // Touch stays off until DungeonApp calls the enable callback.
        view.setEnabled(false);
        if (graphics.getView() instanceof GLSurfaceView) {
            GLSurfaceView glView = (GLSurfaceView) graphics.getView();
            // Placing the GL surface on top with an RGBA_8888 format lets its transparent pixels
            // show the surface drawn underneath.
            glView.setZOrderOnTop(true);
            glView.getHolder().setFormat(PixelFormat.RGBA_8888);
        }

        return view;
	}
}
