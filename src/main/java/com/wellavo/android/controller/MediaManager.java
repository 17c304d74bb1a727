/*
 * Singleton that pauses the controller's audio component when one exists, then the current page's
 * components.
 */
package com.wellavo.android.controller;

/**
 * Silences the book: the background music and the media of the current page.
 */
public class MediaManager {
	private static final MediaManager instance = new MediaManager();

	public static MediaManager getInstance() {
		return instance;
	}

	public void stopAll() {
		BookController controller = BookController.getInstance();
		if (controller.getAudioComponent() != null) {
			controller.getAudioComponent().pause();
		}
		// Assumes that a current page exists when this is called.
		controller.getCurrentPage().pauseComponents();
	}
}
