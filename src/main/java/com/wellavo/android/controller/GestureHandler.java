package com.wellavo.android.controller;

import android.view.GestureDetector;

/**
 * Takes the page gestures (flings turn pages).
 */
public interface GestureHandler extends GestureDetector.OnGestureListener {
}
