/*
 * Waits out its countdown and then asks the BookController singleton to turn one page forward.
 * ViewPage starts it once every counted child animation has finished while auto-play is on.
 */
package com.wellavo.android.view.subpage;

import android.os.CountDownTimer;

import com.wellavo.android.controller.BookController;

public class PageTimeoutTimer extends CountDownTimer {
	final ViewPage page;

	public PageTimeoutTimer(ViewPage page, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.page = page;
	}

	@Override
	public void onFinish() {
		BookController.getInstance().turnPage(1);
	}

	public void onTick(long millisUntilFinished) {

	}
}
