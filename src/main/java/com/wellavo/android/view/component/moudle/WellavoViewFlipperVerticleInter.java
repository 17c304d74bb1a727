/*
 * Turns the horizontal image slider into a vertical one. The constructor swaps in a vertical
 * handler, load puts a vertical touch listener on every image, and onTouchEvent compares where a
 * touch went down with where it came up. A vertical move of more than 5 px flips, with slide
 * building both animations; a smaller move counts as a tap and runs clickBehavior.
 */
package com.wellavo.android.view.component.moudle;

import android.content.Context;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.controller.BookController;

/**
 * The image slider of WellavoViewFlipperInter on the vertical axis: a swipe up shows the next
 * image, a swipe down the previous one, each sliding in over 350 ms.
 */
public class WellavoViewFlipperVerticleInter extends WellavoViewFlipperInter {
	private float touchDownY;

	public WellavoViewFlipperVerticleInter(Context context, ComponentData template) {
		super(context, template);
		handler = new VerticalFlipperInterHandler(this);
	}

	@Override
	public void load() {
		super.load();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnTouchListener(new VerticalFlipperInterTouchListener(this));
		}
	}

	/**
	 * A slide by whole heights of the parent, from one place to another; the incoming page reports
	 * its arrival.
	 */
	private Animation slide(float from, float to, boolean incoming) {
		// Offsets are fractions of the parent's height: from 1 to 0 enters from one height below,
		// and from 0 to -1 leaves upward.
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, from, Animation.RELATIVE_TO_PARENT, to);
		a.setDuration(350);
		a.setInterpolator(new AccelerateInterpolator());
		// Only the incoming animation reports to the flipper, so each flip is heard once.
		if (incoming) {
			a.setAnimationListener(this);
		}
		return a;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// The distance is positive when the finger moved up. Down at 400 and up at 300 gives
			// 100, which shows the next image.
			float distance = touchDownY - event.getY();
			if (distance < -5) {
				setInAnimation(slide(-1, 0, true));
				setOutAnimation(slide(0, 1, false));
				showPrevious();
			} else if (distance > 5) {
				setInAnimation(slide(1, 0, true));
				setOutAnimation(slide(0, -1, false));
				showNext();
			} else if (clickBehavior != null) {
				BookController.getInstance().runBehavior(clickBehavior);
			}
		}
		return true;
	}
}
