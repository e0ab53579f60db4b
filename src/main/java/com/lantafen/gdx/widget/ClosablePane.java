/*
 * Wraps any actor in a two-row VisTable: the actor expands and fills the top row, and a padded
 * close button of fixed height sits under it. Pressing the button only runs onClosed, so the
 * caller must remove or hide the pane.
 */
package com.lantafen.gdx.widget;

import com.lantafen.gdx.Messages;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.kotcrab.vis.ui.widget.VisTable;
import com.kotcrab.vis.ui.widget.VisTextButton;

public class ClosablePane extends VisTable {

	public ClosablePane(final Actor innerView, final float padding, final float closeButtonHeight,
			final Runnable onClosed) {

		super();
		this.add(innerView).expand().fill();
		this.row();

		VisTextButton button = new VisTextButton(Messages.translate("닫기"));
		button.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				onClosed.run();
			}
		});
		this.add(button).pad(padding).height(closeButtonHeight).fill();
	}
}
