package org.vudroid.core.models;

import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for vudroid's current-page model: the page shown, redrawing the views that show it
 * when it changes.
 */
public class CurrentPageModel {
	private final ArrayList<View> views = new ArrayList<View>();
	private int currentPageIndex;

	public void addEventListener(Object view) {
		views.add((View) view);
	}

	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	/**
	 * Redraws the views on every call, even when the index is unchanged, whereas vudroid's model
	 * notifies its listeners only when the index changes.
	 */
	public void setCurrentPageIndex(int currentPageIndex) {
		this.currentPageIndex = currentPageIndex;
		for (View view : views) {
			view.invalidate();
		}
	}
}
