/*
 * A draggable view whose background is a looping animation of four frames, found by the drawable
 * names a0 to a3 and shown 100 ms each. Touch-down records the finger's offset inside the view.
 * Move and up events reposition the view's window through the WindowManager so it follows the raw
 * screen point. updateViewLayout needs the view to have been added through that WindowManager
 * already.
 */
package com.wellavo.android.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

public class Myfloatview extends View {

	Context context = null;
	Drawable frame = null;
	/**
	 * frameAnimation and preDrawListener are static, so each new instance replaces the ones every
	 * instance sees.
	 */
	static AnimationDrawable frameAnimation = null;
	private float downX;
	private float downY;
	private float rawX;
	private float rawY;
	/**
	 * Field initializers run after super(context), so getContext() is already set here.
	 */
	WindowManager windowManager = (WindowManager) getContext()
			.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	static ViewTreeObserver.OnPreDrawListener preDrawListener;
	public Myfloatview(Context context) {
		super(context);
		this.context = context;
		frameAnimation = new AnimationDrawable();
		for (int i = 0; i < 4; i++) {
			// getIdentifier returns 0 when no drawable with that name exists in the package.
			int resId = getResources().getIdentifier("a" + i, "drawable",
					this.context.getPackageName());
			frame = this.getResources().getDrawable(resId);
			frameAnimation.addFrame(frame, 100);
		}
		frameAnimation.setOneShot(false);
		setBackgroundDrawable(frameAnimation);
		
		
		this.preDrawListener = new PreDrawStarter(this);
		this.getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
		
	}

	private void updatePosition() {
		// Example: rawX 400 with downX 20 gives x = 400 - 20 - 136 = 244. Event raw y 525 becomes
		// rawY 500, and with downY 30 that gives y = 500 - 30 - 136 = 334.
		layoutParams.x = (int) (rawX - downX - 136);
		layoutParams.y = (int) (rawY - downY - 136);
		layoutParams.width = 136;
		layoutParams.height = 136;
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		// Not-focusable and not-touch-modal let touches outside this 136x136 window reach the
		// windows behind it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		windowManager.updateViewLayout(Myfloatview.this, layoutParams);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		
	}
 
	@Override
	public boolean onTouchEvent(android.view.MotionEvent event) {
		rawX = event.getRawX();
		rawY = event.getRawY() - 25;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			updatePosition();
			break;
		case MotionEvent.ACTION_UP:
			updatePosition();
			// Offsets are cleared only after the last reposition, so a move with no preceding down
			// uses zero offsets.
			downX = downY = 0;
			break;
		}
		// Consuming every event, including down, keeps the rest of the gesture's move and up
		// events coming to this view.
		return true;

	}

}
