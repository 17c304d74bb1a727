package org.vudroid.core.models;

import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for vudroid's decoding progress model: told when a page starts and ends rendering, it
 * redraws the views that follow it.
 */
public class DecodingProgressModel {
	private final ArrayList<View> views = new ArrayList<View>();

	public void addEventListener(Object view) {
		views.add((View) view);
	}

	public void setDecoding(boolean decoding) {
		for (View view : views) {
			view.invalidate();
		}
	}
}
