/*
 * The show message is queued to the UI thread first; then the impression is posted from this
 * thread with the event name "imps".
 */
package com.adsmogo.adapters.api;

// Has the Suizong banner shown, and tells the network of the impression.
final class SuizongImpressionThread extends Thread {
	private final SuizongAPIAdapter adapter;

	SuizongImpressionThread(SuizongAPIAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.handler.sendEmptyMessage(0);
		adapter.postRequest(adapter.putInfoToRequestClick(), "imps");
	}
}
