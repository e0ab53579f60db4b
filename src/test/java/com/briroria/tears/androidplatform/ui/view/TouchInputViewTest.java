/*
 * Extends NewGame, so each test gets a fresh game on the test clock. It lays a TouchInputView out
 * at the display size, 1600 by 900 pixels for 800 by 450 dp at xhdpi. The tests then send it
 * MotionEvents and run frames only through ticks, so movement is counted in frames. Stick and
 * button positions come from SlotLayout.slotRect and getControllerChangeRect for the same w and h,
 * so touches land where the view looks. reset puts back the static camera and layout mode the
 * tests change.
 */
package com.briroria.tears.androidplatform.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.briroria.tears.NewGame;
import com.briroria.tears.core.GameSession;
import com.briroria.tears.core.SlotLayout;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.FloatRect;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Moving: real touches on the game's TouchInputView (stick, tap, pinch, layout button), then
 * the turn loop's ticks and the camera the frame places.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land-xhdpi")
public class TouchInputViewTest extends NewGame {
    private TouchInputView view;
    private int w, h;
    private long downTime;

    @Before
    public void layOut() {
        // Nothing else on the floor moves the player or blocks a step while a test measures its
        // walk.
        floor.getNpcs().clear();
        floor.getTraps().clear();
        Application app = RuntimeEnvironment.getApplication();
        w = app.getResources().getDisplayMetrics().widthPixels;
        h = app.getResources().getDisplayMetrics().heightPixels;
        view = new TouchInputView(app, game);
        // The view is not in a window, so it is measured and laid out by hand; until layout its
        // size is zero.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    @After
    public void reset() {
        GameSession.cameraPos = null;
        SlotLayout.layoutMode = 1;
    }

    private void touch(int action, float x, float y) {
        // Later events of the gesture reuse this down time, as a real gesture's do.
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Takes x, y pairs. For example, (x0, y0, x1, y1) gives two pointers with ids 0 and 1. It
     * reuses downTime, so it must follow a single-pointer DOWN.
     */
    private void touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
            at[i].pressure = at[i].size = 1;
        }
        // After the coordinates come meta state 0, button state 0, precision 1 by 1, device 0, no
        // edge flags, source or flags.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void ticks(int n) {
        // One updateFrame call is one frame; nothing else advances the turn loop here.
        for (int i = 0; i < n; i++) screen.updateFrame(w, h);
    }

