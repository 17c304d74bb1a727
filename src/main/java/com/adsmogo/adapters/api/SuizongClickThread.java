/*
 * Posts on its own thread, passing the adapter's request info to postRequest with the event name
 * "click".
 */
package com.adsmogo.adapters.api;

// Tells the Suizong network of a click on its ad.
final class SuizongClickThread extends Thread {
	private final SuizongAPIAdapter adapter;

	SuizongClickThread(SuizongAPIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.postRequest(adapter.putInfoToRequestClick(), "click");
	}
}
