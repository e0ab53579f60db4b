/*
 * Abstract map-object base for traps: subclasses give a name and effect and call super.onAction
 * first, so triggered is set before any effect runs.
 */
package com.lantafen.dungeon.obj.trap;

import com.lantafen.annotation.NoOpfuscate;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.MapObject;

@NoOpfuscate
public abstract class Trap extends MapObject {
    /**
     * Starts false; onAction sets it and nothing here ever resets it.
     */
    private boolean triggered;

    public abstract String getName();

    public int getDifficulty() {
        return 0;
    }

    public int getDamage() {
        return 0;
    }

    public boolean isTriggered() {
        return this.triggered;
    }

    @Override
    public void onAction(Creature creature, Object userData) {
        this.triggered = true;
    }
}
