/*
 * Countdown timer that ignores its ticks. When it finishes, it hands orientation back to the
 * system if ScreenConfig.horVerMode is set, then starts the activity's loading.
 */
package com.wellavo.android;

import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;

import com.wellavo.android.config.ScreenConfig;

public class OrientationTimer extends CountDownTimer {
	final WellavoActivity activity;
	
	public OrientationTimer(WellavoActivity activity,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}


	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		if (ScreenConfig.horVerMode) { //设定横竖屏
			// SCREEN_ORIENTATION_UNSPECIFIED lets the system choose the orientation again.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		activity.startLoading();
	}
	
}
