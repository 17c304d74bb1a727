/*
 * Animation listener that ignores start and repeat and, at the end, sets the activity's mask view
 * to GONE, so the mask takes no layout space.
 */
package com.wellavo.android.test;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides DrawMask's mask once its slide animation ends.
 */
public class MaskHideListener implements Animation.AnimationListener {

	private DrawMask activity;

	public MaskHideListener(DrawMask activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.maskView.setVisibility(View.GONE);
	}
}
