/*
 * A white RelativeLayout that can render itself into a reused bitmap and that turns fling gestures
 * into page commands on the shared BookController. Horizontal flings of more than 80 pixels at
 * over 100 pixels per second call turnPage. When ScreenConfig.verticalFlipEnabled is set, vertical
 * flings of more than 80 pixels at over 50 per second call flipByDirection. The other gesture
 * callbacks do nothing and report the event as not consumed.
 */
package com.wellavo.android.view.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.wellavo.android.common.Logger;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.controller.GestureHandler;

public class WellavoRelativeLayout extends RelativeLayout implements GestureHandler {

	private Bitmap cachedBitmap;

	public WellavoRelativeLayout(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
	}

	/**
	 * Keeps the cached bitmap while its width matches the measured width; otherwise it recycles it
	 * and allocates one of the measured size. It then draws the view onto it. The returned bitmap
	 * is the shared cache, so a later call draws over it, and any exception yields null.
	 */
	public Bitmap captureSnapshot() {
		try {
			if (cachedBitmap != null
					&& cachedBitmap.getWidth() == this.getMeasuredWidth()) {
			} else {
				if (cachedBitmap != null) {
					cachedBitmap.recycle();
					cachedBitmap = null;
				}
				try {
					cachedBitmap = Bitmap.createBitmap(this.getMeasuredWidth(),
							this.getMeasuredHeight(), Bitmap.Config.RGB_565);
				} catch (OutOfMemoryError e) {
					// fall back to a smaller pixel format when memory is short
					cachedBitmap = Bitmap.createBitmap(this.getMeasuredWidth(),
							this.getMeasuredHeight(), Bitmap.Config.ALPHA_8);
				}
			}
			Canvas canvas = new Canvas(cachedBitmap);
			this.draw(canvas);
			return cachedBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {

			if (e1 == null || e2 == null)
				return false;
			// Only starts with a single pointer are handled; with two or more the method still
			// returns true without acting.
			if (e1.getPointerCount() < 2) {
				// Distance is start x minus end x, so a fling from x=300 to x=150 gives 150, over
				// 80: a fast leftward fling passes 1 and a rightward one passes -1.
				if ((e1.getX() - e2.getX() > 80)
						&& (Math.abs(velocityX) > 100)) {
					BookController.getInstance().turnPage(1);
				}
				if ((e1.getX() - e2.getX() < -80)
						&& (Math.abs(velocityX) > 100)) {
					BookController.getInstance().turnPage(-1);
				}
				if (ScreenConfig.verticalFlipEnabled) {
					if ((e1.getY() - e2.getY() > 80)
							&& (Math.abs(velocityY) > 50)) {
						BookController.getInstance().flipByDirection(1);
					}
					if ((e1.getY() - e2.getY() < -80)
							&& (Math.abs(velocityY) > 50)) {
						BookController.getInstance().flipByDirection(-1);
					}
				}
			}
		} catch (Exception e) {
			Logger.log(this.getClass().toString(), "onFling", e.toString());
			return false;
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

}
