package com.lantafen.dungeon.obj.item.weapon;

/**
 * How a weapon is held. Only Weapon stores it, and no code reads a value yet, so no constants are
 * declared.
 */
public enum WeaponEquipType {
}
