/*
 * Takes every behaviour from BerserkerFieldEffect unchanged, adding no members.
 */
package com.lantafen.dungeon.obj.effect.equipable;

import com.lantafen.dungeon.obj.effect.BerserkerFieldEffect;

public class EqBerserkerFieldEffect extends BerserkerFieldEffect {
}
