/*
 * Runs the real app under Robolectric and lets the player walk into a bear until it dies. The test
 * then checks three things: the kill's rewards and log line, the level gained, and the level-up
 * banner image on the overlay. The frame loop is driven by hand through updateFrame, and shared
 * GameSession input flags steer the player, so they are reset afterwards.
 */
package com.briroria.tears.core.turn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.briroria.tears.core.GameSession;
import com.briroria.tears.core.gdx.DungeonApp;
import com.briroria.tears.engine.object.dungeon.DungeonScreen;
import com.briroria.tears.engine.object.dungeon.floor.Floor;
import com.briroria.tears.start.Matrix4Natives;
import com.briroria.tears.start.TearsStart;
import com.lantafen.dungeon.obj.npc.monster.Bear;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.gdx.Messages;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * In the running app: the player walks into a bear until it dies, the kill pays exp, gold and
 * aether with its message, and the level gained shows the banner on the overlay and its message.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Matrix4Natives.class)
public class FightTest {

    @Test
    public void killingABearPaysTheKillerAndItsLevelUpShowsTheBanner() throws Exception {
        TearsStart start = new TearsStart();
        start.run(300);
        DungeonScreen screen = (DungeonScreen) start.game.getCurrentScreen();
        Floor floor = screen.getFloor();
        Player player = start.game.getPlayer();
        // Emptying the floor's NPCs and traps leaves the bear as the only thing that can fight or
        // move the player.
        floor.getNpcs().clear();
        floor.getTraps().clear();
        // Fixed gold and aether amounts make the expected kill message exact.
        Bear bear = new Bear() {
            @Override
            public int getGoldForDead() {
                return 2;
            }

            @Override
            public int getAetherForDead() {
                return 3;
            }
        };
        bear.init(player.getLevel());
        FloatPoint tile = player.getTileFromPosition();
        int[] d = {0, 0};
        // The last of the four directions whose next two tiles are both passable wins: if both
        // {1,0} and {0,-1} pass, d ends as {0,-1}.
        for (int[] c : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}})
            if (floor.isPassable(new FloatPoint(tile.x + c[0], tile.y + c[1])) && floor.isPassable(new FloatPoint(tile.x + 2 * c[0], tile.y + 2 * c[1]))) d = c;
        // The bear is placed two tiles away along d, so the player first walks a tile and then
        // attacks.
        bear.setPositionFromTile(new FloatPoint(tile.x + 2 * d[0], tile.y + 2 * d[1]));
        screen.spawnMonster(bear);

        // The stick held towards the bear.
        GameSession.stickHeld = true;
        // With d = {0,1}, atan2(1, 0) gives π/2, which points the stick at the bear's tile.
        GameSession.stickAngle = Math.atan2(d[1], d[0]);
        try {
            // The loop stops as soon as the bear leaves the NPC list, with at most 1000 frames.
            for (int i = 0; i < 1000 && floor.getNpcs().contains(bear); i++) screen.updateFrame(0, 1);
        } finally {
            // The stick flags are static, so resetting them in finally keeps them from leaking
            // into later tests even when the loop throws.
            GameSession.reset();
        }
        assertFalse(floor.getNpcs().contains(bear));
        assertEquals(2, player.getLevel());
        assertEquals(3, player.getBuffTime());

        // Idling the main looper runs anything posted to it before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> log = new ArrayList<>();
        for (CharSequence line : start.log.getMessages()) log.add(line.toString());
        // The kill, exp, gold and aether parts must make up one log line, in that order, joined by
        // single spaces.
        assertTrue(log.toString(), log.contains(Messages.translateFormat("{0}을죽였습니다", bear.getName())
                + " " + Messages.translateFormat("{0}의경험치를얻었습니다", "10")
                + " " + Messages.translateFormat("{0}의골드를얻었습니다", "2")
                + " " + Messages.translateFormat("{0}의에테르를얻었습니다", "3")));
        // The level-up message must be the last line, after the kill line.
        assertEquals(Messages.translateFormat("레벨이올랐습니다{0}", 2), log.get(log.size() - 1));

        // The banner is built on the GL thread (stopped with the start): its queued work runs here.
        AndroidApplicationBase gdx = (AndroidApplicationBase) Gdx.app;
        // The runnables are cleared after running, so none of them runs a second time.
        for (Runnable r : gdx.getRunnables()) r.run();
        gdx.getRunnables().clear();
        DungeonApp overlay = start.game.getScreen();
        TextureRegion levelup = overlay.getAtlas().findRegion("levelup");
        boolean banner = false;
        for (InputProcessor layer : overlay.getInputMultiplexer().getProcessors())
            if (layer instanceof Stage)
                for (Actor actor : ((Stage) layer).getActors())
                    if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
                        TextureRegion shown = ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
                        // An image counts as the banner when its U, V and U2 match the atlas
                        // "levelup" region; |= keeps a match once any layer has one.
                        banner |= shown.getU() == levelup.getU() && shown.getV() == levelup.getV() && shown.getU2() == levelup.getU2();
                    }
        assertTrue(banner);
    }
}
