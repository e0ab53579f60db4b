/*
 * A Teleporter boss with 0.3 times its parent's attack, 1.2 times its defence and 60 times the
 * base hit points. After an ordinary teleport it fires a full ring of 18 Stones, and after a
 * teleport to the player's back it fires a fan of 4. Both volleys are laid out around the
 * direction of the target, and each Stone starts two radii out along its heading.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Boss;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Stone;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;

import java.util.ArrayList;
import java.util.List;

public class Mist extends Teleporter implements Boss {
	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 0.3f;
	}

	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 1.2f;
	}

	@Override
	public String getId() {
		return "N4";
	}

	@Override
	public int getInitialColor() {
		return Monster.COLOR_FOR_NAMED;
	}

	@Override
	public String getName() {
		return Messages.translate("미스트");
	}

	@Override
	public double getRotateAmount() {
		return 0.1;
	}

	@Override
	public String getSignature() {
		return "M";
	}

	@Override
	public void init(int level) {
		super.init(level);
		// The maximum is 60 times the base max hit points. It is set after super.init and followed by
		// cureHitPointAll so that current hit points match.
		setMaxHitPoint(DungeonFormulas.getBaseMaxHitPoint(level) * 30 * 2);
		cureHitPointAll();
	}

	@Override
	List<BaseNPC> onTeleported(Creature target) {
		List<BaseNPC> newGuys = new ArrayList<BaseNPC>();

		FloatPoint playerPosition = target.getPosition();
		FloatPoint position = getPosition();
		double playerDegree = Math.atan2(playerPosition.y - position.y, playerPosition.x - position.x);

		// 2 * PI / 18 is about 0.349 radians, or 20 degrees, so i = 0 points at the target and i =
		// 9 points directly away from it.
		double diffDegree = (2 * Math.PI) / 18;
		double[] degrees = new double[18];
		for (int i = 0; i < degrees.length; i++) {
			degrees[i] = GeoMath.subtractAngles(playerDegree, i * diffDegree);
		}

		for (int i = 0; i < degrees.length; i++) {
			Stone s = new Stone();
			// Removes Monster from the Stone's attack intents before init, as NeatTurret does for
			// its shots.
			s.removeAttackIntentTo(Monster.class);
			s.init(getLevel());
			s.setDegree(degrees[i]);
			// Each Stone starts two radii out along its own heading.
			s.setPosition(new FloatPoint(position.x + (float) GeoMath.fastCos(degrees[i]) * getRadius() * 2.0f,
					position.y + (float) GeoMath.fastSin(degrees[i]) * getRadius() * 2.0f));

			newGuys.add(s);
		}
		return newGuys;
	}

	@Override
	List<BaseNPC> onTeleportedToPlayerBack(Creature target) {
		List<BaseNPC> newGuys = new ArrayList<BaseNPC>();

		FloatPoint playerPosition = target.getPosition();
		FloatPoint position = getPosition();
		double playerDegree = Math.atan2(playerPosition.y - position.y, playerPosition.x - position.x);

		// spread of 20 and 40 degrees on each side of the target direction
		double[] degrees = new double[4];
		degrees[0] = GeoMath.subtractAngles(playerDegree, 0.6981317007977318);
		degrees[1] = GeoMath.subtractAngles(playerDegree, 0.3490658503988659);
		degrees[2] = GeoMath.addAngles(playerDegree, 0.3490658503988659);
		degrees[3] = GeoMath.addAngles(playerDegree, 0.6981317007977318);

		// Index order runs from 40 degrees on one side to 40 degrees on the other. The 0.349
		// offset is the same 20-degree step as in the ring.
		for (int i = 0; i < degrees.length; i++) {
			Stone s = new Stone();
			s.removeAttackIntentTo(Monster.class);
			s.init(getLevel());
			s.setDegree(degrees[i]);
			s.setPosition(new FloatPoint(position.x + (float) GeoMath.fastCos(degrees[i]) * getRadius() * 2.0f,
					position.y + (float) GeoMath.fastSin(degrees[i]) * getRadius() * 2.0f));
			newGuys.add(s);
		}
		return newGuys;
	}
}
