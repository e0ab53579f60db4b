/*
 * Robolectric tests that drive the running game kept in app, with native graphics and the Matrix4
 * shadow. The test methods run in name order, so the game-over test, which ends the game, runs
 * last. The tests check several things: that the HUD bitmaps, tile icons, atlas and VisUI skin
 * load; that the status menu sends the companions back and opens the item inventory; that a tap on
 * the message log opens a dialog copy and stops the ticks until it is dismissed; and that the
 * necklace saves the player once before a second death brings Game Over and a process exit.
 */
package com.briroria.tears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.briroria.tears.androidplatform.ui.view.MessageLogView;
import com.briroria.tears.core.GameSession;
import com.briroria.tears.core.gdx.screen.ItemInventoryScreen;
import com.briroria.tears.core.gdx.screen.MessageScreen;
import com.briroria.tears.core.turn.DungeonTurnLoop;
import com.briroria.tears.engine.object.dungeon.DungeonScreen;
import com.briroria.tears.engine.render.HudRenderer;
import com.briroria.tears.start.Matrix4Natives;
import com.kotcrab.vis.ui.VisUI;
import com.lantafen.dungeon.obj.item.EquippableItem;
import com.lantafen.dungeon.obj.npc.hero.Hero;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.gdx.Messages;
import com.lantafen.gdx.screen.MultiStageScreen;
import com.lantafen.gdx.skin.ScaledSkin;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The game screen's own jobs (up to the game's end) and its assets; the game over ends it, so it runs last. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Matrix4Natives.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppJobsTest extends RunningGame {

    /** When the game last ticked. */
    private static long lastTick() throws Exception {
        // Reads the private lastUpdateTime by reflection from the current screen, which is cast
        // through DungeonTurnLoop's field.
        Field tick = DungeonTurnLoop.class.getDeclaredField("lastUpdateTime");
        tick.setAccessible(true);
        return (Long) tick.get(app.game.getCurrentScreen());
    }

    private static View menuItem(String label) throws Exception {
        // Waits until the main activity shows its overlay, then looks up the label among the views
        // under the content view.
        await(app.main::hasOverlay);
        return find(app.main.findViewById(android.R.id.content), label);
    }

    @Test
    public void eachShippedAssetLoadsThroughTheCodeThatOpensIt() throws Exception {
        // Each HUD bitmap is a static that must be non-null, meaning it was loaded.
        for (Bitmap button : new Bitmap[] {HudRenderer.analogStick, HudRenderer.analogStickBg, HudRenderer.skillButton,
                HudRenderer.statusButton, HudRenderer.statusUpButton, HudRenderer.skillUpButton, HudRenderer.itemButton,
                HudRenderer.actionButton, HudRenderer.controllerChangeButton}) {
            assertNotNull(button);
        }
        // Every file in the tile asset folder must load by its name without ".png"; the file name
        // serves as the failure message.
        for (String icon : app.main.getAssets().list("tile")) {
            assertNotNull(icon, TileBitmapFactory.getInstance().loadBitmapByName(icon.replace(".png", "")));
        }
        assertEquals(Messages.translate("슬픔의"), ((DungeonScreen) app.game.getCurrentScreen()).getDisplayName());
        assertTrue(app.game.getScreen().getAtlas().getRegions().size > 0);
        assertTrue(VisUI.isLoaded());
        assertTrue(VisUI.getSkin() instanceof ScaledSkin);
        assertTrue(VisUI.getSkin().getFont("default-font").getData().markupEnabled);
    }

    @Test
    public void menuSendsTheCompanionsBackAndOpensTheItems() throws Exception {
        // The heroes are copied before the tap, so the check covers everyone who was a companion
        // then.
        List<Hero> heroes = new ArrayList<>(app.game.getHeroes());
        assertFalse(heroes.isEmpty());
        // The status button.
        GameSession.statusPressed = true;
        tap(menuItem("동료돌려보내기"));
        assertFalse(app.main.hasOverlay());
        for (Hero hero : heroes) assertTrue(hero.isDead());

        // The status flag is set again, because the first choice closed the overlay.
        GameSession.statusPressed = true;
        tap(menuItem("아이템"));
        // Taps the inventory's close label, then expects the screen to be gone.
        tap(find(opened(ItemInventoryScreen.class, "닫기").getRoot(), "닫기"));
        closed();
    }

    @Test
    public void tappingTheLogShowsTheRecentMessagesAndPausesTheGame() throws Exception {
        // The log's first child receives the tap.
        tap(app.log.getChildAt(0));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("최근메시지", shadowOf(dialog).getTitle().toString());
        MessageLogView copy = (MessageLogView) shadowOf(dialog).getView();
        // The dialog shows its own view, which holds the same messages as the log.
        assertNotSame(app.log, copy);
        assertEquals(app.log.getMessages(), copy.getMessages());
        // After 100 ms for the pause to take effect, the tick time must not change during another
        // 300 ms.
        app.play(100);
        long paused = lastTick();
        app.play(300);
        assertEquals(paused, lastTick());

        // Dismissing the dialog must let the ticks run again.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> {
            try {
                return lastTick() != paused;
            } catch (Exception e) {
                // A reflection failure inside the wait is rethrown as an AssertionError, which
                // fails the test.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theNecklaceSavesOnceThenGameOverEndsTheGame() throws Exception {
        Player player = app.game.getPlayer();
        // The necklace comes from the item factory and is gained and equipped before the player's
        // hit points drop to 0.
        EquippableItem necklace = (EquippableItem) app.game.getItemFactory().createItem("천사의목걸이");
        player.gainItem(necklace);
        player.getEquiped().equip(player, necklace);
        player.setHitPoint(0);
        // The game thread cures the player first, then takes the necklace off and out of the items.
        await(() -> !player.isDead() && !player.getItems().getAllItems().contains(necklace));
        // Once it is used, the trinket slot is empty.
        assertNull(player.getEquiped().getTrinket());
        app.play(100);
        // The 100 ms of play lets the rescue message reach the log.
        assertTrue(app.log.getMessages().contains(Messages.translate("어떤의지가당신을위기에서구했습니다")));

        // Without the necklace, the second death must bring a MessageScreen with the game's view
        // enabled.
        player.setHitPoint(0);
        await(() -> ui() instanceof MessageScreen && ((AndroidGraphics) Gdx.graphics).getView().isEnabled());
        // The screen's private stages list is read by reflection; its first stage holds the
        // dialogue.
        Field stages = MultiStageScreen.class.getDeclaredField("stages");
        stages.setAccessible(true);
        Stage dialogue = ((Array<Stage>) stages.get(ui())).first();
        await(() -> find(dialogue.getRoot(), "Game Over") != null);
        // The game ends by ending the process: System.exit is refused so the test JVM lives on.
        System.setSecurityManager(new SecurityManager() {
            // Every other permission is allowed, so the rest of the test runs as usual.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // An exit becomes an exception that carries its status, so the assertion below can
                // see "exit 0".
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // A tap on the dialogue ends it; then CoreController.endGame (floor 1: no leaderboard).
            assertEquals("exit 0", assertThrows(SecurityException.class, () -> {
                tap(find(dialogue.getRoot(), "Game Over"));
                // This wait never succeeds on its own; the lambda can only end when the exit's
                // SecurityException comes out of the tap or the wait.
                await(() -> false);
            }).getMessage());
        } finally {
            // The security manager is removed in finally, even if the assertion fails.
            System.setSecurityManager(null);
        }
        // The exit path must also have finished the main activity.
        assertTrue(app.main.isFinishing());
    }
}
