/*
 * Receives the end of a page flip, once per flip.
 */
package com.wellavo.android.view.pageflip;

/**
 * Called when a page flip ends.
 */
public interface FlipSettings {
	public void onFlipEnd();
}
