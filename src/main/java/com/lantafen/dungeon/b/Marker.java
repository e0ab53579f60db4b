/*
 * Declares an empty final class with no fields or methods, which cannot be subclassed.
 */
package com.lantafen.dungeon.b;

public final class Marker {
}
