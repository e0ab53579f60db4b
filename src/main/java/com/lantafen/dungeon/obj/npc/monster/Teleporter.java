/*
 * Defines a monster that answers hits by teleporting and sometimes throws a fan of four Stones.
 * The teleport runs in the Runnable from onHittedAfterAnimation, outside onMove. Its stones are
 * therefore held in fired and handed over on the next onMove together with what Yokai's onMove
 * returned. Each teleport either jumps behind the attacker, reflected through the attacker's
 * position, or moves to a passable tile the map finds near the attacker.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.TileMap;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.MapObject;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.bullet.Stone;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.geometry.GeoMath;
import com.lantafen.gdx.Messages;
import com.lantafen.tool.RandomUtils;
import com.lantafen.tool.ValueChecks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Teleporter extends Yokai {

	/**
	 * Stones from a teleport wait here until onMove passes them on and clears the list.
	 */
	private List<BaseNPC> fired = new ArrayList<>();

	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 0.3f;
	}

	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 0.2f;
	}

	@Override
	public String getId() {
		return "PYO1";
	}

	@Override
	public String getName() {
		return Messages.translate("구미호");
	}

	@Override
	public double getRotateAmount() {
		return 0.1;
	}

	@Override
	public String getSignature() {
		return "f";
	}

	@Override
	public void init(int level) {
		super.init(level);

		float adj = .8f;
		setSpeed(DungeonFormulas.getBaseSpeed() * adj);
		// Only the current hit points are halved here, after super.init has set them.
		setHitPoint(getHitPoint() * .5f);
	}

	@Override
	public Runnable onHittedAfterAnimation(Creature attackedFrom) {
		return () -> {
			// One randomRange(0, 2) result picks the jump behind the attacker; the rest pick the
			// tile search.
			if (RandomUtils.randomRange(0, 2) == 0) {
				teleportToPlayerBack(attackedFrom);
			} else {
				teleport(attackedFrom);
			}
		};
	}

	@Override
	public List<BaseNPC> onMove(CoreDungeon dungeon, Creature target) {
		List<BaseNPC> list = super.onMove(dungeon, target);

		// super.onMove may return null; a list is made only when there are stones to add.
		if (ValueChecks.isNotEmpty(fired)) {
			if (list == null) {
				list = new ArrayList<>();
			}
			list.addAll(fired);
			fired.clear();
		}

		return list;
	}

	List<BaseNPC> onTeleported(Creature target) {
		// Stones are thrown only when randomRange(0, 2) returns 0; otherwise the teleport adds
		// nothing.
		if (RandomUtils.randomRange(0, 2) != 0) {
			return null;
		}

		List<BaseNPC> list = new ArrayList<>();
		FloatPoint position = target.getPosition();
		FloatPoint currentPosition = this.getPosition();
		double degreeDiff = Math.atan2(position.y - currentPosition.y, position.x - currentPosition.x);

		// four stones spread 20 and 40 degrees to either side
		double[] degrees = new double[]{
					GeoMath.subtractAngles(degreeDiff, 0.6981317007977318),
					GeoMath.subtractAngles(degreeDiff, 0.3490658503988659),
					GeoMath.addAngles(degreeDiff, 0.3490658503988659),
					GeoMath.addAngles(degreeDiff, 0.6981317007977318),
		};

		for (int idx = 0; idx < degrees.length; ++idx) {
			Stone stone = new Stone();
			stone.init(this.getLevel());
			stone.setDegree(degrees[idx]);
			// Each stone starts two radii out along its own angle, so the fan opens from around
			// the body.
			stone.setPosition(new FloatPoint(currentPosition.x +
						(float) GeoMath.fastCos(degrees[idx]) * this.getRadius() * 2f,
						currentPosition.y + (float) GeoMath.fastSin(degrees[idx]) * getRadius() * 2f));
			list.add(stone);
		}

		return list;
	}

	List<BaseNPC> onTeleportedToPlayerBack(Creature target) {
		// Same chance and fan as onTeleported, aimed from the spot behind the target.
		if (RandomUtils.randomRange(0, 2) != 0) {
			return null;
		}

		List<BaseNPC> list = new ArrayList<>();
		FloatPoint position = target.getPosition();
		FloatPoint currentPosition = this.getPosition();
		double degreeDiff = Math.atan2(position.y - currentPosition.y, position.x - currentPosition.x);

		// four stones spread 20 and 40 degrees to either side
		double[] degrees = new double[]{
					GeoMath.subtractAngles(degreeDiff, 0.6981317007977318),
					GeoMath.subtractAngles(degreeDiff, 0.3490658503988659),
					GeoMath.addAngles(degreeDiff, 0.3490658503988659),
					GeoMath.addAngles(degreeDiff, 0.6981317007977318),
		};

		for (int idx = 0; idx < degrees.length; ++idx) {
			Stone stone = new Stone();
			stone.init(this.getLevel());
			stone.setDegree(degrees[idx]);
			stone.setPosition(new FloatPoint(currentPosition.x +
						(float) GeoMath.fastCos(degrees[idx]) * this.getRadius() * 2f,
						currentPosition.y + (float) GeoMath.fastSin(degrees[idx]) * getRadius() * 2f));
			list.add(stone);
		}

		return list;
	}

	void teleport(final Creature target) {
		TileMap map = place.get().getMap();
		FloatPoint position = target.getPosition();
		// The search starts at the target's tile; with no tile found the monster stays where it
		// was and throws nothing.
		FloatPoint tile = map.findTileNear(target.getTileFromPosition(), 100, true);
		if (tile == null) {
			return;
		}

		FloatPoint newPosition = MapObject.calcuratePositionFromTile(tile);
		setPosition(newPosition);
		// Faces the target from the new spot, so a fan thrown next is aimed at it.
		setDegree(Math.atan2(position.y - newPosition.y, position.x - newPosition.x));

		List<BaseNPC> teleported = onTeleported(target);
		if (ValueChecks.isNotEmpty(teleported)) {
			fired.addAll(teleported);
		}
	}

	void teleportToPlayerBack(final Creature target) {
		FloatPoint position = target.getPosition();
		FloatPoint currentPosition = this.getPosition();
		// Reflects this monster through the target: self (0,0) and target (10,0) give (20,0).
		FloatPoint newPosition = new FloatPoint(position.x - (currentPosition.x - position.x),
					position.y - (currentPosition.y - position.y));
		boolean failed = true;

		try {
			// Try moving
			setPosition(newPosition);

			// Every tile covered at the new position has to pass the check
			Iterator<FloatPoint> iterator = MapObject.calcurateTilesFromBounds(getBounds()).iterator();
			FloatPoint targetTile;
			// The loop ends with failed false only after every tile of the new bounds passed
			// isTilePassable. A blocked tile or any exception leaves failed true.
			do {
				if (!iterator.hasNext()) {
					failed = false;
					break;
				}
				targetTile = iterator.next();
			} while (place.get().isTilePassable(targetTile));
		} catch (Exception e) {
		}

		if (failed) {
			// Restores the position read before the move, so a failed jump leaves the monster in
			// place and throws nothing.
			setPosition(currentPosition);
			return;
		}
		setDegree(Math.atan2(position.y - newPosition.y, position.x - newPosition.x));

		List<BaseNPC> teleportedToBack = onTeleportedToPlayerBack(target);
		if (ValueChecks.isNotEmpty(teleportedToBack)) {
			fired.addAll(teleportedToBack);
		}
	}
}
