/*
 * A MagicalSeal whose drops are BerserkerField instances built with 10.0f, shown under its own id
 * and translated name.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.obj.npc.bullet.BerserkerField;
import com.lantafen.dungeon.obj.npc.bullet.MagicalField;
import com.lantafen.gdx.Messages;

public class MagicalSealAttackPointUp extends MagicalSeal {
	@Override
	public String getId() {
		return "PDE0a";
	}

	@Override
	MagicalField getMagicalField() {
		return new BerserkerField(10.0f);
	}

	@Override
	public String getName() {
		return Messages.translate("APU필드생성기");
	}
}
