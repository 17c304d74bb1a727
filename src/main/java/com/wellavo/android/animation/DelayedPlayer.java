/*
 * Countdown timer used by AnimationPlayer whose ticks do nothing. When the delay runs out, it
 * makes the view visible and starts the whole animation set.
 */
package com.wellavo.android.animation;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AnimationSet;

public class DelayedPlayer extends CountDownTimer {
	final AnimationPlayer player;
	View view;
	AnimationSet animationSet;
	
	public DelayedPlayer(AnimationPlayer player,long millisInFuture, long countDownInterval, View view, AnimationSet animationSet) {
		super(millisInFuture, countDownInterval);
		this.player = player;
		this.view = view;
		this.animationSet = animationSet;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {

	}

	@Override
	public void onFinish() {
		// Shown first, since the view may still be hidden while it waited.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animationSet);
	}
}
