/*
 * Creates an Undead at the user's level and adds it to the party from the shared party provider.
 * The Undead is spawned on a tile next to the user, or on one found near them when no adjacent
 * tile is returned.
 */
package com.lantafen.dungeon.obj.skill;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonHooks;
import com.lantafen.dungeon.TileMap;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.hero.Undead;
import com.lantafen.geometry.FloatPoint;
import com.lantafen.gdx.Messages;

public class SummonSkill extends Skill {

	public SummonSkill() {
		name = Messages.translate("소환");
		description = Messages.translate("소환_설명");
		maxLevel = 1;
	}
	
	/**
	 * The dungeon is read from the user, not from the place argument that createAction receives.
	 */
	private static void summonUndead(Creature self) {
		CoreDungeon place = self.getPlace();
		Undead h = new Undead();
		h.init(self.getLevel());
		// The Undead joins the party before it is positioned and spawned.
		DungeonHooks.partyProvider.get().addHero(h);
		TileMap map = place.getMap();
		FloatPoint pos = map.findAdjacentTile(self.getTileFromPosition());
		if(pos == null) {
			// Used only when findAdjacentTile returns null; whatever this search returns is used
			// as the position.
			pos = map.findTileNear(self.getTileFromPosition(), 10, true);
		}
		h.setPositionFromTile(pos);
		self.getPlace().spawnMonster(h);
	}

	@Override
	public float powerForLevel(int level) {
		// Unlike the other skills, this counts 240 per full level: 840 at level 1.
		return 600 + 240 * level;
	}

	@Override
	public Runnable createAction(Creature self, CoreDungeon place) {
		return () -> summonUndead(self);
	}

	@Override
	public long cooldownForLevel(int level) {
		// Falls by 300 per level to a floor of 13000, which is reached at level 25.
		return Math.max(20000 - (level - 1) * 300, 13000);
	}

}
