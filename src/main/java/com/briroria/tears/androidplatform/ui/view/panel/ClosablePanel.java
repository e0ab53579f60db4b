/*
 * Base for titled panels that hold a close callback; the callback is only stored here and returned
 * by the getter for others to run.
 */
package com.briroria.tears.androidplatform.ui.view.panel;

import android.content.Context;
import android.widget.RelativeLayout;

// Closable panel.
public abstract class ClosablePanel extends RelativeLayout {
	public ClosablePanel(Context context) {
		super(context);
	}

	public abstract String getTitle();

	private Runnable onClose;

	public Runnable getOnClose() {
		return onClose;
	}

	public void setOnClose(Runnable onClose) {
		this.onClose = onClose;
	}
}
