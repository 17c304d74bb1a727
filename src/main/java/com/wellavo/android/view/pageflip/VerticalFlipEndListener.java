/*
 * When a sub-page flip animation ends, hides the flip view, calls the settings' onFlipEnd unless
 * the view is layout-only or has no settings, and then restarts BookController's playback in every
 * case.
 */
package com.wellavo.android.view.pageflip;

import android.view.animation.Animation;

import com.wellavo.android.controller.BookController;

/**
 * Runs when a sub-page flip ends: hides the snapshot, then restarts playback.
 */
class VerticalFlipEndListener implements Animation.AnimationListener {
	final PageFlipVerticleView flipView;

	VerticalFlipEndListener(PageFlipVerticleView flipView) {
		this.flipView = flipView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		flipView.clearFlip();
		if (!flipView.layoutOnly && flipView.settings != null) {
			flipView.settings.onFlipEnd();
		}
		BookController.getInstance().startPlay();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
