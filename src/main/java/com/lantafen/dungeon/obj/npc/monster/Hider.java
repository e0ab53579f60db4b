/*
 * A Corruptor variant that fades out while it moves and becomes fully visible again when a player
 * or hero hits it, reporting its opacity through Fadeable. Its attack and defence are half the
 * parent's, and its hit points are halved after the parent's init.
 */
package com.lantafen.dungeon.obj.npc.monster;

import com.lantafen.dungeon.CoreDungeon;
import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.obj.Creature;
import com.lantafen.dungeon.obj.Fadeable;
import com.lantafen.dungeon.obj.npc.BaseNPC;
import com.lantafen.dungeon.obj.npc.hero.Hero;
import com.lantafen.dungeon.obj.player.Player;
import com.lantafen.gdx.Messages;

import java.util.List;

public class Hider extends Corruptor implements Fadeable {
	/**
	 * Opacity from 0 to 255. It starts fully opaque.
	 */
	private int alpha = 255;

	@Override
	public float getAttackPoint() {
		return super.getAttackPoint() * 0.5f;
	}

	@Override
	public int getCurrentShownAlpha() {
		return alpha;
	}

	@Override
	public float getDefencePoint() {
		return super.getDefencePoint() * 0.5f;
	}

	@Override
	public String getId() {
		return "PAP4";
	}

	@Override
	public String getName() {
		return Messages.translate("닌자");
	}

	@Override
	public double getRotateAmount() {
		return 0.1;
	}

	@Override
	public String getSignature() {
		return "n";
	}

	@Override
	public void init(int level) {
		super.init(level);
		setSpeed(DungeonFormulas.getBaseSpeed() * 0.5f);
		setHitPoint(getHitPoint() * 0.5f);
	}

	@Override
	public void onHitted(Creature attacker) {
		// Hits from any other attacker leave it faded.
		if (attacker instanceof Player || attacker instanceof Hero) {
			alpha = 255;
		}
	}

	@Override
	public List<BaseNPC> onMove(CoreDungeon dungeon, Creature target) {
		// The compound assignment truncates back to int, so 255 becomes 249 and then 244, and
		// repeated moves eventually reach 0.
		alpha *= 0.98f;
		if (alpha < 0) {
			alpha = 0;
		}
		return super.onMove(dungeon, target);
	}
}
