/*
 * Decodes aaaa.jpg from assets, scales it to 0.5% with a filtered matrix and puts it in an
 * ImageView. It adds that view directly to the WindowManager and plays a 5.5-second translation.
 * Between these steps it builds a one-item list describing a FLOATIN_UP animation, with every
 * value given as a string, and passes it to an AnimationBuilder.
 */
package com.wellavo.android.test;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.wellavo.android.animation.AnimationBuilder;
import com.wellavo.android.attribute.model.AnimationItem;

import java.io.IOException;
import java.util.ArrayList;

public class TestAnimation extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imv = new ImageView(this);

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		// Dithering is off, and purgeable plus input-shareable allow the decoded pixels to be
		// released and decoded again from the input.
		opts.inTempStorage = new byte[32 * 1024];
		try {
			Bitmap image = BitmapFactory.decodeStream(
					getAssets().open("aaaa.jpg"), null, opts);
			Matrix m = new Matrix();
			// Example: a 2000x1000 image becomes 10x5 pixels, and passing true to createBitmap
			// filters the downscale.
			m.postScale(0.005f, 0.005f);
			imv.setImageBitmap(Bitmap.createBitmap(image, 0, 0, image.getWidth(),
					image.getHeight(), m, true));

			AnimationItem ai = new AnimationItem();
			ai.animationType = "FLOATIN_UP";
			ai.duration = "700";
			ai.delay = "4000";
			ai.repeatCount = "0";
			ai.startOffset = "0";
			ai.targetId = "ddd";

			ArrayList<AnimationItem> al = new ArrayList<AnimationItem>();
			al.add(ai);
			AnimationBuilder builder = new AnimationBuilder(al);
		} catch (IOException e) {
			e.printStackTrace();
		}

		TranslateAnimation topToBottom;
		// The deltas are absolute pixels relative to the view's own position: y moves from 300
		// above to 3000 below, and x stays put.
		topToBottom = new TranslateAnimation(0, 0, -300, 3000);

		topToBottom.setDuration(5500);
		topToBottom.setRepeatCount(0);
		topToBottom.setStartOffset(0);
		// With absolute deltas, these object and parent sizes leave the pixel offsets unchanged.
		topToBottom.initialize(1, 1, 5, 5);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		// The default LayoutParams give a full-size application window.
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// The default LayoutParams put imv in its own window, apart from the activity's view
		// hierarchy.
		wm.addView(imv, params);
			imv.startAnimation(topToBottom);

	}
}
