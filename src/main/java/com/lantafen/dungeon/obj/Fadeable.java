/*
 * Reports the alpha value an object is currently shown with.
 */
package com.lantafen.dungeon.obj;

public interface Fadeable {

    int getCurrentShownAlpha();
}
