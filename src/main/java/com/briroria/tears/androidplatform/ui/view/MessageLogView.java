/*
 * Shows a scrolling list of HTML-formatted messages with the newest at the bottom, backed by a
 * linked list that the inline adapter reads directly. The constructor copies an optional starting
 * queue. append posts each addition to the view's queue, and there it adds, trims to 30 and
 * notifies the adapter, so the list and the adapter change together.
 */
package com.briroria.tears.androidplatform.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briroria.tears.core.SlotLayout;

import java.util.LinkedList;

public class MessageLogView extends ListView {
	/**
	 * 표시되는 메시지들.
	 */
	LinkedList<CharSequence> messages = new LinkedList<CharSequence>();

	BaseAdapter adapter;

	public MessageLogView(Context context, LinkedList<CharSequence> queue) {
		super(context);

		if (queue != null) {
			// A null queue starts the log empty; otherwise the items are copied in, not the list
			// object itself.
			this.messages.addAll(queue);
		}

		setDivider(null);
		setDividerHeight(0);
		setPadding(0, 0, 0, 0);
		// ALWAYS_SCROLL moves the list to the last row whenever the data changes, so each append
		// shows the newest message.
		setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		adapter = new BaseAdapter() {
			public CharSequence getMessage(int position) {
				return messages.get(position);
			}

			@Override
			public int getCount() {
				return messages.size();
			}

			@Override
			public Object getItem(int position) {
				return getMessage(position);
			}

			@Override
			public long getItemId(int position) {
				// Row ids are positions, so they shift whenever the oldest entries are trimmed.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reused rows skip creation, but text size, gravity and layout params are set
				// again on every call.
				if (convertView == null) {
					convertView = new TextView(parent.getContext());
					convertView.setPadding(0, 0, 0, 0);
				}

				TextView textView = (TextView) convertView;
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, SlotLayout.scaleValue(11));
				textView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				// Each message is parsed as HTML on every bind, so markup in a message renders as
				// formatting.
				textView.setText(Html.fromHtml(messages.get(position).toString()));
				return textView;
			}
		};

		this.setAdapter(adapter);
	}

	/**
	 * Append text to this message board, keeping only the latest 30 entries.
	 *
	 * @param text
	 * Text to append.
	 */
	public void append(final CharSequence text) {
		// Posting runs the change on the view's UI thread, so callers on other threads don't touch
		// the list while the adapter reads it.
		post(new Runnable() {
			@Override
			public void run() {
				messages.addLast(text);
				// With 30 items, adding a 31st removes the oldest and leaves 30.
				while (messages.size() > 30)
					messages.removeFirst();
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public LinkedList<CharSequence> getMessages() {
		return messages;
	}
}
