/*
 * Drives the overlay's libGDX screens in a RunningGame through the base class's opened, find, tap,
 * closed and await helpers. Each test sets a static GameSession flag, or stands the player on an
 * object and presses action, then waits for a stage of the expected screen class showing a given
 * text. It taps widgets found by their text and checks the player once the screen has closed. The
 * helpers here walk scene2d trees: after steps to later siblings by z-index, and entry climbs from
 * a text to its DetailToggleItem. The last test checks ScreenManager on its own.
 */
package com.briroria.tears.core.gdx.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.briroria.tears.RunningGame;
import com.briroria.tears.core.GameSession;
import com.briroria.tears.engine.object.dungeon.DungeonScreen;
import com.briroria.tears.engine.object.dungeon.SkillChanger;
import com.briroria.tears.start.Matrix4Natives;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.dungeon.obj.item.weapon.Weapon;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.dungeon.obj.skill.SkillInfo;
import com.lantafen.dungeon.obj.skill.TimeBombSkill;
import com.lantafen.gdx.screen.ScreenLayer;
import com.lantafen.gdx.screen.ScreenManager;
import com.lantafen.gdx.widget.DetailToggleItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The overlay's screens, opened as the game opens them and worked by taps on their widgets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Matrix4Natives.class)
public class OverlayScreensTest extends RunningGame {

    /** The actor n places after this one in its parent (a table's next cells). */
    private static Actor after(Actor actor, int n) {
        // getZIndex is the actor's index among its parent's children, so adding n gives the child
        // n places later; going past the end throws.
        return actor.getParent().getChildren().get(actor.getZIndex() + n);
    }

    /** The inventory entry (subject and collapsible detail) whose subject shows that text. */
    private static Group entry(Stage stage, String subject) {
        // Climbs parents from the found text until a DetailToggleItem; the text must sit inside an
        // inventory entry.
        Actor actor = find(stage.getRoot(), subject);
        while (!(actor instanceof DetailToggleItem)) actor = actor.getParent();
        return (Group) actor;
    }

    /**
     * Returns the shown name of the first carried item whose internal name matches, or null when
     * none does.
     */
    private static String knownName(Player player, String name) {
        for (Item item : player.getItems().getAllItems()) if (item.getName().equals(name)) return item.getKnownName();
        return null;
    }

    private static List<String> carried(Player player) {
        List<String> names = new ArrayList<>();
        // Internal names, so checks stay the same whether an item is identified or not.
        for (Item item : player.getItems().getAllItems()) names.add(item.getName());
        return names;
    }

    @Test
    public void theSkillChangerOffersDispositionsAndThePickedOneGivesTheActiveSkill() throws Exception {
        DungeonScreen screen = (DungeonScreen) app.game.getCurrentScreen();
        Player player = app.game.getPlayer();
        // Nothing else on the floor may take the action first.
        screen.getFloor().getObjects().removeIf(object -> !(object instanceof SkillChanger));
        player.setPosition(screen.getFloor().getObjects().get(0).getPosition());
        GameSession.actionPressed = true;
        // The first row is 치밀 (code 6), the time bomb.
        tap(find(opened(DispositionScreen.class, "선택").getRoot(), "선택"));
        closed();
        // Choosing that row sets status type 6, makes the status active and gives a time bomb
        // skill at level 1.
        assertEquals(6, player.getStatusType());
        assertTrue(player.isStatusActive());
        assertTrue(player.getStats().getActiveSkill() instanceof TimeBombSkill);
        assertEquals(1, player.getStats().getActiveSkill().level);
    }

    @Test
    public void statPointsAreSpentAndApplied() throws Exception {
        Player player = app.game.getPlayer();
        // Values taken before the screen opens, so the checks compare against them.
        int strength = player.getStrength(), agility = player.getAgility();
        player.setStatPoints(3);
        GameSession.statusUpPressed = true;
        Stage stage = opened(StatPointScreen.class, "스테이터스적용");
        // The + button three cells after the 힘 label; two taps add 2 strength, and one tap on 민첩
        // adds 1 agility.
        Actor addStrength = after(find(stage.getRoot(), "힘"), 3);
        tap(addStrength);
        tap(addStrength);
        tap(after(find(stage.getRoot(), "민첩"), 3));
        tap(find(stage.getRoot(), "스테이터스적용"));
        closed();
        assertEquals(strength + 2, player.getStrength());
        assertEquals(agility + 1, player.getAgility());
        // All three points were spent.
        assertEquals(0, player.getStatPoints());
    }

    @Test
    public void skillPointsAreInvestedInTheChosenSkillUpToItsMaxLevel() throws Exception {
        Player player = app.game.getPlayer();
        // Two points are added, so the count afterwards is the starting value minus one.
        player.getStats().addSkillPoints(2);
        int points = player.getStats().getSkillPoints();
        SkillInfo skill = player.getStats().surpriseAttack1;
        // One level short of its max: one point fits, a second does not.
        skill.level = skill.maxLevel - 1;
        GameSession.skillUpPressed = true;
        Stage stage = opened(SkillSettingScreen.class, "선택스킬습득");
        // The skill's row, then its + button.
        Actor up = after(find(stage.getRoot(), skill.name).getParent(), 1);
        tap(up);
        tap(up);
        // The label two cells after the name shows +1, so the second tap was not counted.
        assertEquals("+ 1", ((Label) after(find(stage.getRoot(), skill.name), 2)).getText().toString());
        tap(find(stage.getRoot(), "선택스킬습득"));
        closed();
        assertEquals(skill.maxLevel, skill.level);
        // The level reaches the max, and only the one point is spent.
        assertEquals(points - 1, player.getStats().getSkillPoints());
    }

