/*
 * Builds a status panel as a SimpleListPane holding three white-backed tables: level, experience
 * and gold; the seven base stats; and HP, MP, MP regeneration, attack and defense. Each value
 * label is created once from a GameState getter at construction, and no code here updates the
 * labels afterwards.
 */
package com.briroria.tears.core.gdx.actor;

import com.lantafen.dungeon.DungeonFormulas;
import com.lantafen.dungeon.b.Marker;
import com.lantafen.dungeon.model.GameState;
import com.lantafen.gdx.Messages;
import com.lantafen.gdx.drawable.ColoredBackground;
import com.lantafen.gdx.widget.SimpleListPane;
import com.lantafen.gdx.widget.WrappedLabels;
import com.badlogic.gdx.graphics.Color;
import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.core.gdx.DungeonApp;
import com.kotcrab.vis.ui.widget.VisTable;

public class StateView extends SimpleListPane {

	/**
	 * panelHeight serves both as the list pane's constructor argument and as each table's padding.
	 */
	public StateView(final DungeonApp owner, final GameState stats, final Marker marker){
		super(SlotLayout.panelHeight);
		final float padding = SlotLayout.panelHeight;
		// A fixed width for every heading column, so values line up across the three tables; for
		// example, slotWidth 2 gives 200 units.
		final float labelWidth = SlotLayout.slotWidth * 100f;
		
		// Tables appear in the pane in the order added: level, stats, points.
		addItem(buildLevelTable(owner, stats, padding, labelWidth));
		addItem(buildStatTable(owner, stats, padding, labelWidth));
		addItem(buildPointTable(owner, stats, padding, labelWidth));
	}
	
	/**
	 * Three rows: level, experience against the next level's threshold, and gold from getGold.
	 */
	private VisTable buildLevelTable(final DungeonApp owner, final GameState stats, final float padding, final float labelWidth){
		final VisTable levelTable = new VisTable();
		// Each table gets its own ColoredBackground drawn with the owner's ShapeRenderer.
		levelTable.setBackground(new ColoredBackground(owner.getShapeRenderer(), Color.WHITE));
		levelTable.pad(padding);
		levelTable.add(WrappedLabels.createLabel(Messages.translate("레벨"))).width(labelWidth).fill();
		// Headings keep the fixed labelWidth while values expand into the remaining width.
		levelTable.add(WrappedLabels.createLabel(stats.getLevel())).expandX().fill();
		levelTable.row();
		levelTable.add(WrappedLabels.createLabel(Messages.translate("경험포인트"))).width(labelWidth).fill();
		// Below the max level, the target shown is DungeonFormulas.experienceForLevel for the next level.
		// For example, at level 4 it uses experienceForLevel(5). At or above getMaxLevel the text "Max
		// Level" replaces it.
		levelTable.add(WrappedLabels.createLabel(stats.getExp() + " / " + 
				(stats.getLevel() < DungeonFormulas.getMaxLevel() ? (DungeonFormulas.experienceForLevel(stats.getLevel()+1)+" (Next Level)") : "Max Level"))).expandX().fill();
		levelTable.row();
		levelTable.add(WrappedLabels.createLabel(Messages.translate("에테르"))).width(labelWidth).fill();
		levelTable.add(WrappedLabels.createLabel(stats.getGold())).expandX().fill();
		return levelTable;
	}
	
	/**
	 * One heading and value row per stat, in the order strength, vitality, agility, evasion,
	 * intelligence, speed, luck, each read from its GameState getter.
	 */
	private VisTable buildStatTable(final DungeonApp owner, final GameState stats, final float padding, final float labelWidth){
		final VisTable statTable = new VisTable();
		statTable.setBackground(new ColoredBackground(owner.getShapeRenderer(), Color.WHITE));
		statTable.pad(padding);
		// Heading text comes from Messages.translate, so what is shown depends on the loaded
		// message set.
		statTable.add(WrappedLabels.createLabel(Messages.translate("힘"))).width(labelWidth).fill();
		statTable.add(WrappedLabels.createLabel(stats.getStrength())).expandX().fill();
		statTable.row();
		statTable.add(WrappedLabels.createLabel(Messages.translate("체력"))).width(labelWidth).fill();
		statTable.add(WrappedLabels.createLabel(stats.getVitality())).expandX().fill();
		statTable.row();
		statTable.add(WrappedLabels.createLabel(Messages.translate("민첩"))).width(labelWidth).fill();
		statTable.add(WrappedLabels.createLabel(stats.getAgility())).expandX().fill();
		statTable.row();
		statTable.add(WrappedLabels.createLabel(Messages.translate("회피"))).width(labelWidth).fill();
		statTable.add(WrappedLabels.createLabel(stats.getEvasion())).expandX().fill();
		statTable.row();
		statTable.add(WrappedLabels.createLabel(Messages.translate("지능"))).width(labelWidth).fill();
		statTable.add(WrappedLabels.createLabel(stats.getIntelligence())).expandX().fill();
		statTable.row();
		statTable.add(WrappedLabels.createLabel(Messages.translate("스피드"))).width(labelWidth).fill();
		statTable.add(WrappedLabels.createLabel(stats.getSpeed())).expandX().fill();
		statTable.row();
		statTable.add(WrappedLabels.createLabel(Messages.translate("행운"))).width(labelWidth).fill();
		statTable.add(WrappedLabels.createLabel(stats.getLuck())).expandX().fill();
		return statTable;
	}
	
	/**
	 * Five rows: HP and MP are shown as current over maximum, while regeneration, attack and
	 * defense are single values.
	 */
	private VisTable buildPointTable(final DungeonApp owner, final GameState stats, final float padding, final float labelWidth){
		final VisTable pointTable = new VisTable();
		pointTable.setBackground(new ColoredBackground(owner.getShapeRenderer(), Color.WHITE));
		pointTable.pad(padding);
		pointTable.add(WrappedLabels.createLabel(Messages.translate("히트포인트"))).width(labelWidth).fill();
		// For example, getHp 35 and getMaxHp 50 show as "35 / 50".
		pointTable.add(WrappedLabels.createLabel(stats.getHp() + " / " + stats.getMaxHp())).expandX().fill();
		pointTable.row();
		pointTable.add(WrappedLabels.createLabel(Messages.translate("매직포인트"))).width(labelWidth).fill();
		pointTable.add(WrappedLabels.createLabel(stats.getMp() + " / " + stats.getMaxMp())).expandX().fill();
		pointTable.row();
		pointTable.add(WrappedLabels.createLabel(Messages.translate("마력회복"))).width(labelWidth).fill();
		// The getMpRegen value is passed to createLabel as returned, with no formatting here.
		pointTable.add(WrappedLabels.createLabel(stats.getMpRegen())).expandX().fill();
		pointTable.row();
		pointTable.add(WrappedLabels.createLabel(Messages.translate("공격포인트"))).width(labelWidth).fill();
		pointTable.add(WrappedLabels.createLabel(stats.getAttackPower())).expandX().fill();
		pointTable.row();
		pointTable.add(WrappedLabels.createLabel(Messages.translate("방어포인트"))).width(labelWidth).fill();
		pointTable.add(WrappedLabels.createLabel(stats.getDefense())).expandX().fill();
		return pointTable;
	}
}
