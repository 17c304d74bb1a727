/*
 * Each message it handles calls AdScheduler.scheduleRefresh with the current
 * AdScheduler.nextInterval.
 */
package com.nd.diandong.ads;

import android.os.Handler;
import android.os.Message;

class UiHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		AdScheduler.scheduleRefresh(AdScheduler.nextInterval);
	}

}
