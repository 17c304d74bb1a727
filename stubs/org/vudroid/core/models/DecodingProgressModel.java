package org.vudroid.core.models;

import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for vudroid's decoding progress model: whether a page is being rendered, redrawing the
 * views that follow it when that changes.
 */
public class DecodingProgressModel {
	private final ArrayList<View> views = new ArrayList<View>();
	private boolean decoding;

	public void addEventListener(Object view) {
		views.add((View) view);
	}

	public boolean isDecoding() {
		return decoding;
	}

	public void setDecoding(boolean decoding) {
		this.decoding = decoding;
		for (View view : views) {
			view.invalidate();
		}
	}
}
