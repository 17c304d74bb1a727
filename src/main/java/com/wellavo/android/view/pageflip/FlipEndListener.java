/*
 * Finishes a flip when its animation ends: it hides the view's page view, clears the flip, calls
 * the settings object's onFlipEnd unless the flip was layout-only, then restarts playback through
 * BookController.
 */
package com.wellavo.android.view.pageflip;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.wellavo.android.controller.BookController;

class FlipEndListener implements Animation.AnimationListener {
	final PageFlipView flipView;
	FlipEndListener( PageFlipView flipView_)
	{
		flipView=flipView_;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		Log.d("PageFlipVIew.flip", "flipAnimation end");
		flipView.pageView.setVisibility(View.GONE);
		flipView.clearFlip();
		
		if (!flipView.layoutOnly && flipView.settings!=null) {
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
