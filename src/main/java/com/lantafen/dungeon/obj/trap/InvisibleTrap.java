/*
 * Abstract base for hidden traps that pins both difficulty and damage to zero for every subclass.
 */
package com.lantafen.dungeon.obj.trap;

import com.lantafen.annotation.NoOpfuscate;

@NoOpfuscate
public abstract class InvisibleTrap extends Trap {
    /**
     * 비가시성 덫의 난이도는 항상 0
     */
    @Override
    public int getDifficulty() {
        return 0;
    }

    @Override
    public int getDamage() {
        return 0;
    }
}
