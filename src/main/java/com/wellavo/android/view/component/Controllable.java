/*
 * Lets the page drive a playable component: it hands over an action listener, calls play and stop,
 * and hears back when play ends; the default methods do nothing.
 */
package com.wellavo.android.view.component;

import com.wellavo.android.view.component.listener.ActionListener;

/**
 * A component whose playing the page follows: it reports through the action listener when it
 * has played.
 */
public interface Controllable {
	public void setActionListener(ActionListener listener);

	public default void play() {
	}

	public default void stop() {
	}

	/**
	 * Its play has ended (once), so the page is told.
	 */
	public default void notifyFinished() {
	}
}
