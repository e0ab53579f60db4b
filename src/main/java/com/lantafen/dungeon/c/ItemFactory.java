/*
 * Loads item templates from the "items" XML stream into a map keyed by name, then hands out deep
 * copies of them, either by name or picked at random by rarity, and attaches random equipment
 * effects to items. The constructor calls loadItems, which rebuilds both the effect class pool and
 * the template map; every other method reads those two fields. Each copy goes through Java
 * serialization, keeps its template as origin and gets a random bless. Errors are passed to
 * DungeonHooks.errorConsumer instead of being thrown, so a failed load or copy shows up as missing
 * items or a null result.
 */
package com.lantafen.dungeon.c;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.effect.Effect;
import com.lantafen.dungeon.obj.effect.PassiveEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqAttackEnhanceEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqAttackEnhanceEffect1;
import com.lantafen.dungeon.obj.effect.equipable.EqAttackEnhanceEffect2;
import com.lantafen.dungeon.obj.effect.equipable.EqAttackEnhanceEffect3;
import com.lantafen.dungeon.obj.effect.equipable.EqAttackEnhanceEffect4;
import com.lantafen.dungeon.obj.effect.equipable.EqAttackEnhanceEffect5;
import com.lantafen.dungeon.obj.effect.equipable.EqAttackEnhanceEffect6;
import com.lantafen.dungeon.obj.effect.equipable.EqBerserkerFieldEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqBigSizeEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqCurePoisonEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqDarkEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqDefenceEnhanceEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqDefenceEnhanceEffect1;
import com.lantafen.dungeon.obj.effect.equipable.EqDefenceEnhanceEffect2;
import com.lantafen.dungeon.obj.effect.equipable.EqDefenceEnhanceEffect3;
import com.lantafen.dungeon.obj.effect.equipable.EqDefenceEnhanceEffect4;
import com.lantafen.dungeon.obj.effect.equipable.EqDefenceEnhanceEffect5;
import com.lantafen.dungeon.obj.effect.equipable.EqDefenceEnhanceEffect6;
import com.lantafen.dungeon.obj.effect.equipable.EqEnemyAttackDecreaseEffect1;
import com.lantafen.dungeon.obj.effect.equipable.EqEnemyAttackDecreaseEffect2;
import com.lantafen.dungeon.obj.effect.equipable.EqEnemyAttackDecreaseEffect3;
import com.lantafen.dungeon.obj.effect.equipable.EqEnemyDefenceDecreaseEffect1;
import com.lantafen.dungeon.obj.effect.equipable.EqEnemyDefenceDecreaseEffect2;
import com.lantafen.dungeon.obj.effect.equipable.EqEnemyDefenceDecreaseEffect3;
import com.lantafen.dungeon.obj.effect.equipable.EqEnemySpeedDecreaseEffect1;
import com.lantafen.dungeon.obj.effect.equipable.EqEnemySpeedDecreaseEffect2;
import com.lantafen.dungeon.obj.effect.equipable.EqEnemySpeedDecreaseEffect3;
import com.lantafen.dungeon.obj.effect.equipable.EqExplosionEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqHasteFieldEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqHealEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqMagicPointChargeEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqOffensivePowerEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqPoisonEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqProtectivePowerEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqRandomEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqRandomIdentifyEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqSpeedEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqTeleportEffect;
import com.lantafen.dungeon.obj.effect.equipable.EqUnderdogFieldEffect;
import com.lantafen.dungeon.obj.item.Item;
import com.lantafen.dungeon.obj.item.potion.Potion;
import com.lantafen.dungeon.obj.item.protector.Armor;
import com.lantafen.dungeon.obj.item.protector.Shield;
import com.lantafen.dungeon.obj.item.protector.Trinket;
import com.lantafen.dungeon.obj.item.scroll.Scroll;
import com.lantafen.dungeon.obj.item.weapon.Axe;
import com.lantafen.dungeon.obj.item.weapon.Sword;
import com.lantafen.dungeon.obj.item.weapon.Weapon;
import com.lantafen.dungeon.obj.item.weapon.Whip;
import com.lantafen.menu.ItemTypeEntry;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.Closeables;
import com.lantafen.tool.RandomUtils;
import com.lantafen.tool.ValueChecks;
import com.lantafen.tool.XmlDocument;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import org.w3c.dom.Element;

@SuppressWarnings("ConstantConditions")
public class ItemFactory {
    /**
     * Keyed by the raw name attribute from the XML, not the translated display name; the templates
     * stay here and callers only ever receive copies.
     */
    private Map<String, Item> itemsByName;
    /**
     * Pool for random effects; a draw picks one index with equal chance, and each class is built
     * through newInstance, so it needs an accessible no-argument constructor.
     */
    private List<Class<? extends Effect>> effectClasses;

