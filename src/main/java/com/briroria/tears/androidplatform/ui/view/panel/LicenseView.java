/*
 * Shows the open-source licenses string as HTML in an inflated scrolling text layout. A custom
 * movement method opens a tapped link with a view intent. On release it maps the touch point to a
 * text offset and looks for a URLSpan there, while other actions go to the normal link handling.
 */
package com.briroria.tears.androidplatform.ui.view.panel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lantafen.dungeon.jeon.a.R;

public class LicenseView extends ClosablePanel {
	public LicenseView(final Context context) {
		super(context);

		// The layout is inflated without a parent and then added, so tvContents is found among
		// this panel's children.
		this.addView(View.inflate(context, R.layout.view_scrolled_text, null));
		final TextView textView = (TextView) findViewById(R.id.tvContents);
		textView.setMovementMethod(new LinkMovementMethod() {
			@Override
			public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					int x = (int) event.getX();
					int y = (int) event.getY();

					// Touch coordinates are moved into the text's own space by removing padding
					// and adding scroll, then mapped to a line and a character offset.
					x -= widget.getTotalPaddingLeft();
					y -= widget.getTotalPaddingTop();

					x += widget.getScrollX();
					y += widget.getScrollY();

					Layout layout = widget.getLayout();
					int line = layout.getLineForVertical(y);
					int off = layout.getOffsetForHorizontal(line, x);

					URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

					// Every release returns true, so a release on plain text is consumed with no
					// action.
					if (link.length != 0) {
						// Only the first span at the offset is opened.
						URLSpan span = link[0];
						Uri uri = Uri.parse(span.getURL());

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(uri);
						context.startActivity(intent);
					}
					return true;
				}

				return super.onTouchEvent(widget, buffer, event);
			}
		});

		textView.setText(toSpanned(context.getString(com.briroria.tears.R.string.opensource_licenses)));
	}

	private Spanned toSpanned(String html) {
		// Android N and later use the overload that takes a mode, with legacy mode; older versions
		// use the one-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		} else {
			return Html.fromHtml(html);
		}
	}

	@Override
	public String getTitle() {
		return "OpenSource Licenses";
	}
}
