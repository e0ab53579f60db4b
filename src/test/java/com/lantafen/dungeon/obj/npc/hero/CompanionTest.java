package com.lantafen.dungeon.obj.npc.hero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briroria.tears.NewGame;
import com.briroria.tears.core.GameSession;
import com.lantafen.dungeon.DungeonArea;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.effect.VisualEffect;
import com.lantafen.dungeon.effect.LinkEffect;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Barrier;
import com.lantafen.dungeon.obj.npc.hero.grade1.Healer;
import com.lantafen.dungeon.obj.npc.hero.grade1.Knight;
import com.lantafen.dungeon.obj.npc.hero.grade1.MartialArtist;
import com.lantafen.dungeon.obj.npc.monster.Bear;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The companions of a new game, brought down a floor with the player and ticked on a game
 * clock: they follow, fight, heal and shield, and the summon skill adds one.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanionTest extends NewGame {

    /** The party is the player and this companion; they go down a floor together, alone on it. */
    private Hero downWith(Class<? extends Hero> type) {
        game.applyHeroNames(Arrays.asList(type.getName()));
        screen.goToNextFloor();
        floor = screen.getFloor();
        floor.getNpcs().removeIf(npc -> !(npc instanceof Hero));
        floor.getTraps().clear();
        // Past the floor's entry pause.
        clock.addAndGet(5000);
        return game.getHeroes().get(0);
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) {
            clock.addAndGet(16);
            screen.updateFrame(0, 1);
        }
    }

    private float apart(BaseNPC npc) {
        return GeoMath.distance(npc.getPosition(), player.getPosition());
    }

    /** A bear on a free tile next to the companion, in the same room, so that it goes for the party. */
    private Bear bearBeside(Hero hero) {
        FloatPoint at = hero.getTileFromPosition(), tile = null;
        for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            FloatPoint next = new FloatPoint(at.x + d[0], at.y + d[1]);
            if (tile == null && floor.isFree((int) next.x, (int) next.y) && floor.roomIndexOf(next) == floor.roomIndexOf(at)
                    && !next.equals(player.getTileFromPosition())) tile = next;
        }
        Bear bear = new Bear();
        bear.init(player.getLevel());
        bear.setPositionFromTile(tile);
        screen.spawnMonster(bear);
        return bear;
    }

    /** Moves the companion to a free tile of a room with free tiles all round it. */
    private void intoARoom(Hero hero) {
        for (DungeonArea room : floor.getRooms())
            for (int y = room.y + 1; y < room.y + room.height - 1; y++)
                for (int x = room.x + 1; x < room.x + room.width - 1; x++)
                    if (floor.isFree(x, y) && floor.isFree(x + 1, y) && floor.isFree(x - 1, y) && floor.isFree(x, y + 1) && floor.isFree(x, y - 1)) {
                        hero.setPositionFromTile(new FloatPoint(x, y));
                        return;
                    }
    }

    @Test
    public void aCompanionFollowsThePlayerAcrossTheFloorAndFightsAMonster() {
        // A companion and a bear that meet head-on can keep pushing each other back, and a floor
        // may have no free row of six: such a floor is left for the next one down.
        assertTrue(followsAndFights() || followsAndFights() || followsAndFights());
        // The companion's kill pays the player nothing.
        assertEquals(0, player.getExperience());
    }

    /** False where the floor has no free row of six, or the bear outlives 600 ticks. */
    private boolean followsAndFights() {
        Hero fighter = downWith(MartialArtist.class);
        assertTrue(floor.getNpcs().contains(fighter));
        // Side by side at one end of a free row or column of a room, then the player is at the
        // other end: the companion comes after it.
        FloatPoint from = null, to = null;
        search:
        for (DungeonArea room : floor.getRooms())
            for (int y = room.y; y < room.y + room.height; y++)
                for (int x = room.x; x < room.x + room.width; x++)
                    for (int[] d : new int[][] {{1, 0}, {0, 1}}) {
                        boolean free = true;
                        for (int i = 0; i <= 5; i++) free &= room.containsCell(x + d[0] * i, y + d[1] * i) && floor.isFree(x + d[0] * i, y + d[1] * i);
                        if (free) {
                            from = new FloatPoint(x, y);
                            to = new FloatPoint(x + d[0] * 5, y + d[1] * 5);
                            player.setPositionFromTile(new FloatPoint(x + d[0], y + d[1]));
                            break search;
                        }
                    }
        if (from == null) return false;
        fighter.setPositionFromTile(from);
        ticks(1);
        player.setPositionFromTile(to);
        // A player entering another room refills the floor with monsters: none may come between.
        floor.getNpcs().removeIf(npc -> !(npc instanceof Hero));
        ticks(300);
        assertTrue(apart(fighter) <= 2.5f * DungeonHooks.scale);

        Bear bear = bearBeside(fighter);
        float hp = bear.getHitPoint();
        for (int i = 0; i < 600 && floor.getNpcs().contains(bear); i++) ticks(1);
        return bear.getHitPoint() < hp && !floor.getNpcs().contains(bear);
    }

    @Test
    public void theHealerMendsAHurtPlayerBesideIt() {
        Hero healer = downWith(Healer.class);
        player.setHitPoint(player.getMaxHitPoint() / 2);
        float hp = player.getHitPoint();
        clock.addAndGet(15000);
        ticks(1);
        // Its heal is 5 to 10 % of its own hit points, on top of the player's own recovery.
        assertTrue(player.getHitPoint() >= hp + (int) (healer.getHitPoint() * 0.05f));
        boolean linked = false;
        for (VisualEffect effect : screen.getEffects()) linked |= effect instanceof LinkEffect;
        assertTrue(linked);
    }

    @Test
    public void theKnightRaisesABarrierNearAMonsterThatFadesAway() {
        Hero knight = downWith(Knight.class);
        intoARoom(knight);
        bearBeside(knight);
        Barrier barrier = null;
        for (int i = 0; i < 300 && barrier == null; i++) {
            ticks(1);
            for (BaseNPC npc : floor.getNpcs()) if (npc instanceof Barrier) barrier = (Barrier) npc;
        }
        assertTrue(barrier != null);
        ticks(30);
        assertFalse(floor.getNpcs().contains(barrier));
    }

    @Test
    public void theSummonSkillAddsAnUndeadBesideThePlayer() {
        downWith(Knight.class);
        player.applyTrait(10, game.getInventory());
        GameSession.skillPressed = true;
        ticks(1);
        assertEquals(2, game.getHeroes().size());
        Hero undead = game.getHeroes().get(1);
        assertTrue(undead instanceof Undead);
        assertTrue(floor.getNpcs().contains(undead));
        assertTrue(apart(undead) < 2 * DungeonHooks.scale);
    }
}
