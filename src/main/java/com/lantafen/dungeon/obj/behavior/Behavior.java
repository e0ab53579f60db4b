package com.lantafen.dungeon.obj.behavior;

/**
 * A multi-step action that the turn loop advances once per turn until it is done.
 */
public interface Behavior {
  boolean isDone();

  void update();

  boolean isCancelable();
}
