/*
 * Function that computes a new value from the current one, a start time and the count of updates
 * so far.
 */
package com.lantafen.dungeon.effect;

public interface ValueChanger<T> {
    T change(T current, long startTime, int updates);
}
