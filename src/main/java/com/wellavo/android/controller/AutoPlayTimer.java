/*
 * Countdown that does nothing on each tick and, when it ends, asks the controller to turn forward
 * one page, unless auto-play was switched off meanwhile.
 */
package com.wellavo.android.controller;

import android.os.CountDownTimer;

import com.wellavo.android.config.ScreenConfig;

/**
 * Turns to the next page when it runs out, while the book plays by itself.
 */
class AutoPlayTimer extends CountDownTimer {
	final BookController owner;

	AutoPlayTimer(BookController owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		if (ScreenConfig.autoPlay) {
			owner.turnPage(1);
		}
	}
}
