package com.lantafen.dungeon.obj;

/**
 * Marks a boss: killing it clears the floor, and placement never drops it.
 */
public interface Boss {
}
