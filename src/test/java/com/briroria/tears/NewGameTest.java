/*
 * Runs the start path once through TearsStart, with native graphics and a Matrix4Natives shadow,
 * then checks what the run left on it. It checks the recorded errors, the launcher's client text,
 * the screen, depth and party, the kit, frames and pixels, the last tick and the first log
 * message.
 */
package com.briroria.tears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.engine.object.dungeon.DungeonScreen;
import com.briroria.tears.start.Matrix4Natives;
import com.briroria.tears.start.TearsStart;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.item.Equipment;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.gdx.Messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * New game: the start's path (TearsStart.run), from the launcher through a tap into floor 0
 * of dungeon_of_sorrow with the player, the starting kit and the party, a frame drawn, the game
 * ticking and the floor message logged, with no exception on the way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Matrix4Natives.class)
public class NewGameTest {

    @Test
    public void aTapOnTheLauncherStartsANewGameOnFloor0() throws Exception {
        long begun = System.currentTimeMillis();
        TearsStart start = new TearsStart();
        // Everything asserted below is read from fields this run fills on `start`.
        start.run(1500);

        assertEquals(Collections.emptyList(), start.errors);
        assertEquals(SlotLayout.hintText, ((TextView) start.launcher.findViewById(com.lantafen.dungeon.jeon.app.R.id.client)).getText().toString());
        // The hint must be DA- and three groups of three digits, as in DA-123-456-789.
        assertTrue(SlotLayout.hintText.matches("DA-\\d{3}-\\d{3}-\\d{3}"));

        DungeonScreen screen = (DungeonScreen) start.game.getCurrentScreen();
        assertEquals("dungeon_of_sorrow", screen.getName());
        assertEquals(0, screen.getMap().getDepth());
        Player player = start.game.getPlayer();
        assertSame(screen, player.getPlace());
        // Slot 0 of the party must be the player object itself, not an equal copy.
        assertSame(player, DungeonHooks.partyProvider.get().getMembers().get(0));

        Equipment worn = player.getEquiped();
        assertEquals("약한가죽갑옷", worn.getArmor().getName());
        assertEquals("약한나무방패", worn.getShield().getName());
        assertEquals("저급롱소드", worn.getWeapon().getName());
        List<String> carried = new ArrayList<>();
        for (Item item : player.getItems().getAllItems()) carried.add(item.getName());
        // The list is the failure message, so a missing item shows what the player does carry.
        assertTrue(carried.toString(), carried.contains("축복스크롤") && carried.contains("해독포션"));

        assertTrue(start.surfaceFrames > 0 && start.glFrames > 0);
        Set<Integer> colours = new HashSet<>();
        // Samples every fourth pixel each way. An 800 by 480 shot gives 200 by 120 = 24,000
        // samples, and a blank or flat frame cannot reach the 50 colours asked.
        for (int x = 0; x < start.gameShot.getWidth(); x += 4)
            for (int y = 0; y < start.gameShot.getHeight(); y += 4) colours.add(start.gameShot.getPixel(x, y));
        assertTrue("a drawn dungeon has many colours: " + colours.size(), colours.size() > 50);
        assertTrue(start.lastTick > begun);

        // The name of dungeon_of_sorrow.xml; floor 0 is announced as floor 1.
        String floorMessage = Messages.translateFormat("{0}던전{1}층", Messages.translate("슬픔의"), 1) + ". ";
        // Checked first so an empty log fails this assertion instead of getFirst throwing
        // NoSuchElementException.
        assertNotNull(start.log.getMessages().peekFirst());
        // startsWith lets the entry go on after the floor text and ". ".
        assertTrue(start.log.getMessages().toString(), start.log.getMessages().getFirst().toString().startsWith(floorMessage));
    }
}
