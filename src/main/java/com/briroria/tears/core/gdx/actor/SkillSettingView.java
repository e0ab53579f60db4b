/*
 * Builds a point-spending screen: a title with the remaining points, a scrolling column of four
 * skill sections, and a learn button at the bottom. Each skill row gets + and - buttons that move
 * single points between items.points and items.pointsAssigned, then call refreshRow to update the
 * title and that row's bonus label. No skill is changed here; the learn button only hands the
 * edited SkillPointLists to onChange.
 */
package com.briroria.tears.core.gdx.actor;

import com.lantafen.dungeon.obj.skill.SkillInfo;
import com.lantafen.function.Consumer;
import com.lantafen.gdx.Messages;
import com.lantafen.gdx.widget.BorderedGroup;
import com.lantafen.gdx.widget.MinHeightVisTextButton;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.core.gdx.DungeonApp;
import com.briroria.tears.core.gdx.screen.SkillPointLists;
import com.kotcrab.vis.ui.widget.Separator;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisScrollPane;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

import java.util.List;

/**
 * Spends skill points. items.points holds the unspent points and pointsAssigned maps each skill to
 * the points added to it. The learn button passes the mutated SkillPointLists to onChange.
 */
public class SkillSettingView extends VisTable {

	private DungeonApp owner;
	private VisLabel title;
	/**
	 * Every button handler and refreshRow share this instance, and all edits happen in place on
	 * it.
	 */
	private SkillPointLists items;
	private float padding;
	
	public SkillSettingView(final DungeonApp owner, final SkillPointLists items, final Consumer<SkillPointLists> onChange){
		this.owner = owner;
		this.items = items;
		this.padding = SlotLayout.panelHeight;
		
		// The title shows items.points as the remaining points. refreshRow rewrites it after every
		// + or - press.
		title = new VisLabel(Messages.translateFormat("{0}포인트를사용할수있습니다", items.points));
		add(title).pad(padding).expandX().fill();
		
		row();
		// Sections stack in the order active, combat, general, weapon, one for each
		// SkillPointLists list.
		final VerticalGroup vert = new VerticalGroup();
		vert.padLeft(padding * 2F).padRight(padding * 2F)
			.padTop(padding).padBottom(padding)
			.expand().fill();
		vert.addActor(buildSection(Messages.translate("액티브스킬"),
				items.activeSkills));
		vert.addActor(buildSection(Messages.translate("결투스킬"),
				items.combatSkills));
		vert.addActor(buildSection(Messages.translate("생존스킬"),
				items.generalSkills));
		vert.addActor(buildSection(Messages.translate("무기스킬"),
				items.weaponSkills));
		
		final VisScrollPane scrl = new VisScrollPane(vert);
		// Only vertical scrolling is on; with horizontal scrolling off, the content is sized to
		// the pane's width, so the wrapped labels wrap within it.
		scrl.setScrollingDisabled(true, false);
		add(scrl).expand().fill();
		
		row();
		final VisTextButton btn = new VisTextButton(Messages.translate("선택스킬습득"));
		btn.addListener(new ChangeListener() {
			
			@Override
			public void changed(final ChangeEvent event, final Actor actor) {
				// The same SkillPointLists instance the buttons changed is handed over, deferred through
				// postUi.
				owner.postUi(()->
					applyChange(onChange, items));
				
			}
			private void applyChange(final Consumer<SkillPointLists> notification, final SkillPointLists items) {
				notification.accept(items);
			}
		});
		add(btn)
			.height(SlotLayout.slotWidth * 30F)
			.pad(padding).expandX().fill();
	}
	
