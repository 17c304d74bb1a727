/*
 * Singleton of flags: galleryOpen blocks page turns and is cleared whenever a page starts, and
 * reaching a section boundary switches auto-play off for the whole app.
 */
package com.wellavo.android.controller;

import com.wellavo.android.config.ScreenConfig;

/**
 * Decides whether pages may turn: not while the gallery is open.
 */
public class PlaybackController {
	private static final PlaybackController instance = new PlaybackController();
	public boolean galleryOpen = false;
	/** The activity was rotated for a page of the other orientation. */
	public boolean orientationChanged = false;

	public static PlaybackController getInstance() {
		return instance;
	}

	public boolean canTurnPage() {
		// Only the gallery flag is consulted; orientationChanged has no effect on turning.
		return !galleryOpen;
	}

	/**
	 * The section has no page further that way, so the book stops playing by itself.
	 */
	public void onBoundaryReached() {
		ScreenConfig.autoPlay = false;
	}

	/**
	 * A page started playing, so the gallery is closed.
	 */
	public void onPageStarted() {
		galleryOpen = false;
	}

	public void onGalleryOpened() {
		galleryOpen = true;
	}
}
