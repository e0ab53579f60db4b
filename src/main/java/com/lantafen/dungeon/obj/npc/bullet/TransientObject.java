package com.lantafen.dungeon.obj.npc.bullet;

/**
 * Marks an object without a will of its own that lives only until it has done its work.
 */
public interface TransientObject {
}
