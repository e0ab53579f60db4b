package com.lantafen.ui;

/**
 * Receives each value the player picked, one call per value. B is named by the callers but never
 * returned.
 */
public interface Callback<A, B>
{
    void onResult(A value);
}
