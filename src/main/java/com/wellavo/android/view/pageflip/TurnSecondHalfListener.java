/*
 * Starts the second rotation of a page turn once the first ends. After calling the flip-end
 * listener, it captures the current page and takes the left half of the capture, mirrored left to
 * right. That half becomes the left view's background. The left view then turns from -90 to -180
 * degrees over half the flip duration, and TurnSecondHalfEndListener finishes up.
 */
package com.wellavo.android.view.pageflip;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.view.pageflip.animation.FlipAnimation;

class TurnSecondHalfListener implements Animation.AnimationListener {
	private final float centerX;
	final TurnPageFlipView view;
	TurnSecondHalfListener(TurnPageFlipView turnPageFlipView_, float centerX_)
	{
		view = turnPageFlipView_;
		centerX = centerX_;
	}

	public void onAnimationEnd(Animation animation) {
		// The flip-end callback fires here, before the closing rotation starts, not when it
		// finishes. A layout-only flip has shown the target page already.
		if (!view.layoutOnly && view.listener != null) {
			view.listener.onFlipEnd();
		} 

		// The right view is hidden while the page is captured and made visible again once the half
		// bitmap is built.
		view.rightView.setVisibility(View.GONE);

		Bitmap halfBitmap = null;
		Matrix matrix = new Matrix();
		// Scale (-1, 1) mirrors horizontally. Example: with pageWidth 1080 the crop runs from x 0
		// to 540, the left half of the capture.
		matrix.setScale(-1, 1);

		halfBitmap = Bitmap.createBitmap(BookController
				.getInstance()
				.getCurrentPage().captureBitmap(), 0, 0,
				view.pageWidth / 2, view.pageHeight, matrix,
				true);

		matrix.setRotate(180);
		Bitmap.createBitmap(halfBitmap, 0, 0,
				view.pageWidth / 2, view.pageHeight, matrix, true);

		view.rightView.setVisibility(View.VISIBLE);

		BitmapDrawable drawable = new BitmapDrawable(halfBitmap);
		view.leftView.setBackgroundDrawable(drawable);

		FlipAnimation closingAnim = new FlipAnimation(-85.f - 5.f, -180.f, 0, centerX, 310.0f, true);
		closingAnim.setDuration(AppConfig.flipDuration / 2);
		closingAnim.setFillAfter(true);
		closingAnim.setAnimationListener(new TurnSecondHalfEndListener(this));
		view.leftView.startAnimation(closingAnim);
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}
}
