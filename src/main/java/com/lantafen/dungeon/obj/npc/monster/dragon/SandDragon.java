/*
 * Variant of BeastDragon that keeps its stats, speed and part forwarding. It lowers the explosion
 * count to 3 and builds four SandDragonArm parts instead of two BeastDragonArm parts.
 */
package com.lantafen.dungeon.obj.npc.monster.dragon;

import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.monster.part.SandDragonArm;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;

import java.util.List;

public class SandDragon extends BeastDragon {
	@Override
	public int getExplosionCount() {
		return 3;
	}

	@Override
	public String getId() {
		return "N8";
	}

	@Override
	public String getName() {
		return Messages.translate("샌드드래곤");
	}

	@Override
	public List<BaseNPC> initSubParts() {
		// Places two mirrored pairs at plus and minus BASE_ANGLE / 5 and BASE_ANGLE / 3 from the
		// heading. All four go into the inherited parts list, which movement, turning and defeat
		// notify.
		SandDragonArm arm = new SandDragonArm(this, GeoMath.BASE_ANGLE / 5.0 * -1.0);
		arm.init(getLevel());
		parts.add(arm);

		SandDragonArm arm2 = new SandDragonArm(this, GeoMath.BASE_ANGLE / 5.0);
		arm2.init(getLevel());
		parts.add(arm2);

		SandDragonArm arm3 = new SandDragonArm(this, GeoMath.BASE_ANGLE / 3.0);
		arm3.init(getLevel());
		parts.add(arm3);

		SandDragonArm arm4 = new SandDragonArm(this, GeoMath.BASE_ANGLE / 3.0 * -1.0);
		arm4.init(getLevel());
		parts.add(arm4);

		return getPartsAsNPC();
	}
}
