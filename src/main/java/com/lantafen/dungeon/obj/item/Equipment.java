/*
 * Holds at most one worn item in each of five slots: shield, armor, greaves, trinket and weapon.
 * equip picks the slot by runtime type, takes off whatever is already in that slot through
 * unequip, then calls the new item's onEquip. unequip checks for curses, clears the matching slot,
 * calls onTakeOff and sends a message to DungeonHooks.lineConsumer. Slot membership is tested by
 * reference identity throughout.
 */
package com.lantafen.dungeon.obj.item;

import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.item.protector.Armor;
import com.lantafen.dungeon.obj.item.protector.Greaves;
import com.lantafen.dungeon.obj.item.protector.Shield;
import com.lantafen.dungeon.obj.item.protector.Trinket;
import com.lantafen.dungeon.obj.item.weapon.Weapon;
import com.lantafen.gdx.Messages;

public class Equipment {

    /**
     * 무기
     */
    private Weapon weapon;

    /**
     * 방패 
     */
    private Shield shield;

    /**
     * 갑옷
     */
    private Armor armor;

    /**
     * 악세서리 
     */
    private Trinket trinket;

    /**
     * 정강이 보호대
     */
    private Greaves greaves;

    public Equipment() {
        super();
    }

    public Weapon getWeapon() {
        return this.weapon;
    }

    /**
     * 장착 결과를 반환함
     * 
     * @param owner
     * @param equip
     * @return
     */
    public boolean equip(Creature owner, EquippableItem equip) {
        // An item that matches none of the five slot types leaves result false, so nothing is worn
        // and nothing is identified.
        boolean result = false;

        // The first instanceof that matches picks the slot, so the order of these checks decides
        // where an item that fits several types goes.
        if (equip instanceof Shield) {
            if (shield != null) {
                // The old item is taken off without force, so a cursed shield in the slot blocks
                // the swap. unequip prints its message, and the new shield is not worn.
                result = unequip(owner, this.shield, false);
            } else {
                result = true;
            }

            if (result) {
                this.shield = (Shield) equip;
                this.shield.onEquip(owner);
            }

        } else if (equip instanceof Armor) {
            if (this.armor != null) {
                result = unequip(owner, this.armor, false);
            } else {
                result = true;
            }

            if (result) {
                this.armor = (Armor) equip;
                this.armor.onEquip(owner);
            }

        } else if (equip instanceof Greaves) {
            if (this.greaves != null) {
                result = unequip(owner, this.greaves, false);
            } else {
                result = true;
            }

            if (result) {
                this.greaves = (Greaves) equip;
                this.greaves.onEquip(owner);
            }

        } else if (equip instanceof Trinket) {
            if (this.trinket != null) {
                result = unequip(owner, this.trinket, false);
            } else {
                result = true;
            }

            if (result) {
                this.trinket = (Trinket) equip;
                this.trinket.onEquip(owner);
            }

        } else if (equip instanceof Weapon) {
            if (this.weapon != null) {
                result = unequip(owner, this.weapon, false);
            } else {
                result = true;
            }

            if (result) {
                this.weapon = (Weapon) equip;
                this.weapon.onEquip(owner);
            }

        }

        // Wearing reveals the item. setKnown marks the kind as known, identify marks this item
        // identified, and getKnownName can then show its blessed or cursed state.
        if (result) {
            equip.setKnown(true);
            equip.identify();
        }

        return result;
    }

    /**
     * 유닛에서 장착을 해제.
     *
     * @param owner 장비 착용자
     * @param equip 해제할 장비
     * @param force 강제로 해제할것인지의 여부 (저주를 무시하고 파괴 메시지를 출력)
     * @return 해제 성공 여부
     */
    public boolean unequip(Creature owner, EquippableItem equip, boolean force) {

        // The curse check runs before the slot lookup, so a cursed item that is not worn still
        // gets the cannot-remove message and false.
        if (!force) {
            if (equip.isCursed()) {
                String message = Messages.translateFormat("{0}를벗을수없습니다", equip.getKnownName());
                DungeonHooks.lineConsumer.accept(message);
                return false;
            }
        }

        boolean result = false;

        // The slots are compared with ==, so only the same object counts. An item that is in no
        // slot gives false and prints no message.
        if (this.shield == equip) {
            this.shield.onTakeOff(owner);
            this.shield = null;
            result = true;

        } else if (this.armor == equip) {
            this.armor.onTakeOff(owner);
            this.armor = null;
            result = true;

        } else if (this.greaves == equip) {
            this.greaves.onTakeOff(owner);
            this.greaves = null;
            result = true;

        } else if (this.trinket == equip) {
            this.trinket.onTakeOff(owner);
            this.trinket = null;
            result = true;

        } else if (this.weapon == equip) {
            this.weapon.onTakeOff(owner);
            this.weapon = null;
            result = true;
        }

        if (result) {

            // With force true the message reports the item as destroyed instead of taken off.
            String message = Messages.translateFormat(force ? "{0}가파괴되었습니다" : "{0}를벗었습니다", equip.getKnownName());

            DungeonHooks.lineConsumer.accept(message);
        }

        return result;
    }

    /**
     * 장착중인 장비여부를 알아냄
     *
     * @param equip 장비 객체
     * @return 장착여부
     */
    public boolean isEquipped(EquippableItem equip) {
        // A null argument returns true whenever any slot is empty, because it compares equal to
        // that empty field.
        return equip == this.weapon || equip == this.shield || equip == this.greaves || equip == this.armor
                || equip == this.trinket;
    }

    public Shield getShield() {
        return this.shield;

    }

    public Armor getArmor() {
        return this.armor;

    }

    public Trinket getTrinket() {
        return this.trinket;
    }

    public boolean hasWeapon() {
        return this.weapon != null;
    }

    public boolean hasShield() {
        return this.shield != null;
    }

    public boolean hasArmor() {
        return this.armor != null;
    }

}
