/*
 * Dispatches an action on a map object by its type, taking the GameController from the action's
 * argument. Chests load their items through the item factory and open a picker that moves each
 * picked item to the player. Floor gates run the event named by the floor's prev or next key, or
 * move floors directly when that key is blank. Any other object handles the action itself through
 * onAction.
 */
package com.briroria.tears.core.gate;

import com.lantafen.dungeon.obj.Chest;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.FloorGate;
import com.lantafen.dungeon.obj.MapObject;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.tool.ValueChecks;
import com.lantafen.ui.Callback;
import com.briroria.tears.core.GameController;
import com.briroria.tears.engine.object.dungeon.DungeonScreen;
import com.briroria.tears.engine.object.dungeon.floor.Floor;

import java.util.List;

public class FloorGateHandler {
    /**
     * Used as the id loader for chest.loadItems: an id is resolved through randomItem, while a
     * name goes through createItem below.
     */
    private static Item findItemById(GameController game, Integer id) {
        return game.getItemFactory().randomItem(id);
    }

    private static Item findItemByName(GameController game, String name) {
        return game.getItemFactory().createItem(name);
    }

    /**
     * A null or blank floor key on either side fires no event. It clears the pending floor and
     * falls back instead to goToPreviousFloor for prev and goToNextFloor for next.
     */
    private void handleFloorGate(FloorGate gate, GameController game) {
        // Assumes the player is standing in a DungeonScreen; any other place makes this cast throw
        // ClassCastException.
        DungeonScreen screen = (DungeonScreen) game.getPlayer().getPlace();
        Floor floor = screen.getFloor();
        String eventKey;
        if (gate.getDirection() == FloorGate.FloorDirection.prev) {
            eventKey = floor.getPrevFloorKey();
            if (!ValueChecks.isNotBlank(eventKey)) {
                floor.clearPendingFloor();
                screen.goToPreviousFloor();
                return;
            }
        } else {
            eventKey = floor.getNextFloorKey();
            if (!ValueChecks.isNotBlank(eventKey)) {
                floor.clearPendingFloor();
                screen.goToNextFloor();
                return;
            }
        }
        // Reached only with a non-blank key. The event director runs it, and the pending floor is
        // not cleared on this path.
        game.getEventDirector().runEvent(eventKey);
    }

    private void offerItemChoices(Chest chest, GameController game) {
        // The list is raw and is shared with the callback below, which removes picked entries from
        // it.
        List items = chest.loadItems(
                (Integer id) -> findItemById(game, id),
                (String name) -> findItemByName(game, name));
        // The picker opens with every item checked. Each returned item goes to the player and
        // leaves the list, and the chest stays on the floor until the list is empty.
        game.getMessenger().pickItems(items.toArray(), true, new Callback<Object, Object>() {
            @Override
            public void onResult(Object obj) {
                Item item = (Item) obj;
                game.getPlayer().gainItem(item);
                items.remove(item);
                if (ValueChecks.isEmpty(items)) {
                    ((DungeonScreen) game.getPlayer().getPlace()).getFloor().removeObject(chest);
                }
            }
        });
    }

    public void handleAction(MapObject object, Creature creature, Object arg) {
        GameController game = GameController.asController(arg);
        if (object instanceof Chest) {
            offerItemChoices((Chest) object, game);
        } else if (object instanceof FloorGate) {
            handleFloorGate((FloorGate) object, game);
        } else {
            // Objects that are neither chests nor gates receive the same creature and argument
            // unchanged.
            object.onAction(creature, arg);
        }
    }
}
