/*
 * Holds one lazily created shared instance that carries a GestureDetector, which other code reads
 * through the public field. clear empties the item list when one exists.
 */
package com.wellavo.android.view.subpage;

import android.view.GestureDetector;

import java.util.ArrayList;

public class PageGestureManager {

	private static PageGestureManager instance;
	private ArrayList items;

	public GestureDetector gestureDetector = null;

	public static PageGestureManager getInstance() {
		if (instance == null) {
			instance = new PageGestureManager();
		}
		return instance;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	public void clear() {
		if (items != null) {
			items.clear();
		}
	}
}
