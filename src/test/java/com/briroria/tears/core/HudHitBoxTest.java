/*
 * Checks the HUD rectangles that GameController and SlotLayout compute for the pixel size
 * Robolectric reports under the configured qualifiers. setUp builds a GameController without
 * initializing it and writes a fresh Player into its private player field by reflection, because
 * the stat-up and skill-up rectangles read that player's points. One test ties those two buttons
 * to having points to spend. The other sets the static SlotLayout.layoutMode to 1 and then 2, and
 * checks that every rectangle is on screen and that none overlap. tearDown resets layoutMode to 1,
 * since it outlives each test.
 */
package com.briroria.tears.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.DisplayMetrics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.briroria.tears.TileBitmapFactory;
import com.briroria.tears.androidplatform.AppEnvironment;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.geometry.FloatRect;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The HUD hit boxes TouchInputView tests touches against and DungeonRenderer draws the buttons
 * in, with SlotLayout sized by AppEnvironment, in both layout modes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land-xhdpi")
public class HudHitBoxTest {

    /**
     * The controller whose rectangle getters are under test; it is never initialized, so its
     * player exists only through the reflective write in setUp.
     */
    private GameController game;
    private Player player;
    /**
     * Screen size in pixels from the display metrics, so the rectangles are computed for the same
     * size that onScreen checks against.
     */
    private int width;
    private int height;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gdx.files is a static; it is set to the app's assets before anything built below reads
        // files through libGDX.
        Gdx.files = new AndroidFiles(app.getAssets());
        AppEnvironment.initialize(app);
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;

        TileBitmapFactory tiles = TileBitmapFactory.getInstance();
        tiles.setAssetManager(app.getAssets());
        // The controller is built but not initialized.
        game = new GameController(tiles);
        // initialize would also enter the first floor; only the player matters to the hit boxes.
        player = new Player();
        // Reflection writes the private field directly; renaming the field makes getDeclaredField
        // throw and fails every test here.
        Field field = GameController.class.getDeclaredField("player");
        field.setAccessible(true);
        field.set(game, player);
    }

    @After
    public void tearDown() {
        // layoutMode is static, so a test that leaves it at 2 would change the layout for the
        // tests that follow.
        SlotLayout.layoutMode = 1;
    }

    private static boolean overlap(FloatRect a, FloatRect b) {
        return FloatRect.intersects(a, b);
    }

    /**
     * True only when the rectangle lies fully inside 0..width by 0..height and has a positive
     * width; a null rectangle throws instead.
     */
    private boolean onScreen(FloatRect r) {
        return r.left >= 0 && r.top >= 0 && r.right <= width && r.bottom <= height && r.width() > 0;
    }

    @Test
    public void statAndSkillButtonsAppearOnlyWhenTheyHaveSomethingToSpend() {
        player.setStatPoints(0);
        assertNull(game.getStatusUpRect(width, height));
        assertNull(game.getSkillUpRect(width, height));

        // Skill points only, with stat points still 0, so this rectangle is the skill-up button on
        // its own.
        player.getStats().addSkillPoints(1);
        FloatRect skillAlone = game.getSkillUpRect(width, height);
        assertNotNull(skillAlone);

        // With stat points as well, both buttons are shown.
        player.setStatPoints(3);
        FloatRect stat = game.getStatusUpRect(width, height);
        FloatRect skill = game.getSkillUpRect(width, height);
        // The stat-up button takes the skill-up button's slot and pushes it one slot down.
        assertEquals(skillAlone, stat);
        // Strictly below, so the two buttons do not touch.
        assertTrue(skill.top > stat.bottom);
    }

    @Test
    public void eachLayoutModeKeepsTheStickClearOfEveryButton() {
        // Both kinds of points make all four column rectangles non-null, which onScreen needs.
        player.setStatPoints(3);
        player.getStats().addSkillPoints(1);
        // Slot mode - 1 keeps each mode's stick and action button for the comparisons after the
        // loop.
        FloatRect[] sticks = new FloatRect[2];
        FloatRect[] actions = new FloatRect[2];

        for (int mode = 1; mode <= 2; mode++) {
            SlotLayout.layoutMode = mode;
            FloatRect stick = SlotLayout.slotRect(width, height);
            // The column of rectangles from GameController.
            List<FloatRect> column = Arrays.asList(game.getControllerChangeRect(width, height), game.getStatusRect(width, height),
                    game.getStatusUpRect(width, height), game.getSkillUpRect(width, height));
            // The round buttons; the action button comes first, which the actions array relies on.
            List<FloatRect> round = Arrays.asList(SlotLayout.actionButtonRect(width, height),
                    SlotLayout.itemButtonRect(width, height), SlotLayout.skillButtonRect(width, height));
            sticks[mode - 1] = stick;
            actions[mode - 1] = round.get(0);

            assertTrue(onScreen(stick));
            for (FloatRect button : round) {
                assertTrue(mode + " " + button, onScreen(button));
                assertFalse(mode + " " + button, overlap(stick, button));
            }
            for (int i = 0; i < column.size(); i++) {
                FloatRect slot = column.get(i);
                assertTrue(mode + " " + slot, onScreen(slot));
                assertFalse(overlap(stick, slot));
                for (FloatRect button : round) {
                    assertFalse(mode + " " + slot + " " + button, overlap(slot, button));
                }
                // Starting j at i + 1 tests each pair of column rectangles once.
                for (int j = i + 1; j < column.size(); j++) {
                    assertFalse(overlap(slot, column.get(j)));
                }
            }
        }

        // Mode 1 puts the stick in the bottom-left corner, mode 2 in the bottom middle, and the
        // action button moves with it.
        assertEquals(SlotLayout.margin, sticks[0].left, 0.01f);
        // The stick's centre is within one pixel of the screen's horizontal middle.
        assertEquals(width / 2f, sticks[1].centerX(), 1f);
        assertFalse(overlap(sticks[0], sticks[1]));
        // The action button's rectangle differs between the two modes.
        assertNotEquals(actions[0], actions[1]);
    }
}
