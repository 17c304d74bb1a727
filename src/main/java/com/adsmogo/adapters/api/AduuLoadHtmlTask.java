/*
 * Holds the HTML fetched on a worker until this runs on the handler's thread, where the adapter's
 * loadHtml does the work.
 */
package com.adsmogo.adapters.api;

// Shows the Aduu banner's HTML on the UI thread.
final class AduuLoadHtmlTask implements Runnable {
    private final AduuAdapter adapter;
    private final String html;

    AduuLoadHtmlTask(AduuAdapter adapter, String html) {
        this.adapter = adapter;
        this.html = html;
    }

    @Override
    public void run() {
        adapter.loadHtml(html);
    }
}
