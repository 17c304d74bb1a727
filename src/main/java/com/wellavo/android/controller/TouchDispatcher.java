/*
 * Singleton that passes touches to a gesture detector set from outside. After reset, every event
 * is dropped until the next ACTION_DOWN, which reopens the gate.
 */
package com.wellavo.android.controller;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Hands the touches of a page, on its components or its empty area, to the page gestures.
 */
public class TouchDispatcher {
	private static final TouchDispatcher instance = new TouchDispatcher();
	private GestureDetector gestureDetector;
	/** A new page drops the rest of a gesture that began before it. */
	private boolean waitingForDown = true;

	public static TouchDispatcher getInstance() {
		return instance;
	}

	public void setGestureDetector(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	public void reset() {
		waitingForDown = true;
	}

	public void handleTouch(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			waitingForDown = false;
		}
		// Events before any detector is set are dropped. A MOVE or UP after reset, such as the end
		// of a swipe begun on the old page, never reaches the detector.
		if (!waitingForDown && gestureDetector != null) {
			gestureDetector.onTouchEvent(event);
		}
	}
}
