package com.briroria.tears.engine.object.dungeon.floor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.briroria.tears.TileBitmapFactory;
import com.briroria.tears.androidplatform.AppEnvironment;
import com.briroria.tears.core.GameController;
import com.briroria.tears.engine.object.dungeon.DungeonScreen;
import com.lantafen.dungeon.obj.FloorGate;
import com.lantafen.geometry.FloatPoint;

import java.util.ArrayDeque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new game enters floor 0 of dungeon_of_sorrow, made by GeneratedFloorProvider: the player
 * stands on the start gate, and the next gate lies on a walkable tile the player can walk to.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstFloorTest {

    @Test
    public void newGameEntersAFirstFloorWhoseNextGateTheStartReaches() {
        Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new AndroidFiles(app.getAssets());
        AppEnvironment.initialize(app);
        TileBitmapFactory tiles = TileBitmapFactory.getInstance();
        tiles.setAssetManager(app.getAssets());
        GameController game = new GameController(tiles);

        game.initialize(() -> null);

        DungeonScreen screen = (DungeonScreen) game.getCurrentScreen();
        assertNotNull(screen);
        Floor floor = screen.getFloor();
        assertTrue(floor instanceof RandomFloor);
        assertEquals(0, floor.getDepth());
        assertSame(floor, screen.getMap());

        FloorGate start = floor.getEntranceGate();
        FloorGate next = floor.getExitGate();
        assertNotNull(start);
        assertNotNull(next);
        assertTrue(floor.getObjects().contains(next));
        FloatPoint from = start.getTileFromPosition();
        FloatPoint to = next.getTileFromPosition();
        assertTrue(floor.isPassable(from));
        assertTrue(floor.isPassable(to));
        assertEquals(from, game.getPlayer().getTileFromPosition());

        // Walk the four-way neighbourhood of walkable tiles from the start gate.
        boolean[][] seen = new boolean[floor.getHeight()][floor.getWidth()];
        ArrayDeque<int[]> queue = new ArrayDeque<>();
        queue.add(new int[]{(int) from.x, (int) from.y});
        seen[(int) from.y][(int) from.x] = true;
        while (!queue.isEmpty()) {
            int[] p = queue.poll();
            for (int[] d : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                int x = p[0] + d[0], y = p[1] + d[1];
                if (x >= 0 && y >= 0 && x < floor.getWidth() && y < floor.getHeight() && !seen[y][x] && floor.isPassable(x, y)) {
                    seen[y][x] = true;
                    queue.add(new int[]{x, y});
                }
            }
        }
        assertTrue(seen[(int) to.y][(int) to.x]);
    }
}
