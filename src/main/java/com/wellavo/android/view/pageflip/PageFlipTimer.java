/*
 * Countdown that ends a page flip on the widget once it expires; onTick does nothing. For
 * layout-only flips, onFinish first drops the cached flip, frees the next bitmap and clears the
 * flip, then runs FinishFlipTask.
 */
package com.wellavo.android.view.pageflip;

import android.os.CountDownTimer;

import com.wellavo.android.common.Logger;
import com.wellavo.android.render.cache.FlipCache;

public class PageFlipTimer extends CountDownTimer {
	final PageWidget widget;

	public PageFlipTimer( PageWidget widget_, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);

		widget = widget_;
	}

	public void onFinish() {
		try {
			if (widget.layoutOnly) {
				FlipCache.cachedFlip = null;
				// a page without a snapshot flips with no next bitmap
				if (widget.nextBitmap != null)
					widget.nextBitmap.recycle();
				widget.clearFlip();
			}
			 
			new FinishFlipTask(this).execute();

		} catch (Exception e) {
			// Exceptions are printed and logged, not rethrown.
			e.printStackTrace();

			Logger.log("PageWidget onFinish", "finish",
					e.toString());
		}
	}

	public void onTick(long millisUntilFinished) {

	}
}
