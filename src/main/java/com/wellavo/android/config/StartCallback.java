/*
 * Single-method hook; implementers put the loading work in startDelayed.
 */
package com.wellavo.android.config;

/**
 * Starts the reader's loading once the start delay has passed.
 */
public interface StartCallback {
	public void startDelayed();
}
