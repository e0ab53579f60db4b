package com.briroria.tears.core.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.briroria.tears.core.GameSession;
import com.briroria.tears.engine.object.dungeon.DungeonScreen;
import com.briroria.tears.engine.object.dungeon.floor.Floor;
import com.briroria.tears.start.Matrix4Natives;
import com.briroria.tears.start.TearsStart;
import com.lantafen.dungeon.obj.Chest;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.dungeon.obj.npc.monster.Vampire;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.gdx.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * In the running app: the action button on a chest opens the Android pick list; the checked
 * items go to the player, the rest stay in the chest until it is emptied and gone. The boss drop
 * comes through the same list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Matrix4Natives.class)
public class LootPickTest {
    /** One start for the class: each test plays on the floor it leaves. */
    private static TearsStart start;

    private static void started() throws Exception {
        if (start == null) {
            start = new TearsStart();
            start.run(300);
        }
    }

    /** The pick list on top of the game screen: its rows' titles and boxes, and its OK button. */
    private ListView pickList() {
        assertTrue(start.main.hasOverlay());
        ViewGroup root = (ViewGroup) ((ViewGroup) start.main.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup overlay = (ViewGroup) root.getChildAt(1);
        ListView list = (ListView) ((ViewGroup) overlay.getChildAt(0)).getChildAt(0);
        shadowOf(list).populateItems();
        return list;
    }

    private Button okButton() {
        ViewGroup root = (ViewGroup) ((ViewGroup) start.main.findViewById(android.R.id.content)).getChildAt(0);
        return (Button) ((ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(1)).getChildAt(0);
    }

    private List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(com.lantafen.dungeon.jeon.a.R.id.title)).getText().toString());
        return titles;
    }

    private boolean checked(ListView list, int row) {
        return ((CheckBox) list.getChildAt(row).findViewById(com.lantafen.dungeon.jeon.a.R.id.check)).isChecked();
    }

    @Test
    public void aChestOpensThePickListAndGivesTheCheckedItemsUntilItIsEmpty() throws Exception {
        started();
        DungeonScreen screen = (DungeonScreen) start.game.getCurrentScreen();
        Floor floor = screen.getFloor();
        Player player = start.game.getPlayer();
        floor.getNpcs().clear();
        floor.getTraps().clear();
        floor.getObjects().clear();
        // What a random floor places: a chest of three random draws from items.xml.
        Chest chest = new Chest(Arrays.asList("#random#1", "#random#1", "#random#1"));
        chest.setPositionFromTile(player.getTileFromPosition());
        floor.addObject(chest);
        int carried = player.getItems().getAllItems().size();
        // Standing still on it until any move under way has ended, then the action button.
        for (int i = 0; i < 30; i++) screen.updateFrame(0, 1);
        GameSession.actionPressed = true;
        screen.updateFrame(0, 1);
        ListView list = pickList();
        assertEquals(3, list.getChildCount());
        List<String> offered = titles(list);
        for (String title : offered) assertFalse(title.isEmpty());
        assertTrue(checked(list, 0) && checked(list, 1) && checked(list, 2));
        // A tap on the second row unchecks it; OK takes the others.
        list.getChildAt(1).performClick();
        assertFalse(checked(list, 1));
        assertEquals(Messages.translate("확인"), okButton().getText().toString());
        okButton().performClick();
        assertFalse(start.main.hasOverlay());
        assertEquals(carried + 2, player.getItems().getAllItems().size());
        assertTrue(floor.getObjects().contains(chest));

        // Opened again, the chest offers only what was left; taking it empties and removes it.
        GameSession.actionPressed = true;
        screen.updateFrame(0, 1);
        list = pickList();
        assertEquals(Arrays.asList(offered.get(1)), titles(list));
        okButton().performClick();
        assertEquals(carried + 3, player.getItems().getAllItems().size());
        List<String> names = new ArrayList<>();
        for (Item item : player.getItems().getAllItems()) names.add(item.getKnownName());
        assertTrue(names.containsAll(offered));
        assertFalse(floor.getObjects().contains(chest));
    }

    @Test
    public void theBossDropsItsBookThroughThePickList() throws Exception {
        started();
        DungeonScreen screen = (DungeonScreen) start.game.getCurrentScreen();
        Floor floor = screen.getFloor();
        Player player = start.game.getPlayer();
        floor.getNpcs().clear();
        Vampire boss = new Vampire();
        boss.init(1);
        boss.setPositionFromTile(floor.findTileNear(player.getTileFromPosition(), 100, true));
        screen.spawnMonster(boss);
        // Its last hit, from the player.
        boss.setLastAttackedFrom(player);
        boss.setHitPoint(0);
        screen.updateFrame(0, 1);

        ListView list = pickList();
        assertEquals(1, list.getChildCount());
        List<Item> before = new ArrayList<>(player.getItems().getAllItems());
        okButton().performClick();
        List<Item> gained = new ArrayList<>(player.getItems().getAllItems());
        gained.removeAll(before);
        assertEquals(1, gained.size());
        // The book of great insight, identified and blessed one step (a cursed copy becomes plain).
        Item book = gained.get(0);
        assertEquals(Messages.translate("큰깨달음의책"), book.getName());
        assertEquals(Arrays.asList(book.getKnownName()), titles(list));
        assertTrue(book.isIdentified() && !book.isCursed());
        // The boss floor is cleared: its way down opens.
        assertTrue(floor.isComplete());
        assertTrue(floor.getObjects().contains(floor.getExitGate()));
    }
}