    /**
     * inputFactory turns a resource name into a stream; this class only asks it for "items".
     */
    public ItemFactory(final Function1<String, InputStream> inputFactory) {
        loadItems(inputFactory);
    }

    /**
     * Deep copy through Java serialization, so Item and everything it references must be
     * Serializable. Failures are reported through the error consumer and give null.
     */
    private Item copyItem(final Item origin) {
        Item clone = null;

        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(origin);
            oos.flush();

            ois = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()));
            clone = (Item) ois.readObject();
        } catch (final Exception e) {
            DungeonHooks.errorConsumer.accept(new Pair<>(null, e));
        } finally {
            // Either stream can still be null here if the failure came before it was built, so
            // both are passed to the quiet close.
            Closeables.closeQuietly(new Object[]{oos, ois});
        }
        // A failed copy returns null before origin or bless is set.
        if (clone == null) return null;

        // The origin is the template from the map, so every copy of one template shares the same
        // origin.
        clone.setOrigin(origin);
        // randomRange(0, 2) minus one gives a bless of -1, 0 or 1, matching the inclusive upper
        // bound that the index draws below rely on.
        clone.setBless(RandomUtils.randomRange(0, 2) - 1);
        return clone;
    }

    /**
     * Keeps only the items that are an instance of one of types (when types is given), have rarity
     * at least the requested value and are of the normal type, then returns a copy of one survivor
     * chosen with equal chance, or null if none is left.
     */
    private Item pickRandomItem(final Collection<Item> source, final int rarity, final List<Class<? extends Item>> types) {
        final List<Item> temp = new ArrayList<>();
        // Filtering works on this separate list, so removing entries never touches the source
        // collection.
        temp.addAll(source);

        // Walking from the end means a removal never shifts an item that has not been checked yet.
        for (int i = temp.size() - 1; i > -1; --i) {
            final Item item = temp.get(i);
            // A null or empty types list turns the type filter off.
            if (ValueChecks.isNotEmpty(types)) {
                boolean typeChecked = false;
                for (int j = 0; j < types.size(); ++j) {
                    if (types.get(j).isInstance(item)) {
                        typeChecked = true;
                        break;
                    }
                }
                if (!typeChecked) {
                    temp.remove(item);
                    continue;
                }
            }
            // Asking for rarity 3 keeps items of rarity 3 or 5 and drops rarity 1; event and named
            // items never pass this check, so they are never picked at random.
            if (item.getRarity() >= rarity && item.getType().equals(Item.TYPE_NORMAL)) {
                continue;
            }
            temp.remove(item);
        }

        if (ValueChecks.isNotEmpty(temp)) {
            // The index runs from 0 to size - 1, so each survivor has the same chance.
            final int index = RandomUtils.randomRange(0, temp.size() - 1);
            return copyItem(temp.get(index));
        }

        return null;
    }

    /**
     * Draws effect classes with equal chance and retries after a failed instantiation, or when
     * passive effects are excluded and the draw is a PassiveEffect.
     */
    public Effect randomEffect(final boolean exceptPassiveEffects) {
        while (true) {
            try {
                final Effect effect = effectClasses.get(RandomUtils.randomRange(0, effectClasses.size() - 1)).newInstance();
                if (exceptPassiveEffects && effect instanceof PassiveEffect) {
                    continue;
                }
                return effect;
            } catch (final Exception e) {
                DungeonHooks.errorConsumer.accept(new Pair<>(null, e));
            }
        }
    }

    /**
     * Passes no types, so only the rarity filter and the normal-type filter apply.
     */
    public Item randomItem(final int rarity) {
        return pickRandomItem(itemsByName.values(), rarity, null);
    }

    /**
     * Expects the untranslated name attribute; an unknown name gives null, and so does a failed
     * copy.
     */
    public Item createItem(final String name) {
        final Item original = itemsByName.get(name);
        if (original != null) {
            return copyItem(original);
        }
        return null;
    }

    /**
     * frequencyPercent is used as a number of rounds: a value of 3 makes three draws and adds up
     * to three effects, while 0 or a negative value adds none.
     */
    public void addRandomEffects(final Item item, final int frequencyPercent) {
        for (int i = 0; i < frequencyPercent; ++i) {
            Effect effect = null;
            // Redraws while the draw is an EqAttackEnhanceEffect on a non-weapon, or an
            // EqDefenceEnhanceEffect on something that is neither Shield nor Armor.
            do {
                try {
                    effect = effectClasses.get(RandomUtils.randomRange(0, effectClasses.size() - 1)).newInstance();
                } catch (final Exception e) {
                    DungeonHooks.errorConsumer.accept(new Pair<>(null, e));
                }
            } while (effect != null && (effect instanceof EqAttackEnhanceEffect && !(item instanceof Weapon))
                     || (effect instanceof EqDefenceEnhanceEffect && !(item instanceof Shield) && !(item instanceof Armor)));
            if (effect != null) {
                item.addEffect(effect);
            }
        }
    }

    /**
     * Synchronized, and it replaces both fields with new objects, so a reload throws away every
     * earlier template and pool entry.
     */
    public synchronized void loadItems(final Function1<String, InputStream> inputFactory) {
        // All 37 classes are distinct, so each has a 1 in 37 chance per draw in randomEffect and
        // addRandomEffects.
        effectClasses = new ArrayList<>();
        effectClasses.add(EqHealEffect.class);
        effectClasses.add(EqMagicPointChargeEffect.class);
        effectClasses.add(EqTeleportEffect.class);
        effectClasses.add(EqSpeedEffect.class);
        effectClasses.add(EqOffensivePowerEffect.class);
        effectClasses.add(EqProtectivePowerEffect.class);
        effectClasses.add(EqRandomIdentifyEffect.class);
        effectClasses.add(EqCurePoisonEffect.class);
        effectClasses.add(EqBigSizeEffect.class);
        effectClasses.add(EqExplosionEffect.class);
        effectClasses.add(EqBerserkerFieldEffect.class);
        effectClasses.add(EqUnderdogFieldEffect.class);
        effectClasses.add(EqHasteFieldEffect.class);
        effectClasses.add(EqDarkEffect.class);
        effectClasses.add(EqRandomEffect.class);
        effectClasses.add(EqPoisonEffect.class);
        effectClasses.add(EqEnemyAttackDecreaseEffect1.class);
        effectClasses.add(EqEnemyAttackDecreaseEffect2.class);
        effectClasses.add(EqEnemyAttackDecreaseEffect3.class);
        effectClasses.add(EqEnemyDefenceDecreaseEffect1.class);
        effectClasses.add(EqEnemyDefenceDecreaseEffect2.class);
        effectClasses.add(EqEnemyDefenceDecreaseEffect3.class);
        effectClasses.add(EqEnemySpeedDecreaseEffect1.class);
        effectClasses.add(EqEnemySpeedDecreaseEffect2.class);
        effectClasses.add(EqEnemySpeedDecreaseEffect3.class);
        effectClasses.add(EqAttackEnhanceEffect1.class);
        effectClasses.add(EqAttackEnhanceEffect2.class);
        effectClasses.add(EqAttackEnhanceEffect3.class);
        effectClasses.add(EqAttackEnhanceEffect4.class);
        effectClasses.add(EqAttackEnhanceEffect5.class);
        effectClasses.add(EqAttackEnhanceEffect6.class);
        effectClasses.add(EqDefenceEnhanceEffect1.class);
        effectClasses.add(EqDefenceEnhanceEffect2.class);
        effectClasses.add(EqDefenceEnhanceEffect3.class);
        effectClasses.add(EqDefenceEnhanceEffect4.class);
        effectClasses.add(EqDefenceEnhanceEffect5.class);
        effectClasses.add(EqDefenceEnhanceEffect6.class);

        // The map is replaced before parsing starts, so a failure while reading the document
        // leaves it empty, or holding only the items parsed up to that point.
        itemsByName = new HashMap<>();
        try {
            // If opening or parsing the document fails, the outer catch reports it and no items
            // are loaded.
            final XmlDocument document = new XmlDocument(inputFactory.invoke("items"));

            // Each entry pairs a section element name in the document with the Item subclass that
            // is built for the item children of that section.
            final List<ItemTypeEntry> itemTypeEntryList = new ArrayList<>();
            itemTypeEntryList.add(new ItemTypeEntry("scroll", Scroll.class));
            itemTypeEntryList.add(new ItemTypeEntry("potion", Potion.class));
            itemTypeEntryList.add(new ItemTypeEntry("shield", Shield.class));
            itemTypeEntryList.add(new ItemTypeEntry("armor", Armor.class));
            itemTypeEntryList.add(new ItemTypeEntry("sword", Sword.class));
            itemTypeEntryList.add(new ItemTypeEntry("axe", Axe.class));
            itemTypeEntryList.add(new ItemTypeEntry("whip", Whip.class));
            itemTypeEntryList.add(new ItemTypeEntry("trinket", Trinket.class));
            for (final ItemTypeEntry itemTypeEntry : itemTypeEntryList) {
                final Element element = document.getElement(itemTypeEntry.name);
                final Element[] children = XmlDocument.getChildElements(element, "item");
                // A section is skipped, with no error, whenever ValueChecks.hasNullOrEmpty rejects
                // its children.
                if (ValueChecks.hasNullOrEmpty(children)) {
                    continue;
                }
                for (final Element child : children) {
                    // The try around each item means one bad item is reported and skipped without
                    // stopping the rest.
                    try {
                        final String name = child.getAttribute("name");
                        final Item item = itemTypeEntry.itemClass.newInstance();

                        // The type defaults to normal, and only an event or named value replaces
                        // it; any other value falls back to normal, which makes the item eligible
                        // for random picks.
                        String type = Item.TYPE_NORMAL;
                        try {
                            final String data = child.getAttribute("type");
                            if (ValueChecks.equalsAnyQuiet(data, new String[]{Item.TYPE_EVENT, Item.TYPE_NAMED})) {
                                type = data;
                            }
                        } catch (final Exception e) {
                            DungeonHooks.errorConsumer.accept(new Pair<>(null, e));
                        }
                        item.setType(type);

                        // Each numeric attribute starts from a default, and a value that fails to
                        // parse is reported while the default is kept.
                        int levelLimit = 0;
                        try {
                            final String data = child.getAttribute("levelLimit");
                            if (data != null) {
                                levelLimit = Integer.parseInt(data);
                            }
                        } catch (final Exception e) {
                            DungeonHooks.errorConsumer.accept(new Pair<>(null, e));
                        }
                        item.setLevelLimit(levelLimit);

                        // A default rarity of 1 means the item passes any random-pick request for
                        // rarity 1 or lower.
                        int rarity = 1;
                        try {
                            final String data = child.getAttribute("rarity");
                            if (data != null) {
                                rarity = Integer.parseInt(data);
                            }
                        } catch (final Exception e) {
                            DungeonHooks.errorConsumer.accept(new Pair<>(null, e));
                        }
                        item.setRarity(rarity);

                        int durability = 1;
                        try {
                            final String data = child.getAttribute("durability");
                            if (data != null) {
                                durability = Integer.parseInt(data);
                            }
                        } catch (final Exception e) {
                            DungeonHooks.errorConsumer.accept(new Pair<>(null, e));
                        }
                        item.setDurability(durability);

                        // Unlike the integer fields, solidity defaults to a small non-zero value.
                        float solidity = .01f;
                        try {
                            final String data = child.getAttribute("solidity");
                            if (data != null) {
                                solidity = Float.parseFloat(data);
                            }
                        } catch (final Exception e) {
                            DungeonHooks.errorConsumer.accept(new Pair<>(null, e));
                        }
                        item.setSolidity(solidity);

                        float attackAdj = 0;
                        try {
                            final String data = child.getAttribute("attackAdj");
                            // A blank value skips parsing and keeps 0 without reporting anything;
                            // the solidity and integer fields check only for null.
                            if (ValueChecks.isNotBlank(data)) {
                                attackAdj = Float.parseFloat(data);
                            }
                        } catch (final Exception e) {
                            DungeonHooks.errorConsumer.accept(new Pair<>(null, e));
                        }
                        item.setAttackAdj(attackAdj);

                        float defenceAdj = 0;
                        try {
                            final String data = child.getAttribute("defenceAdj");
                            if (ValueChecks.isNotBlank(data)) {
                                defenceAdj = Float.parseFloat(data);
                            }
                        } catch (final Exception e) {
                            DungeonHooks.errorConsumer.accept(new Pair<>(null, e));
                        }
                        item.setDefenceAdj(defenceAdj);

                        // The display name is translated, while the map key at the end stays the
                        // raw attribute.
                        item.setName(Messages.translate(name));

                        // Under the Korean default locale the kind name gets a Korean prefix; in
                        // any other locale it is the kind name alone.
                        item.setFalseName(Locale.getDefault().equals(Locale.KOREA)
                                ? "미개봉 " + item.getKindName()
                                : item.getKindName());

                        // The effects attribute lists fully qualified class names separated by
                        // "|", with "#embed#" standing for the obj package:
                        // "#embed#.effect.equipable.EqHealEffect" resolves to
                        // com.lantafen.dungeon.obj.effect.equipable.EqHealEffect.
                        final String effects = child.getAttribute("effects");
                        if (ValueChecks.isNotBlank(effects)) {
                            final String[] strings = effects
                                    .replace("#embed#", "com.lantafen.dungeon.obj")
                                    .split("\\|");
                            for (final String string : strings) {
                                //noinspection unchecked
                                final Class<? extends Effect> cls = (Class<? extends Effect>) Class.forName(string);
                                item.addEffect(cls.newInstance());
                            }
                        }

                        // The item is stored only after every step above has succeeded, and a
                        // later item with the same name attribute replaces an earlier one.
                        itemsByName.put(name, item);
                    } catch (final Exception e) {
                        DungeonHooks.errorConsumer.accept(new Pair<>(null, e));
                    }
                }
            }
        } catch (final Exception e) {
            // Catches failures outside the per-item handlers, such as a failure to open or read
            // the document.
            DungeonHooks.errorConsumer.accept(new Pair<>(null, e));
        }
    }
}
