/*
 * Starts the background frame animation on every pre-draw pass and lets each draw go ahead; the
 * background must be an AnimationDrawable, or the cast throws.
 */
package com.wellavo.android.test;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

/**
 * Starts the floating view's frame animation before it is drawn.
 */
public class PreDrawStarter implements ViewTreeObserver.OnPreDrawListener {

	private Myfloatview view;

	public PreDrawStarter(Myfloatview view) {
		this.view = view;
	}

	@Override
	public boolean onPreDraw() {
		((AnimationDrawable) view.getBackground()).start();
		return true;
	}
}