	/**
	 * Returns a bordered, padded three-column table for one list of skills: column one holds a row
	 * table with name, level, bonus and description, and columns two and three hold that skill's +
	 * and - buttons. Each skill's closures capture its own labels, so refreshRow touches only the
	 * row that was pressed.
	 */
	private Actor buildSection(final String secTitle, final List<SkillInfo> skills){
		final Container<BorderedGroup> container = new Container<>();
		container.padBottom(padding).fill();
		
		final BorderedGroup group = new BorderedGroup(Color.WHITE, null);
		group.pad(padding).fill();
		final VisTable content = new VisTable();
		content.pad(padding);
		group.setActor(content);
		
		content.add(new VisLabel(secTitle)).colspan(3).expandX().fill();
		content.row();
		content.add(new Separator()).colspan(3).padTop(padding).padBottom(padding * 3F).expandX().fill();
		content.row();
		
		// An empty list yields a section holding only its heading and separator.
		final int count = skills.size();
		for(int i = 0; i < count; i++){
			final VisTable row = new VisTable();
			final SkillInfo skill = skills.get(i);
			
			final VisLabel name = new VisLabel(skill.name);
			name.setWrap(true);
			// Name, level and bonus take 60, 20 and 20 percent of the row table's width.
			row.add(name).width(Value.percentWidth(0.6F, row)).fill();
			
			final VisLabel level = new VisLabel(skill.level + " / " + skill.maxLevel);
			level.setWrap(true);
			row.add(level).width(Value.percentWidth(0.2F, row)).fill();
			
			// Starts as "+ 0" in gray; refreshRow turns it white once a point is assigned.
			final VisLabel bonus = new VisLabel("+ 0", Color.GRAY);
			bonus.setWrap(true);
			row.add(bonus).width(Value.percentWidth(0.2F, row)).fill();
			
			row.row();
			final VisLabel desc = new VisLabel(skill.description);
			desc.setWrap(true);
			row.add(desc)
				.colspan(3).padTop(padding).padBottom(padding * 2F)
				.expandX().fill();
			
			content.add(row).expandX().padRight(padding).padBottom(padding).fill();
			
			// The value passed in is the new number of points assigned to this skill, shown as the
			// bonus.
			final Consumer<Integer> onChange = (v)-> refreshRow(level, skill, bonus, v);
			
			final MinHeightVisTextButton btnUp = new MinHeightVisTextButton("+", SlotLayout.slotWidth * 30f);
			btnUp.setWidth(SlotLayout.slotWidth * 50f);
			btnUp.addListener(new ChangeListener() {
				@Override
				public void changed(final ChangeEvent event, final Actor actor) {
					// A skill already at its max level never takes points.
					if(skill.level >= skill.maxLevel){
						return;
					}
					
					final Integer v = items.pointsAssigned.get(skill);
					final int points = (v == null ? 0 : v);
					// Adding needs at least one unspent point, and assigned points are capped at
					// the levels the skill has left.
					if(items.points <= 0 || points >= skill.maxLevel - skill.level){
						return;
					}
					
					// newLevel is a point count, not a level: at level 3 of 5, presses give 1 and
					// then 2, and a third press stops at the check above because 2 >= 5 - 3.
					final int newLevel = points + 1;
					items.pointsAssigned.put(skill, newLevel);
					// Every point moves between items.points and pointsAssigned, so their sum stays
					// constant. The - button does the reverse.
					items.points -= 1;
					onChange.accept(newLevel);
				}
			});
			content.add(btnUp)
				.width(SlotLayout.slotWidth * 50f).padRight(padding).padBottom(padding);
			
			final MinHeightVisTextButton btnDown = new MinHeightVisTextButton("-", SlotLayout.slotWidth * 30f);
			btnDown.setWidth(SlotLayout.slotWidth * 50f);
			btnDown.addListener(new ChangeListener() {
				@Override
				public void changed(final ChangeEvent event, final Actor actor) {
					// No entry means no points are assigned, so - does nothing; the branch below
					// removes an entry instead of storing zero.
					final Integer v = items.pointsAssigned.get(skill);
					if(v == null){
						return;
					}
	
					final int newLevel = v - 1;
					// For example, with one assigned point newLevel is 0, the entry is removed,
					// items.points grows by 1, and the bonus shows "+ 0" in gray.
					if(newLevel < 1){
						items.pointsAssigned.remove(skill);
					}else{
						items.pointsAssigned.put(skill, newLevel);
					}
					items.points += 1;
					onChange.accept(newLevel);
				}
			});
			content.add(btnDown)
				.width(SlotLayout.slotWidth * 50f).padBottom(padding);
			content.row();
		}
		
		container.setActor(group);
		return container;
	}
	
	/**
	 * Rewrites the shared title and one row's labels after a press. The level text is rebuilt from
	 * skill.level and maxLevel, which the buttons do not change, so only the title and bonus
	 * column differ afterwards.
	 */
	private void refreshRow(final VisLabel levelLabel, final SkillInfo skill, final VisLabel bonusLabel, final Integer bonus){
		title.setText(Messages.translateFormat("{0}포인트를사용할수있습니다", items.points));
		
		levelLabel.setText(skill.level + " / " + skill.maxLevel);
		
		bonusLabel.setText("+ " + bonus);
		bonusLabel.setColor(bonus > 0 ? Color.WHITE : Color.GRAY);
	}
}
