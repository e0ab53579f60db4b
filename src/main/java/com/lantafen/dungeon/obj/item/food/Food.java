/*
 * Consumable item that supplies a translated kind label and whose consume hook does nothing of its
 * own.
 */
package com.lantafen.dungeon.obj.item.food;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.ConsumableItem;
import com.lantafen.gdx.Messages;

public class Food extends ConsumableItem {
  @Override
  public String getKindName() {
    return Messages.translate("음식");
  }

  @Override
  public void onConsume(Creature useActor) {}
}
