/*
 * Stacks a row of tab buttons, a fixed gap, the selected panel and a close button vertically.
 * Clicking a tab highlights tabs by title and swaps its panel in at index 2. Every panel gets the
 * same onClose, which the close button also runs. initialSelect must be a valid index into panels,
 * or the first panel add fails.
 */
package com.briroria.tears.androidplatform.ui.view.panel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lantafen.android.ui.BorderedTextView;
import com.lantafen.android.util.DensityUtil;
import com.briroria.tears.androidplatform.ui.ClosableViews;

import java.util.List;

// Tabbed container for closable panels.
public class TabPanel extends LinearLayout {
	public TabPanel(final Context context, List<ClosablePanel> panels, int initialSelect, Runnable onClose) {
		super(context);

		final int margin = DensityUtil.dpToPx(context, 10);
		this.setOrientation(LinearLayout.VERTICAL);

		// add up top tab selector
		final LinearLayout tabs = new LinearLayout(context);
		tabs.setOrientation(HORIZONTAL);
		tabs.setPadding(margin, margin, margin, margin);

		this.addView(tabs);

		for (int i = 0; i < panels.size(); ++i) {
			final BorderedTextView tab = new BorderedTextView(context);
			ClosableViews.setSmallText(tab);

			final ClosablePanel panel = panels.get(i);
			// All panels share the one close callback given here.
			panel.setOnClose(onClose);

			final String title = panel.getTitle();
			tab.setText(title);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Weight 1 on each tab splits the row width evenly between tabs, while spacers take
			// none.
			params.weight = 1;
			tabs.addView(tab, params);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// update tab display
					for (int j = 0; j < tabs.getChildCount(); ++j) {
						// Highlighting matches by text, so two tabs with the same title light up
						// together.
						View btnView = tabs.getChildAt(j);
						if (btnView instanceof BorderedTextView) {
							((BorderedTextView) btnView).setHighlighted(((BorderedTextView) btnView)
								.getText().equals(title));
						}
					}

					// search for old panel
					for (int j = TabPanel.this.getChildCount() - 1; j > -1; --j) {
						// The shown panel is the only ClosablePanel child; removing it before
						// adding keeps one at a time, and clicking the current tab removes and
						// re-adds the same panel.
						View paneView = TabPanel.this.getChildAt(j);

						if (paneView instanceof ClosablePanel) {
							TabPanel.this.removeView(paneView);
							break;
						}
					}

					LayoutParams innerContentParams =
						new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					innerContentParams.weight = 1;
					// Index 2 puts the panel straight after the tab row and the gap below it.
					TabPanel.this.addView(panel, 2, innerContentParams);
				}
			});

			tab.setHighlighted(i == initialSelect);

			// Spacers go between tabs, not after the last one; three tabs give two spacers.
			if (i < panels.size() - 1) {
				View view = new View(context);
				LayoutParams layoutParams =
					new LayoutParams(margin, 1);
				layoutParams.weight = 0;
				tabs.addView(view, layoutParams);
			}
		}

		View view = new View(context);
		LayoutParams layoutParams = new LayoutParams(1, margin);
		layoutParams.weight = 0;
		// This gap becomes child index 1 after the tab row, which is why a clicked panel is
		// inserted at index 2.
		this.addView(view, layoutParams);

		LayoutParams inner = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		inner.weight = 1;
		// Weight 1 lets the panel fill the space left over after the tabs, the gap and the close
		// button.
		this.addView(panels.get(initialSelect), inner);
		LayoutParams close = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		close.weight = 0;
		this.addView(ClosableViews.createCloseButton(context, onClose), close);
	}
}
