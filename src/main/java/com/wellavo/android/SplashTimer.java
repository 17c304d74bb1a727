/*
 * Countdown timer for the splash screen whose ticks do nothing. On finish it opens
 * WellavoActivity, queues a LaunchRunnable on the splash page view, and then finishes the splash
 * activity.
 */
package com.wellavo.android;

import android.content.Intent;
import android.os.CountDownTimer;

public class SplashTimer extends CountDownTimer {
	final BeginActivity activity;
	
	public SplashTimer(BeginActivity activity,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}


	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		Intent intentMain = new Intent(activity, WellavoActivity.class);
		activity.startActivity(intentMain);
		// Posting defers the component release until the view's message queue reaches it, after
		// this callback returns.
		activity.pageView.post(new LaunchRunnable(this));

		activity.finish();
	}
	
}
