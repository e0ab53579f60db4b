/*
 * Shows a scrolling list of StatusEntry items, one row per entry, each pairing the entry's label
 * with the skill from getTrait and a button. The SimpleListView adapter reads the count and the
 * items from the items array and builds each row through buildRow. A row's button either runs the
 * entry's own action directly or, when the entry has none, posts onChoose with that entry through
 * owner.postUi.
 */
package com.briroria.tears.core.gdx.actor;

import com.lantafen.dungeon.obj.player.StatusEntry;
import com.lantafen.dungeon.obj.skill.Skill;
import com.lantafen.function.Consumer;
import com.lantafen.gdx.Messages;
import com.lantafen.gdx.drawable.ColoredBackground;
import com.lantafen.gdx.widget.SimpleListView;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.briroria.tears.core.SlotLayout;
import com.briroria.tears.core.gdx.DungeonApp;
import com.kotcrab.vis.ui.widget.Separator;
import com.kotcrab.vis.ui.widget.VisLabel;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

public class DispositionSettingView extends VisTable {

	private DungeonApp owner;
	/**
	 * Shared spacing unit, used for table padding, for the gap under the separator and
	 * description, and, tripled, for the button's inner padding.
	 */
	private float padding;
	
	public DispositionSettingView(final DungeonApp owner, final Array<StatusEntry> items, final Consumer<StatusEntry> onChoose){
		this.owner = owner;
		this.padding = SlotLayout.panelHeight;
		
		this.add(new SimpleListView(SlotLayout.panelHeight, new SimpleListView.Adapter() {
			
			@Override
			public Actor createView(final Object item) {
				// The cast expects items handed back from getItem, and those are StatusEntry
				// values from items.
				return buildRow((StatusEntry) item);
			}
			
			@Override
			public int getCount() {
				// The count is read from items on each call, so it follows the array's current
				// size.
				return items.size;
			}
			
			public StatusEntry itemAt(final int position) {
				return items.get(position);
			}
			
			@Override
			public Object getItem(final int position) {
				return itemAt(position);
			}

			public Actor buildRow(final StatusEntry entry) {
				final Skill skill = entry.getTrait();
				final Runnable runnable = entry.getAction();
				
				final VisTable row = new VisTable();
				row.pad(padding);
				row.setBackground(new ColoredBackground(owner.getShapeRenderer(), Color.WHITE));
				final VisTable skillInfo = new VisTable();
				skillInfo.add(new VisLabel(entry.getLabel() + " - " + skill.name)).expandX().fill();
				
				skillInfo.row();
				skillInfo.add(new Separator()).padBottom(padding).expandX().fill();
				skillInfo.row();
				final VisLabel descLabel = new VisLabel(skill.description);
				descLabel.setWrap(true);
				skillInfo.add(descLabel)
					.padBottom(padding).expandX().fill();
				skillInfo.row();
	
				final VisTable statTable = new VisTable();
				statTable.pad(padding);
				statTable.setBackground(new ColoredBackground(owner.getShapeRenderer(), Color.WHITE));
				// Three columns: a translated row heading, then the value at level 1 and at level
				// 10, matching the "1" and "10" header cells.
				statTable.add(new VisLabel(Messages.translate("레벨"))).fill();
				statTable.add(new VisLabel("1")).expandX();
				statTable.add(new VisLabel("10")).expandX();
				statTable.row();
				statTable.add(new VisLabel(Messages.translate("쿨타임"))).fill();
				statTable.add(new VisLabel("" + skill.cooldownForLevel(1) / 1000)).expandX();
				statTable.add(new VisLabel("" + skill.cooldownForLevel(10) / 1000)).expandX();
				statTable.row();
				statTable.add(new VisLabel(Messages.translate("마력소모"))).fill();
				// Power values are truncated to int, so 12.9 displays as 12.
				statTable.add(new VisLabel("" + (int)skill.powerForLevel(1))).expandX();
				statTable.add(new VisLabel("" + (int)skill.powerForLevel(10))).expandX();
				skillInfo.add(statTable).expandX().fill();
				skillInfo.row();
				
				row.add(skillInfo)
					.expandX().fill();
				// An empty cell of width padding separates the info column from the button.
				row.add()
					.width(padding);
				
				// The label follows the listener's branch: an entry with no action gets the first
				// key, and an entry with an action gets the second.
				final VisTextButton button = new VisTextButton(Messages.translate(runnable == null ? "선택" : "잠김"));
				button.addListener(new ChangeListener() {
					@Override
					public void changed(final ChangeEvent event, final Actor actor) {
						// With no action, the entry goes to onChoose, deferred through postUi
						// rather than called inside the change event; otherwise the entry's action
						// runs at once and onChoose is not called.
						if(runnable == null){
							owner.postUi(() -> notifyChosen(onChoose, entry));
						}else{
							runnable.run();
						}
					}
					
					private void notifyChosen(final Consumer<StatusEntry> notification, final StatusEntry chosen){
						notification.accept(chosen);
					}
				});
				button.pad(padding * 3F);
				row.add(button)
					.align(Align.center);
				
				return row;
			}
		})).expand().fill();
	}
	
}
