/*
 * Runnable that releases the splash activity's page view components when run.
 */
package com.wellavo.android;

class LaunchRunnable implements Runnable {
	final SplashTimer timer;
	
	LaunchRunnable(SplashTimer timer) {
		this.timer = timer;
	}
	
	@Override
	public void run() {
		timer.activity.pageView.releaseComponents();
	}
}
