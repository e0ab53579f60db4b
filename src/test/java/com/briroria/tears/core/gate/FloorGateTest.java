/*
 * Tests the floor gates in a NewGame that the test ticks by hand, adding 16 to the shared clock
 * before each frame or draw. listen collects every line sent to DungeonHooks.lineConsumer. useGate
 * puts the player on a tile and sets the static action flag before one updateFrame, and centre
 * draws one scene into a bitmap and reads its middle pixel. The first test covers going down a
 * floor, the heroes following and the fade in. The second covers going up from depth 1 to depth 0
 * and staying put at the top.
 */
package com.briroria.tears.core.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.briroria.tears.NewGame;
import com.briroria.tears.core.GameSession;
import com.briroria.tears.engine.object.dungeon.floor.Floor;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.npc.hero.Hero;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.gdx.Messages;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The action button on a floor gate, in a new game ticked by hand. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloorGateTest extends NewGame {
    /**
     * The announcement of a new floor is read as the last line collected here.
     */
    private final List<String> messages = new ArrayList<>();

    @Before
    public void listen() {
        DungeonHooks.lineConsumer = messages::add;
    }

    /** The player stands on the gate and presses the action button. */
    private void useGate(FloatPoint tile) {
        // Traps are removed first, then the player is placed on the tile and one frame runs with
        // the action flag set.
        screen.getFloor().getTraps().clear();
        player.setPositionFromTile(tile);
        GameSession.actionPressed = true;
        clock.addAndGet(16);
        screen.updateFrame(0, 1);
    }

    private int centre(Canvas canvas, Bitmap shown) {
        clock.addAndGet(16);
        screen.drawScene(canvas, shown.getWidth(), shown.getHeight(), game);
        // The pixel is an ARGB int; the tests read its colour channels.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void theNextGateTakesThePartyDownAFloorBehindAFade() {
        // The game and the bitmap share the same 320 by 480 size, so the screen's middle is the
        // bitmap's middle.
        game.resize(320, 480);
        Bitmap shown = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        // The first floor's own fade has run.
        for (int frame = 0; frame < 60; frame++) centre(canvas, shown);
        Floor first = screen.getFloor();
        useGate(first.getExitGate().getTileFromPosition());

        Floor second = screen.getFloor();
        assertNotSame(first, second);
        // Depth counts from zero: depth 1 is announced as floor 2.
        assertEquals(1, second.getDepth());
        assertTrue(messages.get(messages.size() - 1).startsWith(Messages.translateFormat("{0}던전{1}층", Messages.translate("슬픔의"), 2)));
        FloatPoint at = player.getTileFromPosition();
        assertEquals(second.getEntranceGate().getTileFromPosition(), at);
        assertFalse(game.getHeroes().isEmpty());
        for (Hero hero : game.getHeroes()) {
            assertTrue(second.getNpcs().contains(hero));
            FloatPoint beside = hero.getTileFromPosition();
            // Each hero stands on the player's tile or on one of the eight tiles around it,
            // measured in whole tiles on both axes.
            assertTrue(beside + " beside " + at, Math.abs(beside.x - at.x) <= 1 && Math.abs(beside.y - at.y) <= 1);
        }

        // The new floor comes out of black: the player in the middle of the screen is hidden at
        // first and shows once the fade has run.
        int dark = centre(canvas, shown);
        // Channel sums below 20 are taken as black, and above 60 as visible after the sixty
        // further draws.
        assertTrue(Color.red(dark) + Color.green(dark) + Color.blue(dark) < 20);
        int last = dark;
        for (int frame = 0; frame < 60; frame++) last = centre(canvas, shown);
        assertTrue(Color.red(last) + Color.green(last) + Color.blue(last) > 60);
    }

    @Test
    public void aPreviousGateLeadsUpOntoTheExitGateAboveButNotFromTheTop() {
        Floor top = screen.getFloor();
        // Random floors leave their way up out in the free ("cleared") mode: a floor that keeps it.
        top.addObject(top.getEntranceGate());
        useGate(top.getEntranceGate().getTileFromPosition());
        assertSame(top, screen.getFloor());

        // Goes straight to depth 1 without a gate.
        screen.goToNextFloor();
        Floor second = screen.getFloor();
        second.addObject(second.getEntranceGate());
        useGate(second.getEntranceGate().getTileFromPosition());
        Floor above = screen.getFloor();
        assertEquals(0, above.getDepth());
        // Going up places the player on the exit gate of the floor above.
        assertEquals(above.getExitGate().getTileFromPosition(), player.getTileFromPosition());
    }
}
