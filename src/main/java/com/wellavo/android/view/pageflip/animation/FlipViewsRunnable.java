/*
 * Swaps two views with a 3D turn on the UI thread. Going forward, outView is hidden and inView
 * turns in from -90 to 0 degrees; otherwise inView is hidden and outView turns in from 90 to 0.
 * Each turn pivots on outView's center and takes 500 ms with deceleration.
 */
package com.wellavo.android.view.pageflip.animation;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * This runnable lives in the UI thread and is responsible for
 * swapping the views with an animation.
 */
public final class FlipViewsRunnable implements Runnable {
	private boolean forward;
	View outView;
	View inView;

	public FlipViewsRunnable(boolean forward, View outView_, View inView_) {
		this.forward = forward;

		outView = outView_;
		inView = inView_;

	}

	public void run() {
		final float centerX = outView.getWidth() / 2.0f;
		final float centerY = outView.getHeight() / 2.0f;
		Rotate3dAnimation anim;
		if (forward) {
			outView.setVisibility(View.GONE);
			inView.setVisibility(View.VISIBLE);
			inView.requestFocus();

			anim = new Rotate3dAnimation(-90, 0, centerX, centerY);
		} else {
			inView.setVisibility(View.GONE);
			outView.setVisibility(View.VISIBLE);
			outView.requestFocus();

			anim = new Rotate3dAnimation(90, 0, centerX, centerY);
		}

		anim.setDuration(500);
		// fillAfter keeps the final 0-degree transform applied after the animation ends.
		anim.setFillAfter(true);
		anim.setInterpolator(new DecelerateInterpolator());

		if (forward) {
			inView.startAnimation(anim);
		} else {
			outView.startAnimation(anim);
		}
	}
}
