/*
 * Requests urls[0] to urls[count - 1] in order on this thread. count must not exceed urls.length,
 * and the display code passes exactly the array's length.
 */
package com.adsmogo.adapters.api;

// Sends the first count of an Adwo ad's beacons.
final class AdwoBeaconThread extends Thread {
    private final int count;
    private final String[] urls;

    AdwoBeaconThread(AdwoApiAdapter adapter, int count, String[] urls) {
	this.count = count;
	this.urls = urls;
    }

    @Override
    public void run() {
	for (int i = 0; i < count; i++) {
	    AdwoApiAdapter.requestUrl(urls[i]);
	}
    }
}
