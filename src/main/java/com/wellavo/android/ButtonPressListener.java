/*
 * Touch listener that shows the pressed drawable on the activity's gallery button while a touch is
 * down and restores the normal one on release.
 */
package com.wellavo.android;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class ButtonPressListener implements View.OnTouchListener {
	final WellavoActivity activity;
	private final Drawable normalBackground;
	private final Drawable pressedBackground;
	boolean pressed = false;
	
	ButtonPressListener(WellavoActivity activity,Drawable normal,Drawable pressed) {
		this.activity = activity;
		normalBackground = normal;
		pressedBackground = pressed;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:{
			if(pressedBackground != null) {
				activity.galleryButton.setBackgroundDrawable(pressedBackground);
				pressed = true;
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			if(pressed)
				activity.galleryButton.setBackgroundDrawable(normalBackground);
			break;
		}
		default:
			break;
		}
		
		// Returning false leaves the event unconsumed, so the touched view's own handling still
		// runs.
		return false;
	}
}
