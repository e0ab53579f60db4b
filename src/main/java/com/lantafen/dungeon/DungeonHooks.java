/*
 * Static, reassignable hooks through which dungeon code reaches the rest of the program: the
 * party, item factory, flags, current dungeon, floor-clear check, choice menus, time, level, text
 * output and errors. Hooks without an initializer start as null and must be assigned before use.
 * The others default to standard-output printers or fixed values. scale turns pixel coordinates
 * into tile indices in CoreDungeon and sets the base speed.
 */
package com.lantafen.dungeon;

import com.lantafen.dungeon.c.ItemFactory;
import com.lantafen.dungeon.generator.Point;
import com.lantafen.dungeon.obj.Party;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.function.Consumer;
import com.lantafen.function.Supplier;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.menu.ActionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

public class DungeonHooks {

    public static Supplier<Party> partyProvider;
    public static Supplier<ItemFactory> itemFactoryProvider;
    public static Supplier<Map<String, Boolean>> flagsProvider;
    public static Function2<String, Integer, Boolean> floorClearedPredicate;
    public static Consumer<Pair<String, List<ActionItem>>> choicesConsumer;
    public static Supplier<CoreDungeon> currentDungeon;
    public static float scale = 1f;

    /**
     * Requires partyProvider to be set before first use.
     */
    public static Supplier<List<Pair<Point, Integer>>> tileCoordinatesProvider = () -> {
        // Each player's tile, truncated to ints, is paired with that player's sight range.
        List<Player> players = partyProvider.get().getPlayers();
        List<Pair<Point, Integer>> tileCoordinates = new ArrayList<>();

        for (Player player : players) {
            FloatPoint p = player.getTileFromPosition();
            tileCoordinates.add(new Pair<>(new Point((int)p.x, (int) p.y), Integer.valueOf(player.getSightRange())));
        }

        return tileCoordinates;
    };
    public static Supplier<Long> timeProvider = () -> System.currentTimeMillis();
    public static Supplier<Integer> levelProvider = () -> 1;
    public static Consumer<String> lineConsumer = s -> System.out.println(s);
    public static Consumer<String> messageConsumer2 = s -> System.out.println(s);
    /**
     * Prints the message, then the throwable's stack trace.
     */
    public static Consumer<Pair<String, Throwable>> errorConsumer = p -> { System.out.println(p.getFirst()); p.getSecond().printStackTrace(); };
}
