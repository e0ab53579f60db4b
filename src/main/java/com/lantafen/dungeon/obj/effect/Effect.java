/*
 * Contract shared by every item effect: a label for the item, whether it can be used, and the
 * action run with the item, the user subj and another creature obj. It extends Serializable so
 * implementations can be serialized.
 */
package com.lantafen.dungeon.obj.effect;

import com.lantafen.annotation.NoOpfuscate;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.Item;

import java.io.Serializable;

@NoOpfuscate
public interface Effect extends Serializable {

    String describe(Item item);

    boolean isAvail(Item item);

    void onExecute(Item item, Creature subj, Creature obj);
}
