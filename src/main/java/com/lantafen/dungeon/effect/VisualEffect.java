package com.lantafen.dungeon.effect;

/**
 * Each call advances the effect by one step, and a true result ends it.
 */
public interface VisualEffect {
    /**
     * Updates the effect status and returns true if finished or false if there are more updates to perform. This may change the appearance of the effect each time it is called, depending on the implementation.
     *
     * @return true - if finished or false if there are more updates to perform
     */
    boolean update();
}
