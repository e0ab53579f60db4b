/*
 * Keeps carried items in one NamedList per kind, each labeled with a translated category name. add
 * and remove send an item to its list through the same chain of instanceof checks, and items of
 * any other kind are silently ignored. getAllItems joins every list into a new flat list, which
 * randomItem draws from. findScroll and randomScroll look only at the scroll list, and destroy
 * removes an item and then announces it through DungeonHooks.lineConsumer.
 */
package com.lantafen.dungeon.obj.item;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.item.food.Food;
import com.lantafen.dungeon.obj.item.potion.Potion;
import com.lantafen.dungeon.obj.item.protector.Armor;
import com.lantafen.dungeon.obj.item.protector.Gauntlets;
import com.lantafen.dungeon.obj.item.protector.Greaves;
import com.lantafen.dungeon.obj.item.protector.Helmet;
import com.lantafen.dungeon.obj.item.protector.Shield;
import com.lantafen.dungeon.obj.item.protector.Trinket;
import com.lantafen.dungeon.obj.item.scroll.Scroll;
import com.lantafen.dungeon.obj.item.weapon.Weapon;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;
import com.lantafen.tool.ValueChecks;

import java.util.ArrayList;
import java.util.List;

public class Inventory {

    private NamedList<Potion> potions;
    private NamedList<Scroll> scrolls;
    private NamedList<Food> foods;
    private NamedList<Weapon> weapons;
    private NamedList<Shield> shields;
    private NamedList<Armor> armors;
    private NamedList<Gauntlets> gauntlets;
    private NamedList<Greaves> greaves;
    private NamedList<Helmet> helmets;
    private NamedList<Trinket> trinkets;

    /**
     * Each label is translated once here, so later language changes do not rename the categories.
     */
    public Inventory() {
        this.potions = new NamedList<>(Messages.translate("포션"));
        this.scrolls = new NamedList<>(Messages.translate("스크롤"));
        this.foods = new NamedList<>(Messages.translate("음식"));
        this.weapons = new NamedList<>(Messages.translate("무기"));
        this.armors = new NamedList<>(Messages.translate("갑옷"));
        this.gauntlets = new NamedList<>(Messages.translate("장갑"));
        this.greaves = new NamedList<>(Messages.translate("신발"));
        this.helmets = new NamedList<>(Messages.translate("헬멧"));
        this.shields = new NamedList<>(Messages.translate("방패"));
        this.trinkets = new NamedList<>(Messages.translate("장신구"));
    }

    public NamedList<Weapon> getWeapons() {
        return weapons;
    }

    /**
     * Matches the real name (getName), not the name the player sees. Returns the first scroll that
     * matches, or null if none does.
     */
    public Scroll findScroll(String name) {

        for (Scroll one : this.scrolls.getItems()) {

            if (one.getName().equals(name)) {
                return one;
            }
        }

        return null;
    }

    /**
     * 인벤토리 해당 아이템 타입에 추가함
     *
     * @param item 아이템
     */
    public void add(Item item) {

        NamedList targetList;

        // The first instanceof that matches picks the list. Any other kind is dropped with no
        // message.
        if (item instanceof Potion) {
            targetList = this.potions;
        } else if (item instanceof Scroll) {
            targetList = this.scrolls;
        } else if (item instanceof Shield) {
            targetList = this.shields;
        } else if (item instanceof Armor) {
            targetList = this.armors;
        } else if (item instanceof Weapon) {
            targetList = this.weapons;
        } else if (item instanceof Trinket) {
            targetList = this.trinkets;
        } else if (item instanceof Food) {
            targetList = this.foods;
        } else if (item instanceof Gauntlets) {
            targetList = this.gauntlets;
        } else if (item instanceof Greaves) {
            targetList = this.greaves;
        } else if (item instanceof Helmet) {
            targetList = this.helmets;
        } else {
            return;
        }

        // The list is a raw type, so the compiler does not check that the item fits the list it
        // was routed to; the instanceof chain above is what keeps them matched.
        targetList.add(item);
    }

