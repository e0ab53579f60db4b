package com.briroria.tears;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.briroria.tears.core.gdx.DungeonApp;
import com.briroria.tears.engine.object.dungeon.DungeonScreen;
import com.briroria.tears.engine.object.dungeon.floor.Floor;
import com.briroria.tears.start.TearsStart;
import com.lantafen.dungeon.obj.npc.monster.Monster;
import com.lantafen.gdx.screen.ScreenLayer;
import com.lantafen.gdx.screen.ScreenManager;

import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;

/**
 * The app as TearsStart runs it, shared by the tests of a class, and a finger on its window: a tap
 * reaches the view under it as on a phone, the overlay's widgets through the libGDX view.
 */
public abstract class RunningGame {
    protected static TearsStart app;

    @Before
    public void openGame() throws Exception {
        if (app == null) {
            app = new TearsStart();
            app.open(1000);
            // A quiet floor: no monster or trap moves the player, or keeps it busy, while a test
            // presses its buttons.
            Floor floor = ((DungeonScreen) app.game.getCurrentScreen()).getFloor();
            floor.getNpcs().removeIf(npc -> npc instanceof Monster);
            floor.getTraps().clear();
        }
    }

    @AfterClass
    public static void closeGame() throws Exception {
        try {
            if (app != null) app.close();
        } finally {
            app = null;
        }
    }

    /** The screen on the overlay's UI layer, or null. */
    protected static ScreenLayer ui() {
        try {
            Field layer = DungeonApp.class.getDeclaredField("uiLoop");
            layer.setAccessible(true);
            return ((ScreenManager) layer.get(app.game.getScreen())).getScreen();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The UI layer's screen once it is a type's and shows text, with the overlay taking taps. */
    protected static Stage opened(Class<?> type, String text) throws Exception {
        await(() -> type.isInstance(ui()) && find(((Stage) ui()).getRoot(), text) != null
                && ((AndroidGraphics) Gdx.graphics).getView().isEnabled());
        return (Stage) ui();
    }

    /** Waits for the UI layer to close and the game to go on. */
    protected static void closed() throws Exception {
        await(() -> ui() == null);
        app.play(100);
    }

    /** Lets the game run until done, at most 5 s. */
    protected static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) app.play(16);
        assertTrue(done.getAsBoolean());
    }

    /** The first actor under root showing text: a label, or the button it labels. */
    protected static Actor find(Actor root, String text) {
        if (root instanceof Label && ((Label) root).getText().toString().equals(text)) {
            return root.getParent() instanceof Button ? root.getParent() : root;
        }
        if (root instanceof Group) {
            for (Actor child : ((Group) root).getChildren()) {
                Actor found = find(child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view under root showing text. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A tap where the actor shows. */
    protected static void tap(Actor actor) throws Exception {
        CompletableFuture<Vector2> at = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> at.complete(actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)))));
        Vector2 point = at.get(5, TimeUnit.SECONDS);
        int[] gl = new int[2];
        ((AndroidGraphics) Gdx.graphics).getView().getLocationInWindow(gl);
        tap(gl[0] + point.x, gl[1] + point.y);
    }

    /** A tap amid the view. */
    protected static void tap(View view) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A finger down and up at that point of the window, then some frames. */
    protected static void tap(float x, float y) throws Exception {
        View window = app.main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        app.play(50);
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.play(100);
    }
}
