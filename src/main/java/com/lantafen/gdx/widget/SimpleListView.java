/*
 * Fills a SimpleListPane once, in the constructor, by passing each index below getCount through
 * getItem and then createView; later adapter changes never reach the list.
 */
package com.lantafen.gdx.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class SimpleListView<T> extends SimpleListPane {
	
	public static abstract class Adapter<T>{
		public abstract int getCount();
		public abstract T getItem(final int index);
		public abstract Actor createView(final T data);
	}

	public SimpleListView(float spacing, Adapter<T> adapter) {
		super(spacing);

		int max = adapter.getCount();

		for (int i = 0; i < max; ++i) {
			addItem(adapter.createView(adapter.getItem(i)));
		}
	}
	
}
