/*
 * Equippable weapon holding an equip type and two slay multipliers, with equip and take-off hooks
 * that do nothing. Its invoke hook forwards to the equippable base only when a target exists.
 * Subclasses call it first and then spawn their own impacts.
 */
package com.lantafen.dungeon.obj.item.weapon;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.EquippableItem;
import com.lantafen.gdx.Messages;

public class Weapon extends EquippableItem {
  private WeaponEquipType weaponEquipType;
  private float beastSlayAdj;
  private float ghostSlayAdj;

  public float getBeastSlayAdj() {
    // Zero is read as unset, so the getter falls back to a neutral factor of 1 and never returns
    // 0.
    return beastSlayAdj != 0 ? beastSlayAdj : 1;
  }

  public float getGhostSlayAdj() {
    // Same fallback as the beast multiplier: an unset zero reads as 1.
    return ghostSlayAdj != 0 ? ghostSlayAdj : 1;
  }

  @Override
  public String getKindName() {
    return Messages.translate("무기");
  }

  public WeaponEquipType getWeaponEquipType() {
    return weaponEquipType;
  }

  @Override
  public void onEquip(Creature equipActor) {}

  @Override
  public void onInvoked(Creature actor, Creature target) {
    // With no target the base invoke is skipped, while subclass impact spawning still proceeds.
    if (target != null) {
      super.onInvoked(actor, target);
    }
  }

  @Override
  public void onTakeOff(Creature equipActor) {}

  public void setBeastSlayAdj(float beastSlayAdj) {
    this.beastSlayAdj = beastSlayAdj;
  }

  public void setGhostSlayAdj(float ghostSlayAdj) {
    this.ghostSlayAdj = ghostSlayAdj;
  }

  public void setWeaponEquipType(WeaponEquipType weaponEquipType) {
    this.weaponEquipType = weaponEquipType;
  }
}
