/*
 * Abstract group under ShapeMonster adding no members; subclasses still implement getSignature.
 */
package com.lantafen.dungeon.obj.npc.monster;

public abstract class Darkness extends ShapeMonster {
}