    @Test
    public void theBossBookUsedFromTheInventoryGivesTwoSkillPoints() throws Exception {
        Player player = app.game.getPlayer();
        // As the boss kill makes it, a blessed copy (the kill's bless() leaves a cursed one plain).
        Item book = app.game.getItemFactory().createItem("큰깨달음의책").bless().identify();
        // Bless is set to 1 after bless(), so the copy is blessed whatever it started as.
        book.setBless(1);
        player.getItems().add(book);
        int points = player.getStats().getSkillPoints();
        GameSession.itemPressed = true;
        Stage stage = opened(ItemInventoryScreen.class, book.getKnownName());
        // The subject is tapped before 사용 is found inside the same entry.
        tap(find(entry(stage, book.getKnownName()), book.getKnownName()));
        tap(find(entry(stage, book.getKnownName()), "사용"));
        closed();
        assertFalse(player.getItems().getAllItems().contains(book));
        // Using the book removes it and adds two skill points.
        assertEquals(points + 2, player.getStats().getSkillPoints());
    }

    @Test
    public void inventoryUsesDiscardsUnequipsEquipsAndEnhances() throws Exception {
        Player player = app.game.getPlayer();
        GameSession.itemPressed = true;
        // Names are looked up before the inventory opens, since the screen shows the known names.
        String potion = knownName(player, "해독포션"), scroll = knownName(player, "축복스크롤");
        Stage stage = opened(ItemInventoryScreen.class, potion);
        tap(find(entry(stage, potion), potion));
        // 사용 closes the inventory, then the potion is drunk.
        tap(find(entry(stage, potion), "사용"));
        closed();
        assertFalse(carried(player).contains("해독포션"));

        GameSession.itemPressed = true;
        stage = opened(ItemInventoryScreen.class, scroll);
        tap(find(entry(stage, scroll), scroll));
        // 버리기 removes the item while the inventory stays open, and the stage then shows the 버렸습니다
        // label.
        tap(find(entry(stage, scroll), "버리기"));
        assertFalse(carried(player).contains("축복스크롤"));
        assertTrue(find(stage.getRoot(), "버렸습니다") instanceof Label);

        Weapon weapon = player.getEquiped().getWeapon();
        // A cursed sword would stay on; this one is plain.
        weapon.setBless(0);
        tap(find(stage.getRoot(), "장비"));
        // The worn weapon's subject carries a yellow [E] in colour markup.
        Group sword = entry(stage, weapon.getKnownName() + " [#ffff00][E][]");
        // The entry's first child is its subject, which is tapped before its buttons are used.
        tap(sword.getChildren().first());
        tap(find(sword, "장비해제"));
        assertNull(player.getEquiped().getWeapon());
        tap(find(sword, "장비"));
        assertSame(weapon, player.getEquiped().getWeapon());
        // The first enhancement costs 5 aether and adds an effect.
        player.addBuffTime(7 - player.getBuffTime());
        tap(find(sword, "강화"));
        assertEquals(1, weapon.getEffectCount());
        assertEquals(2, player.getBuffTime());
        tap(find(stage.getRoot(), "닫기"));
        closed();
    }

    @Test
    public void theStatusSheetShowsThePlayerAndCloses() throws Exception {
        Player player = app.game.getPlayer();
        player.addBuffTime(37);
        GameSession.statusPressed = true;
        await(app.main::hasOverlay);
        // The status sheet opens from an Android view in the content layout before its libGDX
        // stage appears.
        tap(find(app.main.findViewById(android.R.id.content), "상태"));
        Stage stage = opened(StateScreen.class, "닫기");
        assertEquals(String.valueOf(player.getStrength()), ((Label) after(find(stage.getRoot(), "힘"), 1)).getText().toString());
        assertEquals(String.valueOf(player.getBuffTime()), ((Label) after(find(stage.getRoot(), "에테르"), 1)).getText().toString());
        tap(find(stage.getRoot(), "닫기"));
        closed();
    }

    /** A screen with a transition animation and nothing to draw. */
    private static ScreenLayer animatedLayer() {
        // A layer that reports modal false and animated true, and does nothing else.
        return new ScreenLayer() {
            public void resize(int width, int height) {}
            public void act() {}
            public boolean isModal() { return false; }
            public boolean isAnimated() { return true; }
            public void dispose() {}
            public void draw() {}
        };
    }

    @Test
    public void aManagerWithNoTransitionHandlersReplacesAnAnimatedScreen() throws Exception {
        // The manager runs without transition handlers; each setScreen must still take effect,
        // which await checks.
        ScreenManager manager = new ScreenManager();
        ScreenLayer first = animatedLayer(), second = animatedLayer();
        manager.setScreen(() -> first);
        await(() -> manager.getScreen() == first);
        manager.setScreen(() -> second);
        await(() -> manager.getScreen() == second);
    }
}
