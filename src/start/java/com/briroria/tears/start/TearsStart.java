package com.briroria.tears.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.briroria.tears.TearsLauncherActivity;
import com.briroria.tears.TearsMainActivity;
import com.briroria.tears.androidplatform.ui.GameFragment;
import com.briroria.tears.androidplatform.ui.view.MessageLogView;
import com.briroria.tears.core.GameController;
import com.briroria.tears.core.turn.DungeonTurnLoop;
import com.briroria.tears.engine.object.dungeon.DungeonScreen;
import com.kotcrab.vis.ui.VisUI;
import com.lantafen.android.util.Logger;
import com.lantafen.dungeon.jeon.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gameportal.PortalStandIn;
import glstandin.GlStandIn;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The start: Robolectric hosts the app as Android would, from the launcher into a drawn dungeon,
 * doing the host's part and no more. It saves what the screens show as PNGs and prints what the
 * game reports. Run it with `mvn -B -q test-compile exec:exec@start`; the new-game test walks the
 * same path through run().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Matrix4Natives.class)
public class TearsStart {
    public TearsLauncherActivity launcher;
    public TearsMainActivity main;
    public GameController game;
    public MessageLogView log;
    public Bitmap launcherShot, gameShot;
    /** What the display shows: the surface's last posted frame. */
    private Bitmap shown;
    public int surfaceFrames, glFrames;
    /** When DungeonTurnLoop.updateFrame, which the Timer's ticks reach, last ran (System.currentTimeMillis). */
    public long lastTick;
    /** Exceptions that the game logged, or that a renderer call threw. */
    public final List<String> errors = new ArrayList<>();

