/*
 * Builds a fresh game before each test of a subclass and undoes its shared state after. newGame
 * saves the game's time provider and swaps in the `clock` counter. It then resets GameSession,
 * sets up the Robolectric application's environment and tile assets, and builds a GameController.
 * It initializes the controller with a supplier that yields null, then caches the screen, floor
 * and player for the subclass. restore resets the session again and puts the saved provider back.
 */
package com.briroria.tears;

import android.app.Application;

import com.briroria.tears.androidplatform.AppEnvironment;
import com.briroria.tears.core.GameController;
import com.briroria.tears.core.GameSession;
import com.briroria.tears.engine.object.dungeon.DungeonScreen;
import com.briroria.tears.engine.object.dungeon.floor.Floor;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.function.Supplier;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * A new game as GameController.initialize starts it, without the overlay, on a game clock the
 * tests move; its turn loop is ticked by hand.
 */
public abstract class NewGame {
    protected final AtomicLong clock = new AtomicLong(System.currentTimeMillis());
    private Supplier<Long> realClock;
    protected GameController game;
    protected DungeonScreen screen;
    protected Floor floor;
    protected Player player;

    @Before
    public void newGame() {
        realClock = DungeonHooks.timeProvider;
        DungeonHooks.timeProvider = clock::get;
        GameSession.reset();
        Application app = RuntimeEnvironment.getApplication();
        AppEnvironment.initialize(app);
        TileBitmapFactory.getInstance().setAssetManager(app.getAssets());
        game = new GameController(TileBitmapFactory.getInstance());
        game.initialize(() -> null);
        // The cast assumes initialize leaves a DungeonScreen current; anything else fails the
        // setup with a ClassCastException.
        screen = (DungeonScreen) game.getCurrentScreen();
        floor = screen.getFloor();
        player = game.getPlayer();
    }

    @After
    public void restore() {
        GameSession.reset();
        DungeonHooks.timeProvider = realClock;
    }
}
