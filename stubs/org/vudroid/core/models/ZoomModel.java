package org.vudroid.core.models;

import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for vudroid's zoom model: the zoom of the shown page (1 fits the width, up to 4),
 * redrawing the views that show it when it changes.
 */
public class ZoomModel {
	private final ArrayList<View> views = new ArrayList<View>();
	private float zoom = 1;

	public void addEventListener(Object view) {
		views.add((View) view);
	}

	public float getZoom() {
		return zoom;
	}

	/**
	 * Redraws the views on every call, whereas vudroid's model notifies its listeners only when
	 * the zoom actually changes.
	 */
	public void setZoom(float zoom) {
		this.zoom = Math.max(1, Math.min(4, zoom));
		for (View view : views) {
			view.invalidate();
		}
	}
}
