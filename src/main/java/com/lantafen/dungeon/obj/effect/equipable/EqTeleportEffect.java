/*
 * Takes every behaviour from TeleportEffect unchanged, adding no members.
 */
package com.lantafen.dungeon.obj.effect.equipable;

import com.lantafen.dungeon.obj.effect.TeleportEffect;

public class EqTeleportEffect extends TeleportEffect {
}
