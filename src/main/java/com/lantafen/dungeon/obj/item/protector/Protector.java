/*
 * Abstract base for worn items whose equip and take-off hooks do nothing unless a subclass, such
 * as Shield, overrides them.
 */
package com.lantafen.dungeon.obj.item.protector;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.EquippableItem;

public abstract class Protector extends EquippableItem {
  @Override
  public void onEquip(Creature equipActor) {}

  @Override
  public void onTakeOff(Creature equipActor) {}
}
