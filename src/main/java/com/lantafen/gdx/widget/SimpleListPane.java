/*
 * A vertical list of actors in a VerticalGroup inside a VisScrollPane, where addItem appends each
 * actor below the last.
 */
package com.lantafen.gdx.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.kotcrab.vis.ui.widget.VisScrollPane;

public class SimpleListPane extends VisScrollPane {

	private VerticalGroup listGroup;
	private float spacing;

	public SimpleListPane(final float spacing) {
		super(new VerticalGroup());
		// Turns off x scrolling only, so the list scrolls vertically.
		this.setScrollingDisabled(true, false);

		this.spacing = spacing;
		this.listGroup = (VerticalGroup) getActor();
		this.listGroup.space(this.spacing);
		// Sides get twice the spacing, top and bottom once: spacing 5 gives 10 left and right, 5
		// above and below, and 5 between items.
		this.listGroup.padLeft(this.spacing * 2)
				.padRight(this.spacing * 2)
				.padTop(this.spacing)
				.padBottom(this.spacing)
				.expand().fill();

	}

	public void addItem(final Actor view) {
		listGroup.addActor(view);
	}
}
