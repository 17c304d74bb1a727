/*
 * Counts down once and then calls start2 on the held component, so that component starts late.
 * ViewPage uses it to hold wipe components until their last delay has passed.
 */
package com.wellavo.android.view.subpage;

import android.os.CountDownTimer;

import com.wellavo.android.view.component.base.ViewComponent;

public class ComponentResumeTimer extends CountDownTimer {
	final ViewPage page;
	ViewComponent component = null;

	public ComponentResumeTimer(ViewPage page, long millisInFuture,
			long countDownInterval, ViewComponent component) {
		super(millisInFuture, countDownInterval);

		this.page = page;
		this.component = component;
	}

	@Override
	public void onFinish() {
		component.start2();
	}

	public void onTick(long millisUntilFinished) {

	}
}
