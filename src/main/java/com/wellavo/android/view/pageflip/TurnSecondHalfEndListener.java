/*
 * Ends the closing rotation that TurnSecondHalfListener starts: when it finishes, the owner's flip
 * view is cleared and playback restarts through BookController.
 */
package com.wellavo.android.view.pageflip;

import android.view.animation.Animation;

import com.wellavo.android.controller.BookController;

class TurnSecondHalfEndListener implements Animation.AnimationListener {

	final TurnSecondHalfListener owner;
	TurnSecondHalfEndListener(TurnSecondHalfListener owner_)
	{
		owner = owner_;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.view.clearFlip();
		BookController.getInstance().startPlay();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
