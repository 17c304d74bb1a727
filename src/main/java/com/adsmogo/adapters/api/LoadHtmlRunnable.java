/*
 * Carries the fetched HTML to the thread that runs this and passes it to the adapter's getAdHtml.
 */
package com.adsmogo.adapters.api;

// Shows the Fractal banner's HTML on the UI thread.
final class LoadHtmlRunnable implements Runnable {
	private final FractalAdapter adapter;
	private final String html;

	LoadHtmlRunnable(FractalAdapter adapter, String html) {
		this.adapter = adapter;
		this.html = html;
	}

	@Override
	public void run() {
		adapter.getAdHtml(html);
	}
}
