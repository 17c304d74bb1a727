/*
 * Reuses the drawer of WellavoHorRightUIComponent, swapping its click listeners for bottom ones
 * and laying the buttons out in a row. slideIn and slideOut move the row vertically by the view's
 * layout height over one second. The animating flag turns away any slide asked for while another
 * is running.
 */
package com.wellavo.android.view.component.moudle;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.wellavo.android.attribute.model.ComponentData;

/**
 * The drawer of WellavoHorRightUIComponent turned on its side: tapping the title (image 0) slides
 * a row of buttons (images 1..n) up from the bottom; a button runs its item's behaviors.
 */
public class WellavoVerBottomUIComponent extends WellavoHorRightUIComponent {

	public WellavoVerBottomUIComponent(Context context, ComponentData data) {
		super(context, data);
		titleLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Replaces the listeners the parent constructor set, so the title and each button act
		// through the bottom-drawer listeners.
		titleLayout.getChildAt(0).setOnClickListener(new VerBottomClickListener(this));
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < buttonsLayout.getChildCount(); i++) {
			buttonsLayout.getChildAt(i).setOnClickListener(new BottomItemClickListener(this));
		}
	}

	@Override
	public void slideOut() {
		if (!animating) {
			animating = true;
			// A row that is already hidden has nothing to slide out, so the flag is cleared at
			// once.
			if (buttonsLayout.getVisibility() != View.VISIBLE) {
				animating = false;
				return;
			}
			// the row goes down by the drawer's height, out of sight
			TranslateAnimation out = new TranslateAnimation(0, 0, 0, getLayoutParams().height);
			out.setDuration(1000);
			out.setAnimationListener(new VerBottomHideAnimListener(this));
			buttonsLayout.startAnimation(out);
		}
	}

	@Override
	public void slideIn() {
		if (!animating) {
			animating = true;
			// The row starts one layout height below its place, e.g. 120 px down for a 120 px
			// drawer, and ends in place.
			TranslateAnimation in = new TranslateAnimation(0, 0, getLayoutParams().height, 0);
			in.setDuration(1000);
			in.setAnimationListener(new VerBottomShowAnimListener(this));
			buttonsLayout.startAnimation(in);
		}
	}
}
