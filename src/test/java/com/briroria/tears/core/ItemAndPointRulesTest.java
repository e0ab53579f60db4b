package com.briroria.tears.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.briroria.tears.TileBitmapFactory;
import com.briroria.tears.androidplatform.AppEnvironment;
import com.briroria.tears.core.gdx.DungeonApp;
import com.lantafen.dungeon.b.ConsumableItemEntry;
import com.lantafen.dungeon.b.EquipItem;
import com.lantafen.dungeon.model.StatAllocation;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.dungeon.obj.item.food.Food;
import com.lantafen.dungeon.obj.item.protector.Gauntlets;
import com.lantafen.dungeon.obj.item.protector.Greaves;
import com.lantafen.dungeon.obj.item.protector.Helmet;
import com.lantafen.dungeon.obj.item.weapon.Weapon;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.function.Consumer;
import com.lantafen.gdx.Messages;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules behind the inventory's buttons and the stat points screen, on a new game without the overlay. */
@RunWith(RobolectricTestRunner.class)
public class ItemAndPointRulesTest {
    /**
     * Every text passed to showText, in call order; the tests only ask whether a message is among
     * them.
     */
    private final List<String> shown = new ArrayList<>();
    private GameController game;
    private Player player;
    /**
     * Stored by queueInventory, so it stays null until showItemMenu has run.
     */
    private Function0<List<Pair<String, List<EquipItem>>>> equipment;
    /**
     * Both are stored by queueChoice when requestStatBonus runs; applyStats applies whatever
     * allocation it is given.
     */
    private StatAllocation allocation;
    private Consumer<StatAllocation> applyStats;

    @Before
    public void newGame() {
        Application app = RuntimeEnvironment.getApplication();
        AppEnvironment.initialize(app);
        TileBitmapFactory.getInstance().setAssetManager(app.getAssets());
        game = new GameController(TileBitmapFactory.getInstance());
        // The overlay keeps what each screen would be opened with.
        DungeonApp overlay = new DungeonApp(null, null, null, null) {
            @Override
            public void queueInventory(Function0<List<Pair<String, List<ConsumableItemEntry>>>> consumables,
                    Function0<List<Pair<String, List<EquipItem>>>> equipables) {
                equipment = equipables;
            }

            @Override
            public void queueChoice(StatAllocation param, Consumer<StatAllocation> success) {
                allocation = param;
                applyStats = success;
            }
        };
        game.initialize(() -> overlay);
        // The && calls shown.add only for showText, and the ternary yields null on both branches,
        // so every proxied call returns null and showText's first argument is recorded.
        game.getMessenger().setView((GameView) Proxy.newProxyInstance(GameView.class.getClassLoader(), new Class<?>[] {GameView.class},
                (proxy, method, args) -> method.getName().equals("showText") && shown.add(args[0].toString()) ? null : null));
        player = game.getPlayer();
    }

    /** The sword's entry on the inventory's equipment tab. */
    private EquipItem sword() {
        game.showItemMenu();
        // Reopens the inventory and takes the first entry of the first group on the equipment tab,
        // which these tests treat as the sword.
        return equipment.invoke().get(0).getSecond().get(0);
    }

    @Test
    public void enhancingWantsTheAetherAndStopsAtTheRarity() {
        Weapon weapon = player.getEquiped().getWeapon();
        EquipItem sword = sword();
        // Adding 4 minus the current value sets the aether to exactly 4 from any start; for
        // example, 10 plus -6 gives 4.
        player.addBuffTime(4 - player.getBuffTime());
        // With 4 the request fails, leaves the aether at 4 and adds no effect, and the message
        // names 5 as the cost.
        assertFalse(sword.getOnRequestEnhance().invoke());
        assertEquals(4, player.getBuffTime());
        assertEquals(0, weapon.getEffectCount());
        assertTrue(shown.contains(Messages.translateFormat("이장비를강화하기위해서{0}에테르가필요합니다", 5)));

        // 4 plus 96 makes 100; one enhancement leaves 95, so it cost 5.
        player.addBuffTime(96);
        assertTrue(sword.getOnRequestEnhance().invoke());
        assertEquals(95, player.getBuffTime());
        // Rarity 1 allows one effect.
        assertFalse(sword.getOnRequestEnhance().invoke());
        assertEquals(95, player.getBuffTime());
        assertEquals(1, weapon.getEffectCount());
        assertTrue(shown.contains(Messages.translate("이장비는더이상강화될수없습니다")));
    }

    @Test
    public void wornOrCursedEquipmentStaysUntilTakenOff() {
        Weapon weapon = player.getEquiped().getWeapon();
        EquipItem sword = sword();
        // Refused while worn: the weapon stays among the items.
        assertFalse(sword.getOnRequestAbandon().invoke());
        assertTrue(player.getItems().getAllItems().contains(weapon));
        assertTrue(shown.contains(Messages.translate("장비하고있는아이템은버릴수없습니다")));

        // A bless value of -1 blocks taking it off; at 0 it comes off, and only then can it be
        // thrown away.
        weapon.setBless(-1);
        assertFalse(sword.getOnRequestTakeOff().invoke());
        assertSame(weapon, player.getEquiped().getWeapon());
        weapon.setBless(0);
        assertTrue(sword.getOnRequestTakeOff().invoke());
        assertTrue(sword.getOnRequestAbandon().invoke());
        assertFalse(player.getItems().getAllItems().contains(weapon));
    }

    @Test
    public void foodAndTheOtherProtectorsStayInTheInventoryUntilUsed() {
        // Each picked item is gained, and only the food is then consumed and removed.
        Food food = new Food();
        List<Item> picked = Arrays.asList(food, new Gauntlets(), new Greaves(), new Helmet());
        for (Item item : picked) player.gainItem(item);
        assertTrue(player.getItems().getAllItems().containsAll(picked));
        player.consume(food);
        assertFalse(player.getItems().getAllItems().contains(food));
    }

    @Test
    public void statPointsNotSpentStayWithThePlayer() {
        player.setStatPoints(3);
        int strength = player.getStrength();
        game.getMessenger().requestStatBonus();
        // Accepting the allocation exactly as queued changes neither the points nor the strength.
        applyStats.accept(allocation);
        assertEquals(3, player.getStatPoints());
        assertEquals(strength, player.getStrength());

        game.getMessenger().requestStatBonus();
        // What one press of 힘's + does.
        allocation.setPoints(2);
        allocation.setAllocatedStrength(1);
        applyStats.accept(allocation);
        assertEquals(2, player.getStatPoints());
        assertEquals(strength + 1, player.getStrength());
    }
}
