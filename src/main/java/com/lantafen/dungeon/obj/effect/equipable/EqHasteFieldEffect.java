/*
 * Takes every behaviour from HasteFieldEffect unchanged, adding no members.
 */
package com.lantafen.dungeon.obj.effect.equipable;

import com.lantafen.dungeon.obj.effect.HasteFieldEffect;

public class EqHasteFieldEffect extends HasteFieldEffect {
}
