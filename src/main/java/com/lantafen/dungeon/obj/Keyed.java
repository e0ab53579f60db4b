/*
 * Gives an object a fixed string key through getKey.
 */
package com.lantafen.dungeon.obj;

public interface Keyed {
  String getKey();
}