    /** A row of free tiles from the player's tile: {dx, dy} of one orthogonal step. */
    private int[] freeDirection(int length) {
        // Tries right, left, down, then up, and returns the first whose `length` tiles all pass
        // isPassable. For example, from tile (5, 5) with length 2 it first checks (6, 5) and (7,
        // 5).
        FloatPoint tile = player.getTileFromPosition();
        for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            boolean free = true;
            for (int i = 1; i <= length; i++) free &= floor.isPassable(new FloatPoint(tile.x + d[0] * i, tile.y + d[1] * i));
            if (free) return d;
        }
        throw new AssertionError("no free row beside " + tile);
    }

    @Test
    public void draggingTheStickWalksThePlayerThatWayUntilReleased() {
        int[] d = freeDirection(2);
        FloatRect stick = SlotLayout.slotRect(w, h);
        FloatPoint from = player.getPosition();
        touch(MotionEvent.ACTION_DOWN, stick.centerX(), stick.centerY());
        // Drags a third of the stick's width along d; a 300-pixel stick gives a 100-pixel drag.
        touch(MotionEvent.ACTION_MOVE, stick.centerX() + d[0] * stick.width() / 3, stick.centerY() + d[1] * stick.width() / 3);
        ticks(5);
        FloatPoint moved = player.getPosition();
        // Along d, five frames must cover five times the whole part of the speed, give or take 5.
        // A speed of 4.5 expects 20.
        assertEquals(5 * (int) player.getSpeed(), (moved.x - from.x) * d[0] + (moved.y - from.y) * d[1], 5f);
        // Across d the player may drift at most 1.
        assertEquals(0, (moved.x - from.x) * d[1] + (moved.y - from.y) * d[0], 1f);

        touch(MotionEvent.ACTION_UP, stick.centerX() + d[0] * stick.width() / 3, stick.centerY() + d[1] * stick.width() / 3);
        ticks(3);
        // Three frames after release leave the position exactly as it was, so the walk ends when
        // the finger lifts.
        assertEquals(moved, player.getPosition());
    }

    @Test
    public void aSecondFingerDragsTheStickWhileTheFirstRestsOnAButton() {
        int[] d = freeDirection(2);
        FloatRect stick = SlotLayout.slotRect(w, h);
        FloatRect button = game.getControllerChangeRect(w, h);
        FloatPoint from = player.getPosition();
        touch(MotionEvent.ACTION_DOWN, button.centerX(), button.centerY());
        // The pointer index 1, shifted into the action, marks the second finger as the new one;
        // the first stays on the button.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), button.centerX(), button.centerY(),
                stick.centerX(), stick.centerY());
        touch(MotionEvent.ACTION_MOVE, button.centerX(), button.centerY(),
                stick.centerX() + d[0] * stick.width() / 3, stick.centerY() + d[1] * stick.width() / 3);
        ticks(5);
        FloatPoint moved = player.getPosition();
        assertEquals(5 * (int) player.getSpeed(), (moved.x - from.x) * d[0] + (moved.y - from.y) * d[1], 5f);
    }

    @Test
    public void aTapOnTheFloorWalksThePlayerToTheSpotTapped() {
        int[] d = freeDirection(2);
        FloatPoint offset = screen.screenToPosition(w, h);
        FloatPoint target = new FloatPoint(player.getPosition().x + d[0] * 2 * DungeonHooks.scale, player.getPosition().y + d[1] * 2 * DungeonHooks.scale);
        float x = offset.x + target.x * screen.getDifficulty(), y = offset.y + target.y * screen.getDifficulty();
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        // Frames for the distance at the player's speed, plus three spare. With a scale of 32 and
        // a speed of 4, that is 16 + 3 = 19.
        ticks((int) (2 * DungeonHooks.scale / player.getSpeed()) + 3);
        assertEquals(target, player.getPosition());
        assertFalse(GameSession.movingToTarget);
    }

    @Test
    public void theCameraCentresThePlayerAndAPinchZoomsWithinItsBounds() {
        FloatPoint offset = screen.screenToPosition(w, h);
        // At the start the player sits at the screen's centre, as with a factor of 1.
        assertEquals(w / 2f - player.getPosition().x, offset.x, 0.01f);
        assertEquals(h / 2f - player.getPosition().y, offset.y, 0.01f);

        // Two fingers spread apart: the view zooms in, and the player stays in the middle.
        float cx = w / 2f, cy = h / 2f;
        touch(MotionEvent.ACTION_DOWN, cx - 200, cy);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 200, cy, cx + 200, cy);
        // A frame between moves, as the display draws them.
        for (int spread = 250; spread <= 600; spread += 50) {
            touch(MotionEvent.ACTION_MOVE, cx - spread, cy, cx + spread, cy);
            offset = screen.screenToPosition(w, h);
        }
        float zoom = screen.getDifficulty();
        assertTrue("zoom " + zoom, zoom > 2f);
        assertEquals(w / 2f - player.getPosition().x * zoom, offset.x, 0.01f);

        // The zoom keeps within 0.3 and 10.
        GameSession.cameraPos = new GameSession.Vec3(cx, cy, 100);
        screen.screenToPosition(w, h);
        assertEquals(10, screen.getDifficulty(), 0f);
        GameSession.cameraPos = new GameSession.Vec3(cx, cy, 0.001f);
        screen.screenToPosition(w, h);
        assertEquals(0.3f, screen.getDifficulty(), 0f);
    }

    @Test
    public void theLayoutButtonSwitchesBetweenTheTwoLayouts() {
        FloatRect button = game.getControllerChangeRect(w, h);
        touch(MotionEvent.ACTION_DOWN, button.centerX(), button.centerY());
        touch(MotionEvent.ACTION_UP, button.centerX(), button.centerY());
        assertEquals(2, SlotLayout.layoutMode);
        // Read again because the button's rect may move when the layout changes.
        button = game.getControllerChangeRect(w, h);
        touch(MotionEvent.ACTION_DOWN, button.centerX(), button.centerY());
        touch(MotionEvent.ACTION_UP, button.centerX(), button.centerY());
        assertEquals(1, SlotLayout.layoutMode);
        // A tap on the button must not also start a walk to the spot tapped.
        assertFalse(GameSession.movingToTarget);
    }
}
