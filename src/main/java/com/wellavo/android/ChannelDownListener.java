/*
 * Touch listener for the previous-page button. A touch going down shows the button's pressed
 * drawable. Lifting the touch turns the book back one page through the BookController singleton
 * and restores the normal drawable.
 */
package com.wellavo.android;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.wellavo.android.controller.BookController;

class ChannelDownListener implements View.OnTouchListener {
	final WellavoActivity activity;
	private final Drawable normalBackground;
	private final Drawable pressedBackground;
	boolean pressed = false;
	
	ChannelDownListener(WellavoActivity activity,Drawable normal,Drawable pressed) {
		this.activity = activity;
		normalBackground = normal;
		pressedBackground = pressed;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:{
			if(pressedBackground != null) {
				activity.prevButton.setBackgroundDrawable(pressedBackground);
				pressed = true;
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			// The page turns on every ACTION_UP, even when no pressed drawable was given; a
			// cancelled gesture falls to default and turns nothing.
			BookController bookController = BookController.getInstance();
			bookController.turnPage(-1);
			
			if(pressed)
				activity.prevButton.setBackgroundDrawable(normalBackground);
			
			break;
		}
		default:
			break;
		}
		
		return false;
	}
}
