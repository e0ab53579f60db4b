/*
 * Protector that, while worn, gives the wearer an attack intent toward Bullet objects and
 * withdraws it when taken off.
 */
package com.lantafen.dungeon.obj.item.protector;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.bullet.Bullet;
import com.lantafen.gdx.Messages;

public class Shield extends Protector {
  @Override
  public String getKindName() {
    return Messages.translate("방패");
  }

  @Override
  public void onEquip(Creature equipActor) {
    equipActor.addAttackIntentTo(Bullet.class);
  }

  @Override
  public void onTakeOff(Creature equipActor) {
    // Undoes the intent added in onEquip; the two overrides must stay paired.
    equipActor.removeAttackIntentTo(Bullet.class);
  }
}
