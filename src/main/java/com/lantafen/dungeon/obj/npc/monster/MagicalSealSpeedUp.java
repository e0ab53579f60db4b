/*
 * A MagicalSeal whose drops are HasteField instances built with 10.0f, shown under its own id and
 * translated name.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.obj.npc.bullet.HasteField;
import com.lantafen.dungeon.obj.npc.bullet.MagicalField;
import com.lantafen.gdx.Messages;

public class MagicalSealSpeedUp extends MagicalSeal {
	@Override
	public String getId() {
		return "PDE0b";
	}

	@Override
	MagicalField getMagicalField() {
		return new HasteField(10.0f);
	}

	@Override
	public String getName() {
		return Messages.translate("SU필드생성기");
	}
}
