/*
 * Shows the testmask layout and adds a Mask view sized to the display's full pixel width and
 * height to its relativeLayout1 container. It then slides that mask down over two seconds, with a
 * MaskHideListener built from this activity receiving the animation callbacks. The dialog click
 * handler does nothing. maskView must be assigned in onCreate before startSlideAnimation runs.
 */
package com.wellavo.android.test;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellavo.android.R;

public class DrawMask extends Activity implements DialogInterface.OnClickListener {

	View maskView;
	private LinearLayout container = null;

	private void startSlideAnimation() {
		// Offsets are absolute pixels: x stays 0 and y goes from 0 to 500, so the mask ends 500
		// pixels below its laid-out position.
		TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 500);
		 anim.setDuration(2000);
		anim.setAnimationListener(new MaskHideListener(this));
		maskView.startAnimation(anim);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testmask);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// The newly created metrics object is replaced by the resources' own instance, and width
		// and height are read from that.
		outMetrics = getApplicationContext().getResources().getDisplayMetrics();

		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;

		final RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		maskView = new Mask(this, width, height);
		relativelayout.addView(maskView);
		startSlideAnimation();
	}
}
