/*
 * The adapter's requestAd does all the work; this only carries the call onto whatever thread runs
 * the task.
 */
package com.adsmogo.adapters.api;

// Runs the Aduu request off the UI thread.
final class AduuRequestTask implements Runnable {
    private final AduuAdapter adapter;

    AduuRequestTask(AduuAdapter adapter, byte unused) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.requestAd();
    }
}
