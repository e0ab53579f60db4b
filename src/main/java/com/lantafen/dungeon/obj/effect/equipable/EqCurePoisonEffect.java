/*
 * Takes every behaviour from CurePoisonEffect unchanged, adding no members.
 */
package com.lantafen.dungeon.obj.effect.equipable;

import com.lantafen.dungeon.obj.effect.CurePoisonEffect;

public class EqCurePoisonEffect extends CurePoisonEffect {
}
