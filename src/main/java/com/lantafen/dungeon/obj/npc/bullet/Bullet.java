package com.lantafen.dungeon.obj.npc.bullet;

/**
 * A projectile that flies on its own once fired.
 */
public abstract class Bullet extends Thrown {
}
