/*
 * StartCallback that records its construction time. When startDelayed is called, it starts an
 * OrientationTimer for whatever remains of the book's auto-play delay.
 */
package com.wellavo.android;

import com.wellavo.android.config.StartCallback;

class StartScheduler implements StartCallback {
	final WellavoActivity activity;
	private long startTime;
	
	public StartScheduler(WellavoActivity activity) {
		this.activity = activity;
		this.startTime = 0;
		startTime = System.currentTimeMillis();
	}


	@Override
	public void startDelayed() {
		long leastDelay = 0;
		
		//设置多少秒后开始执行
		if(activity.book.getSettings().getAutoPlayDelay() == 0) {
			// A zero delay is replaced by 3 seconds and written back into the settings.
			activity.book.getSettings().setAutoPlayDelay(3);
		}
		int delay = Double.valueOf(activity.book.getSettings().getAutoPlayDelay()*1000).intValue();
		
		// Subtracts the time already spent since construction: a 3000 ms delay with 1200 ms
		// elapsed leaves 1800, and a negative result keeps leastDelay at 0.
		long actualDelay = delay - System.currentTimeMillis() + startTime;
		if( actualDelay >= 0) {
			leastDelay = actualDelay;
		}
		
		OrientationTimer orientationTimer = new OrientationTimer(activity, leastDelay, 100);
		orientationTimer.start();
	}
	
}
