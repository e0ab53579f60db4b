/*
 * A status effect's value and the clock time it ends.
 */
package com.lantafen.dungeon.obj;

public class TimedEffect {
  public float value;
  public long endTime;
}
