/*
 * Starts the second half of a page turn once the first animation ends. It calls the flip-end
 * listener, captures the current page, and cuts out the right half of the capture. That half is
 * mirrored and set as the right view's background. The right view then turns from 91 to 180
 * degrees over half the flip duration, and TurnFirstHalfEndListener finishes the turn.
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

class TurnFirstHalfListener implements Animation.AnimationListener {

	final TurnPageFlipView view;
	TurnFirstHalfListener(TurnPageFlipView turnPageFlipView, float centerX_, float centerY_) {
		view = turnPageFlipView;
		centerX= centerX_;
		centerY= centerY_;
	}

	private final float centerX;
	private final float centerY;

	public void onAnimationEnd(Animation animation) {
		// The target page is shown before its half is captured, as TurnSecondHalfListener does.
		if (!view.layoutOnly && view.listener != null) {
			view.listener.onFlipEnd();
		}
		// The left view stays hidden while the page is captured and is shown again once the half
		// bitmap exists.
		view.leftView.setVisibility(View.GONE);

		Bitmap halfBitmap = null;
		Matrix matrix = new Matrix();
		matrix.setScale(1, -1);
		Bitmap pic = BookController.getInstance()
				.getCurrentPage().captureBitmap();

		// Example: with pageWidth 1080 the crop starts at x 540 and is 540 wide, giving the right
		// half of the capture.
		halfBitmap = Bitmap
				.createBitmap(pic,
						view.pageWidth / 2, 0,
						view.pageWidth / 2,
						view.pageHeight, matrix,
						true);

		// Together with the earlier vertical flip, this 180-degree turn leaves the half mirrored
		// left to right only.
		matrix.setRotate(180);
		halfBitmap = Bitmap.createBitmap(halfBitmap, 0, 0,
				view.pageWidth / 2, view.pageHeight, matrix, true);		
		view.leftView.setVisibility(View.VISIBLE);
		BitmapDrawable drawable = new BitmapDrawable(halfBitmap);
		view.rightView.setBackgroundDrawable(drawable);

		FlipAnimation closingAnim = new FlipAnimation(85.f + 6.f, 180.f, centerX,
				centerY, 310.0f, true);
		closingAnim.setDuration(AppConfig.flipDuration / 2);
		closingAnim.setFillAfter(true);
		closingAnim.setAnimationListener(new TurnFirstHalfEndListener(this));
		view.rightView.startAnimation(closingAnim);		

	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}

}
