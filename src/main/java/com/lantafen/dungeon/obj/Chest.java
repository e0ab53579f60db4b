/*
 * Holds a chest's item ids and turns them into Item objects on the first loadItems call, using two
 * lookup functions the caller supplies. The result is cached, so later calls return the same list.
 * getKey supplies a fixed key through Keyed.
 */
package com.lantafen.dungeon.obj;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.function.Function;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class Chest extends MapObject implements Keyed {
  private List<String> itemIds;

  private List<Item> items;

  public Chest(List<String> itemIds) {
    this.itemIds = itemIds;
  }

  @Override public String getKey() { return "dungeon_obj_chest"; }

  public List<Item> loadItems(
      Function<Integer, Item> randomItemByPrice,
      Function<String, Item> itemByIdOrDefault) {
    // Once loaded, the list is reused, so any functions passed on later calls are ignored.
    if (items != null) return items;
    items = new ArrayList<>();
    int size = itemIds.size();
    for (int i = 0; i < size; i++) {
      String id = itemIds.get(i);
      if (id.startsWith("#random#")) {
        int price;
        // replace strips every "#random#", so "#random#50" gives price 50; an unparsable rest is
        // reported to errorConsumer and the price falls back to 1.
        try { price = Integer.parseInt(id.replace("#random#", "")); }
        catch (Exception e) { DungeonHooks.errorConsumer.accept(new Pair<>(null, e)); price = 1; }
        items.add(randomItemByPrice.apply(price));
      }
      else items.add(itemByIdOrDefault.apply(id));
    }
    return items;
  }
}
