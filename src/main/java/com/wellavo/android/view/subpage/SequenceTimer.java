/*
 * Drives a page's sequence: each time the countdown ends, it restarts itself and calls
 * ViewPage.playSequence. Steps therefore advance once per period until the timer is cancelled, and
 * failures are only logged.
 */
package com.wellavo.android.view.subpage;

import android.os.CountDownTimer;

import com.wellavo.android.common.Logger;

public class SequenceTimer extends CountDownTimer {

	final ViewPage page;

	public SequenceTimer(ViewPage page, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.page = page;
	}

	@Override
	public void onFinish() {
		try {
			start();
			page.playSequence();
		} catch (Exception ex) {
			Logger.log("ViewPage Count", "finish", ex.toString());
		}
	}

	public void onTick(long millisUntilFinished) {

	}
}
