/*
 * Takes every behaviour from UnderdogFieldEffect unchanged, adding no members.
 */
package com.lantafen.dungeon.obj.effect.equipable;

import com.lantafen.dungeon.obj.effect.UnderdogFieldEffect;

public class EqUnderdogFieldEffect extends UnderdogFieldEffect {
}