    public NamedList<Armor> getArmors() {
        return armors;
    }

    /**
     * 아이템을 파괴함
     *
     * @param item 파괴할 아이템
     */
    public void destroy(Item item) {
        // The item is removed first and then announced by its real name. The message is printed
        // even when the item was not in any list.
        remove(item);
        String message = Messages.translateFormat("{0}가파괴되었습니다", item.getName());
        DungeonHooks.lineConsumer.accept(message);
    }

    public NamedList<Shield> getShields() {
        return shields;
    }

    /**
     * 인벤토리 해당 아이템 타입에 제거함
     *
     * @param item 아이템
     */
    public void remove(Item item) {

        NamedList targetList;

        // This chain must stay in the same order as in add, or an item could be looked for in a
        // different list from the one it was stored in.
        if (item instanceof Potion) {
            targetList = this.potions;
        } else if (item instanceof Scroll) {
            targetList = this.scrolls;
        } else if (item instanceof Shield) {
            targetList = this.shields;
        } else if (item instanceof Armor) {
            targetList = this.armors;
        } else if (item instanceof Weapon) {
            targetList = this.weapons;
        } else if (item instanceof Trinket) {
            targetList = this.trinkets;
        } else if (item instanceof Food) {
            targetList = this.foods;
        } else if (item instanceof Gauntlets) {
            targetList = this.gauntlets;
        } else if (item instanceof Greaves) {
            targetList = this.greaves;
        } else if (item instanceof Helmet) {
            targetList = this.helmets;
        } else {
            return;
        }

        // Removes only the first element equal to item, and leaves the list unchanged if it is
        // absent.
        targetList.remove(item);
    }

    public NamedList<Trinket> getTrinkets() {
        return trinkets;
    }

    public NamedList<Potion> getPotions() {
        return potions;
    }

    public NamedList<Scroll> getScrolls() {
        return scrolls;
    }

    public Item randomItem() {

        // Builds a fresh combined list on each call, so the pick covers every category, with each
        // held item as one entry.
        List<Item> items = this.getAllItems();

        if (ValueChecks.isEmpty(items)) {
            return null;
        }

        // The index is drawn between 0 and size - 1, the bounds of the combined list. An empty
        // inventory returns null above instead.
        int index = RandomUtils.randomRange(0, items.size() - 1);

        return items.get(index);
    }

    public Scroll randomScroll() {

        // The size check and the pick both run while holding the lock on the scrolls NamedList. An
        // empty list returns null.
        synchronized (scrolls) {

            if (scrolls.size() < 1) {
                return null;
            }

            int index = RandomUtils.randomRange(0, scrolls.size() - 1);

            return scrolls.get(index);
        }
    }

    /**
     * 인벤토리의 모든 아이템을 수집
     *
     * @return
     */
    public List<Item> getAllItems() {
        // Fills the buffer in a fixed category order: potions, scrolls, foods, weapons, shields,
        // armors, gauntlets, greaves, helmets, trinkets. The lists themselves are not changed.
        List<Item> buffer = new ArrayList<>();

        if (this.potions.size() > 0) {
            buffer.addAll(this.potions.getItems());
        }

        if (this.scrolls.size() > 0) {
            buffer.addAll(this.scrolls.getItems());
        }

        if (this.foods.size() > 0) {
            buffer.addAll(this.foods.getItems());
        }

        if (this.weapons.size() > 0) {
            buffer.addAll(this.weapons.getItems());
        }

        if (this.shields.size() > 0) {
            buffer.addAll(this.shields.getItems());
        }

        if (this.armors.size() > 0) {
            buffer.addAll(this.armors.getItems());
        }

        if (this.gauntlets.size() > 0) {
            buffer.addAll(this.gauntlets.getItems());
        }

        if (this.greaves.size() > 0) {
            buffer.addAll(this.greaves.getItems());
        }

        if (this.helmets.size() > 0) {
            buffer.addAll(this.helmets.getItems());
        }

        if (this.trinkets.size() > 0) {
            buffer.addAll(this.trinkets.getItems());
        }

        return buffer;
    }
}
