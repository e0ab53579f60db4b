package com.lantafen.dungeon.obj;

// Marker interface.
public interface Marked {

}
