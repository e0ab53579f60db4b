package com.lantafen.dungeon.obj.item;

import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.effect.Effect;
import com.lantafen.tool.ValueChecks;

import java.util.List;

/**
 * 착용할수 있는 아이템
 */
public abstract class EquippableItem extends Item {

    /**
     * 착용하였을 때 발동함
     *
     * @param owner
     */
    public abstract void onEquip(Creature owner);

    /**
     * 
     * 아이템 명시적인 사용시에 동작함
     * 
     * 파라메터 user => 아이템의 사용자
     * 파라메터 target => 아이템의 대상 
     *
     * @param user
     * @param target
     */
    public void onInvoked(Creature user, Creature target) {
        // Runs the effects in list order, and only those whose isAvail says yes. An empty or
        // missing list does nothing. Passive effects in the shown code return false here, so they
        // are skipped.
        List<Effect> effects = this.getEffects();
        if (ValueChecks.isNotEmpty(effects)) {
            for (Effect e : effects) {
                if (e.isAvail(this)) {
                    e.onExecute(this, user, target);
                }
            }
        }
    }

    /**
     * 착용을 해제하였을 때 발동함.
     *
     * @param from
     */
    public abstract void onTakeOff(Creature from);
}
