/*
 * Base for hostile NPCs. Construction marks players and heroes as attack targets, stats come
 * straight from the level's base formulas, and the default move approaches the target and spawns
 * nothing.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.dungeon.obj.npc.hero.Hero;

import java.util.List;

public abstract class Monster extends BaseNPC {
	/**
	 * Colour returned by the bosses' getInitialColor, for example Kali and Mist.
	 */
	public static final int COLOR_FOR_NAMED = 0xFFC127C4;

	public Monster() {
		addAttackIntentTo(Player.class);
		addAttackIntentTo(Hero.class);
	}

	@Override
	public int getApproachType() {
		return APPROACH_TYPE_TO_PLAYER_PARTY;
	}

	@Override
	public float getAttackPoint() {
		return DungeonFormulas.getBaseAttackPoint(getLevel());
	}

	@Override
	public float getDefencePoint() {
		return DungeonFormulas.getBaseDefencePoint(getLevel());
	}

	public abstract String getId();

	@Override
	public List<BaseNPC> onMove(CoreDungeon dungeon, Creature target) {
		approachTo(dungeon, target, 0.0f);
		// A null result means this move adds no NPCs, while shooting subclasses return a list
		// instead.
		return null;
	}
}
