package com.briroria.tears.core.turn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.briroria.tears.NewGame;
import com.briroria.tears.core.GameSession;
import com.briroria.tears.core.SlotLayout;
import com.lantafen.dungeon.DungeonArea;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.PlayerBullet;
import com.lantafen.dungeon.obj.npc.bullet.SwordWeaponImpact;
import com.lantafen.dungeon.obj.npc.monster.Bear;
import com.lantafen.dungeon.obj.skill.Skill;
import com.lantafen.dungeon.obj.trap.ScrollTrap;
import com.lantafen.dungeon.obj.trap.TeleportTrap;
import com.lantafen.dungeon.obj.trap.Trap;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The player's turn on a new game's first floor: the fight around it, the skill button
 * and traps, ticked by hand on a game clock.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTurnTest extends NewGame {
    private final List<String> messages = new ArrayList<>();

    @Before
    public void emptyFloor() {
        DungeonHooks.lineConsumer = messages::add;
        floor.getNpcs().clear();
        floor.getTraps().clear();
        floor.getObjects().clear();
        // No companions: the monsters here have only the player to go for.
        game.applyHeroNames(null);
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) {
            clock.addAndGet(SlotLayout.padding);
            screen.updateFrame(0, 1);
        }
    }

    /** {dx, dy} of an orthogonal step from the player's tile with that many free tiles in a row. */
    private int[] freeDirection(int length) {
        FloatPoint tile = player.getTileFromPosition();
        for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            boolean free = true;
            for (int i = 1; i <= length; i++) free &= floor.isFree((int) tile.x + d[0] * i, (int) tile.y + d[1] * i);
            if (free) return d;
        }
        throw new AssertionError("no free row beside " + tile);
    }

    private Bear bearAt(int[] d, int tiles) {
        Bear bear = new Bear();
        bear.init(player.getLevel());
        FloatPoint tile = player.getTileFromPosition();
        bear.setPositionFromTile(new FloatPoint(tile.x + d[0] * tiles, tile.y + d[1] * tiles));
        screen.spawnMonster(bear);
        return bear;
    }

    private int count(Class<?> type) {
        int n = 0;
        for (BaseNPC npc : floor.getNpcs()) if (type.isInstance(npc)) n++;
        return n;
    }

    @Test
    public void aMonsterWaitsOutTheFloorsEntryThenComesForThePlayer() {
        // The player with three free tiles to its right, the bear on the third: it must face left.
        search:
        for (DungeonArea room : floor.getRooms())
            for (int y = room.y; y < room.y + room.height; y++)
                for (int x = room.x; x + 3 < room.x + room.width; x++)
                    if (floor.isFree(x, y) && floor.isFree(x + 1, y) && floor.isFree(x + 2, y) && floor.isFree(x + 3, y)) {
                        player.setPositionFromTile(new FloatPoint(x, y));
                        break search;
                    }
        // A player entering another room refills the floor with monsters: this bear is to be alone.
        floor.getNpcs().clear();
        Bear bear = bearAt(new int[] {1, 0}, 3);
        FloatPoint at = bear.getPosition();
        ticks(20);
        assertEquals(at, bear.getPosition());

        clock.addAndGet(SlotLayout.defaultDurationMs);
        // A turn of up to half a circle comes first.
        ticks(600);
        assertTrue(GeoMath.distance(bear.getPosition(), player.getPosition()) < DungeonHooks.scale * 1.5f);
    }

    @Test
    public void bumpingAMonsterSwingsTheSwordAndItsCutsHurt() {
        int[] d = freeDirection(2);
        Bear bear = bearAt(d, 1);
        GameSession.stickHeld = true;
        GameSession.stickAngle = Math.atan2(d[1], d[0]);
        float hp = bear.getHitPoint();
        int cuts = 0;
        for (int i = 0; i < 100 && cuts == 0; i++) {
            ticks(1);
            for (BaseNPC npc : floor.getNpcs()) if (npc instanceof SwordWeaponImpact && npc.getOwner() == player) cuts++;
        }
        assertTrue(cuts > 0);
        ticks(5);
        assertTrue(bear.getHitPoint() < hp);
    }

    @Test
    public void theActionButtonWithNothingAtHandOpensTheDoorBeside() {
        int[] d = freeDirection(1);
        FloatPoint tile = player.getTileFromPosition();
        int x = (int) tile.x + d[0], y = (int) tile.y + d[1];
        floor.setTile(x, y, '@');
        GameSession.actionPressed = true;
        ticks(1);
        assertEquals('_', floor.tileAt(x, y));
    }

    @Test
    public void theSkillButtonFiresTheChosenSkillThenWaitsForItsCooldown() {
        player.applyTrait(4, game.getInventory());
        Skill shot = player.getStats().getActiveSkill();
        ticks(1);
        float mp = player.getMagicPoint();

        GameSession.skillPressed = true;
        ticks(1);
        assertEquals(mp - shot.getPower(), player.getMagicPoint(), player.getMagicPointRecovery());
        assertEquals(1, count(PlayerBullet.class));
        for (BaseNPC npc : floor.getNpcs()) if (npc instanceof PlayerBullet) assertSame(player, npc.getOwner());

        clock.addAndGet(1500);
        GameSession.skillPressed = true;
        ticks(1);
        assertEquals(Messages.translateFormat("{0}초후에스킬을다시사용할수있습니다", String.format("%.1f", (shot.getCooldown() - 1500 - SlotLayout.padding) / 1000f)),
                messages.get(messages.size() - 1));

        // Mana must exceed the cost.
        clock.addAndGet(shot.getCooldown());
        player.setMagicPoint(shot.getPower());
        GameSession.skillPressed = true;
        ticks(1);
        assertEquals(Messages.translate("매직포인트가부족합니다"), messages.get(messages.size() - 1));
    }

    private ScrollTrap trapUnderThePlayer() {
        ScrollTrap trap = new ScrollTrap();
        trap.setPositionFromTile(player.getTileFromPosition());
        floor.addTrap(trap);
        for (int i = 0; i < 3; i++) player.gainItem(DungeonHooks.itemFactoryProvider.get().createItem("축복스크롤"));
        return trap;
    }

    private int scrolls() {
        return player.getItems().getScrolls().size();
    }

    /** Off the trap's tile for a tick and back onto it. */
    private void stepOffAndBack(int[] d) {
        FloatPoint on = player.getPosition();
        player.setPosition(new FloatPoint(on.x + d[0] * DungeonHooks.scale, on.y + d[1] * DungeonHooks.scale));
        ticks(1);
        player.setPosition(on);
        ticks(1);
    }

    @Test
    public void aTrapFiresOncePerVisit() {
        int[] d = freeDirection(1);
        Trap trap = trapUnderThePlayer();
        int held = scrolls();
        ticks(1);
        assertTrue(trap.isTriggered());
        assertEquals(held - 1, scrolls());
        ticks(5);
        assertEquals(held - 1, scrolls());
        stepOffAndBack(d);
        assertEquals(held - 2, scrolls());
    }

    @Test
    public void aDisarmedTrapIsGoneAndAnEvadedOneStays() {
        int[] d = freeDirection(1);
        Trap trap = trapUnderThePlayer();
        int held = scrolls();
        player.getStats().trapDisarm.level = 10;
        ticks(1);
        assertEquals(Messages.translate("함정을해체했습니다"), messages.get(messages.size() - 1));
        assertFalse(floor.getTraps().contains(trap));
        int said = messages.size();
        stepOffAndBack(d);
        assertEquals(said, messages.size());
        assertEquals(held, scrolls());

        player.getStats().trapDisarm.level = 0;
        player.getStats().trapEvasion.level = 10;
        trap = trapUnderThePlayer();
        held = scrolls();
        stepOffAndBack(d);
        assertEquals(Messages.translate("함정을회피했습니다"), messages.get(messages.size() - 1));
        assertTrue(floor.getTraps().contains(trap));
        assertFalse(trap.isTriggered());
        assertEquals(held, scrolls());
    }

    @Test
    public void noSkillEscapesATeleportTrap() {
        player.getStats().trapDisarm.level = 10;
        player.getStats().trapEvasion.level = 10;
        TeleportTrap trap = new TeleportTrap();
        trap.setPositionFromTile(player.getTileFromPosition());
        floor.addTrap(trap);
        FloatPoint at = player.getPosition();
        int said = messages.size();
        // A teleport may land on the same tile now and then: a few tries.
        for (int i = 0; i < 5 && at.equals(player.getPosition()); i++) {
            trap.setPositionFromTile(player.getTileFromPosition());
            ticks(1);
        }
        assertTrue(trap.isTriggered());
        assertNotEquals(at, player.getPosition());
        assertEquals(said, messages.size());
    }
}
