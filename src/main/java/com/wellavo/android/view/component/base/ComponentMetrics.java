/*
 * Declares reader methods for scale and opacity, plus a reset.
 */
package com.wellavo.android.view.component.base;

public interface ComponentMetrics {
	public float getScale();

	public float getOpacity();

	public void reset();
}
