/*
 * Countdown timer whose ticks do nothing. When the chain's delay runs out, it makes the target
 * visible and starts the child animation at the owner's current index.
 */
package com.wellavo.android.animation;

import android.os.CountDownTimer;
import android.view.View;

public class DelayStarter extends CountDownTimer {
	final ChainedAnimationListener owner;
	
	public DelayStarter(ChainedAnimationListener owner,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}


	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		owner.target.setVisibility(View.VISIBLE);
		owner.target.startAnimation(owner.animationSet.getAnimations().get(owner.index));

	}
	
}
