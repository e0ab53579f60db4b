/*
 * Takes every behaviour from RandomIdentifyEffect unchanged, adding no members.
 */
package com.lantafen.dungeon.obj.effect.equipable;

import com.lantafen.dungeon.obj.effect.RandomIdentifyEffect;

public class EqRandomIdentifyEffect extends RandomIdentifyEffect {
}