    public static void main(String[] args) {
        Result result = new JUnitCore().run(TearsStart.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // The game portal's stand-in on this machine; the setting points the app at it.
        PortalStandIn portal = new PortalStandIn(0);
        System.setProperty("tears.portal.url", portal.getBaseUrl());
        System.out.println("game portal stand-in: " + portal.getBaseUrl());
        run(4000);
        String out = System.getProperty("start.out", "target");
        save(launcherShot, new File(out, "start-launcher.png"));
        save(gameShot, new File(out, "start-game.png"));
        DungeonScreen screen = (DungeonScreen) game.getCurrentScreen();
        System.out.println("client label: " + ((TextView) launcher.findViewById(R.id.client)).getText());
        System.out.println("floor entered: " + screen.getName() + ", depth " + screen.getMap().getDepth());
        System.out.println("player's tile: " + game.getPlayer().getTileFromPosition());
        System.out.println("surface frames drawn: " + surfaceFrames + ", libGDX frames rendered: " + glFrames
                + ", last tick (DungeonTurnLoop.updateFrame) " + (System.currentTimeMillis() - lastTick) + " ms ago");
        System.out.println("messages logged:");
        for (CharSequence message : log.getMessages()) System.out.println("  " + message);
        System.out.println("exceptions: " + (errors.isEmpty() ? "none" : String.join("\n", errors)));
        System.out.println("screens saved: " + new File(out, "start-launcher.png") + ", " + new File(out, "start-game.png"));
        if (!errors.isEmpty()) throw new AssertionError("the game logged exceptions");
    }

    private ShadowLooper looper;
    private ActivityController<TearsMainActivity> mainController;
    private SurfaceView surface;
    private GlStandIn glThread;

    /** Launcher, tap, game screen, then frames and ticks for gameMillis of game time after the new game began. */
    public void run(long gameMillis) throws Exception {
        open(gameMillis);
        close();
    }

    /** As run, but the game goes on running: play lets more frames and ticks run, close ends it as run does. */
    public void open(long gameMillis) throws Exception {
        // libGDX 1.9.10's loader knows no aarch64; its natives jar then comes from the arm64-natives profile.
        if (System.getProperty("os.arch").equals("aarch64")) {
            SharedLibraryLoader.isARM = true;
            SharedLibraryLoader.is64Bit = true;
        }
        // VisUI is held for the process; a start after another in this sandbox finds it loaded, a new process would not.
        if (VisUI.isLoaded()) VisUI.dispose(false);
        looper = shadowOf(Looper.getMainLooper());
        ActivityController<TearsLauncherActivity> launcherController = Robolectric.buildActivity(TearsLauncherActivity.class).setup();
        launcher = launcherController.get();
        TextView client = launcher.findViewById(R.id.client);
        // AuthWorker.initialize works on a background thread, then sets the label on the UI thread.
        for (int i = 0; i < 3000 && client.getText().length() == 0; i++) {
            Thread.sleep(10);
            looper.idle();
        }
        launcherShot = shoot(launcher.getWindow().getDecorView());

        // A tap amid the window, where only the background lies.
        View window = launcher.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, window.getWidth() / 2f, window.getHeight() / 2f, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, window.getWidth() / 2f, window.getHeight() / 2f, 0));
        looper.idle();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(TearsMainActivity.class.getName())) {
            throw new AssertionError("the tap started no TearsMainActivity: " + intent);
        }
        launcherController.pause();
        mainController = Robolectric.buildActivity(TearsMainActivity.class, intent).setup();
        launcherController.stop();
        main = mainController.get();
        game = GameController.getInstance();
        log = find(main.getWindow().getDecorView(), MessageLogView.class);
        // The app's own debug switch: its Logger writes what it catches to the log.
        Logger.enableLogCat = true;

        // The display's stand-in: the game's surface gets a canvas on a bitmap.
        surface = find(main.getWindow().getDecorView(), SurfaceView.class);
        int width = surface.getWidth(), height = surface.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return canvas;
            }

            @Override
            public void unlockCanvasAndPost(Canvas posted) {
                synchronized (shown) {
                    new Canvas(shown).drawBitmap(bitmap, 0, 0, null);
                    surfaceFrames++;
                }
            }

            @Override
            public Rect getSurfaceFrame() {
                return new Rect(0, 0, width, height);
            }
        };
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        }

        GameFragment fragment = (GameFragment) main.getSupportFragmentManager().findFragmentByTag(GameFragment.class.getName());
        AndroidGraphics graphics = (AndroidGraphics) fragment.getGraphics();
        glThread = new GlStandIn(graphics, graphics.getView().getWidth(), graphics.getView().getHeight());
        glThread.start();
        // Robolectric's clock goes on with the main looper (and each Choreographer frame), the
        // Timer's ticks on real time: both run until gameMillis after the new game has begun.
        for (long t = -60000; t < gameMillis && glThread.isAlive(); t += 16) {
            if (t < 0 && game.isInitialized()) t = 0;
            looper.idleFor(Duration.ofMillis(16));
            Thread.sleep(16);
        }
    }

    /** Frames and ticks for millis more, the main looper taking what the game posts to it. */
    public void play(long millis) throws InterruptedException {
        for (long t = 0; t < millis && glThread.isAlive(); t += 16) {
            looper.idleFor(Duration.ofMillis(16));
            Thread.sleep(16);
        }
    }

    /** Stops the game as the system pauses it, keeping the last frame and the exceptions logged. */
    public void close() throws Exception {
        glFrames = glThread.frames;
        Field tick = DungeonTurnLoop.class.getDeclaredField("lastUpdateTime");
        tick.setAccessible(true);
        lastTick = (Long) tick.get(game.getCurrentScreen());
        if (glThread.failure != null) errors.add(Log.getStackTraceString(glThread.failure));
        synchronized (shown) {
            gameShot = shoot(main.getWindow().getDecorView(), shown, surface);
        }
        // Pausing waits for the GL thread to see the pause, so only while it runs.
        if (glThread.isAlive()) mainController.pause();
        glThread.finish();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("lantafen")) {
            if (item.type == Log.ERROR) errors.add(item.msg + "\n" + Log.getStackTraceString(item.throwable));
        }
    }

    /** The window's views, drawn as the display shows them. */
    private static Bitmap shoot(View root) {
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        return screen;
    }

    /** What the surface shows, with the window's views above it drawn over: the display's composition. */
    private static Bitmap shoot(View root, Bitmap surfaceImage, View surface) {
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        int[] at = new int[2];
        surface.getLocationInWindow(at);
        canvas.drawBitmap(surfaceImage, at[0], at[1], null);
        for (View view = surface; view != root; view = (View) view.getParent()) {
            ViewGroup parent = (ViewGroup) view.getParent();
            for (int i = parent.indexOfChild(view) + 1; i < parent.getChildCount(); i++) {
                View above = parent.getChildAt(i);
                above.getLocationInWindow(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                above.draw(canvas);
                canvas.restore();
            }
        }
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && !(view instanceof GLSurfaceView)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void save(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
