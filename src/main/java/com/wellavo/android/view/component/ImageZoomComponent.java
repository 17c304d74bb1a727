/*
 * Shows one picture of a page in a zoomable touch view and plays its configured animations. load
 * opens the picture as a file or asset stream, depending on AppConfig. loadImage decodes it and
 * then takes one of two paths: it scales the picture to the data size and rotates it by
 * data.rotation, or it scales it to the layout size. Either result is handed to the view. start2
 * builds an AnimationSet from the data's animations and starts it at once or after the first
 * animation's delay. onAnimationEnd replays it by the repeat count, then tells the action listener
 * and the container that it ended.
 */
package com.wellavo.android.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.wellavo.android.animation.AnimationBuilder;
import com.wellavo.android.animation.DelayedPlayer;
import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.util.resource.BitmapRecycler;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.component.base.Updatable;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ActionListener;
import com.wellavo.android.view.component.listener.ComponentListener;
import com.wellavo.android.view.component.zoom.ImageViewTouch;

import java.io.IOException;
import java.io.InputStream;

public class ImageZoomComponent extends ImageViewTouch implements Animation.AnimationListener, ViewComponent, Updatable, Controllable {

	public ComponentData data = null;

	public AnimationSet animationSet = null;
	private ActionListener listener;
	/**
	 * Set by pause; the next start2 clears it and returns without playing.
	 */
	private boolean paused = false;
	Bitmap sourceBitmap = null;
	Bitmap scaledBitmap = null;
	Bitmap rotatedBitmap = null;
	DelayedPlayer delayTimer = null;
	/**
	 * Counts replays in the current start2 run; start2 resets it to 0 and onAnimationEnd compares
	 * it with the data's repeat count.
	 */
	private int repeatCount = 0;
	// if imagecomponent should be invisible after rotate out
	private boolean rotateOut = false;

	public ImageZoomComponent(Context context, ComponentData data) {
		super(context, null);
		setData(data);
	}

	public ImageZoomComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ComponentData getData() {
		return data;
	}

	@Override
	public void setScale(float scale) {
	}

	@Override
	public void setData(ComponentData data) {
		this.data = data;
	}

	@Override
	public void setListener(ComponentListener listener) {
	}

	@Override
	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void loadImage(InputStream inputs) {

		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		localOptions.inDither = false;
		localOptions.inPurgeable = true;
		localOptions.inInputShareable = true;
		// 512 * 1000 gives a scratch buffer of 512,000 bytes for the decoder.
		localOptions.inTempStorage = new byte[512 * 1000];

		try {
			sourceBitmap = BitmapFactory.decodeStream(inputs, null, localOptions);
		} catch (Exception e1) {
		} catch (OutOfMemoryError e2) {
			// On running out of memory, the retry decodes at sample size 2, which halves the width
			// and height and so keeps a quarter of the pixels.
			localOptions.inSampleSize = 2;
			// the first decode read the stream, so the retry reads the picture from a new one
			try (InputStream again = ResourceLoader.getInstance().openStream(getContext(), getData().getSourcePath().trim())) {
				sourceBitmap = BitmapFactory.decodeStream(again, null, localOptions);
			} catch (IOException e) {
			}
		}

		try {
			// The caller's stream is closed here after decoding, so callers must not reuse it.
			inputs.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Layout params must already be set; their size is the target only for an unrotated
		// picture.
		int width = this.getLayoutParams().width;
		int height = this.getLayoutParams().height;

		// A rotated picture is sized from the data's width and height instead, then turned by
		// data.rotation degrees.
		if (data.rotation != 0 && sourceBitmap != null) {
			scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) this.getData().width, (int) this.getData().height, true);
			// Each intermediate bitmap is recycled once the next one exists, so at most two full
			// bitmaps are held at a time. The scaled bitmap is the source itself when no scaling
			// was needed.
			if (scaledBitmap != sourceBitmap)
				sourceBitmap.recycle();
			Matrix matrix = new Matrix();
			matrix.setRotate(data.rotation);
			rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, (int) this.getData().width, (int) this.getData().height, matrix, true);
			scaledBitmap.recycle();
			this.setImageBitmapReset(rotatedBitmap, true);
		} else if (sourceBitmap != null) {

			scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
			this.setImageBitmapReset(scaledBitmap, true);
			// createScaledBitmap can return its input when the sizes already match, so the source
			// is recycled only when a new bitmap was made.
			if (scaledBitmap != sourceBitmap)
				BitmapRecycler.recycle(sourceBitmap);
		}

	}

	@Override
	public void load() {
		try {
			// The flag picks a file stream over an asset stream for the same trimmed source path.
			if (AppConfig.loadFromFile) {
				loadImage(ResourceLoader.getInstance().openFileStream((this.getData().getSourcePath().trim())));
			} else {
				loadImage(ResourceLoader.getInstance().openAssetStream(getContext(), this.getData().getSourcePath().trim()));
			}
		} catch (OutOfMemoryError e) {
			// An out-of-memory error from scaling or rotating is only logged, and the view is left
			// without a picture.
			Logger.log("imagecomponents", "load", e.toString());
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	public void recycle() {
	}

	@Override
	public void start2() {

		// With no animations, or after pause, only the pause flag is cleared and nothing plays.
		if (data.animations == null || paused) {
			paused = false;
			return;
		}
		paused = false;
		repeatCount = 0;

		animationSet = new AnimationBuilder(data.animations).buildAnimationSet(this.getLayoutParams().width, this.getLayoutParams().height, ScreenConfig.screenWidth, ScreenConfig.screenHeight, data.x, data.y);
		// Nothing plays when the builder returns no set or the first animation has no type; the
		// first animation's type, delay and repeat count stand for the whole set.
		if (animationSet == null || data.animations.get(0).animationType == null || "".equals(data.animations.get(0).animationType))
			return;
		// The listener sits on the set's last animation, so onAnimationEnd runs when that one
		// ends.
		animationSet.getAnimations().get(animationSet.getAnimations().size() - 1).setAnimationListener(this);
		try {
			if (data.animations.get(0).animationType.equals("ANIMATION_ROTATEOUT")) {
				rotateOut = true;
			}
			// The delay is seconds as text: "1.5" gives 1500 ms handed to a DelayedPlayer, while 0
			// or less starts at once. Text that is not a number lands in the catch and is only
			// logged.
			float delay = Float.valueOf(data.animations.get(0).delay);
			if (delay > 0) {
				int delayTime = (int) (Float.valueOf(data.animations.get(0).delay) * 1000);
				DelayedPlayer delayedAnimationTask = new DelayedPlayer(null, delayTime, 100, this, animationSet);
				delayedAnimationTask.start();
			} else
				startAnimation(animationSet);
		} catch (Exception e) {
			Log.e("ImageComponent playAnimation", "ANIMATION_SEESAW", e);
		}
	}

	@Override
	public void finish() {
		if (animationSet != null) {
			try {
				// The set's own listener is cleared first, and only a set that has not yet ended
				// is cancelled, reset and cleared from the view.
				animationSet.setAnimationListener(null);
				if (!animationSet.hasEnded()) {
					animationSet.cancel();
					animationSet.reset();
					this.clearAnimation();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("df", "dfd", "ffd");
			}
		}
	}

	@Override
	public void hide() {
		this.clearAnimation();
		this.setVisibility(View.GONE);
		BookController.getInstance().runContainerBehavior(data, "BEHAVIOR_ON_HIDE");
	}

	@Override
	public void show2() {
		this.setVisibility(View.VISIBLE);
		BookController.getInstance().runContainerBehavior(data, "BEHAVIOR_ON_SHOW");
	}

	@Override
	public void release() {
		// Recycles the bitmaps that loadImage kept, the rotated one through BitmapRecycler, then
		// clears the view's image.
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
		if (scaledBitmap != null) {
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
		if (rotatedBitmap != null) {
			BitmapRecycler.recycle(rotatedBitmap);
		}
		this.setImageBitmap(null);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// The first animation's repeat count is text. A value of 0 replays without end, and 1 ends
		// after one run. A value n above 1 replays while repeatCount climbs from 0 to n, so n = 3
		// reaches the end branch on the fourth end.
		int loopCount = Integer.valueOf(data.animations.get(0).repeatCount);
		if (loopCount == 0) {
			// loop forever
			delayTimer = new DelayedPlayer(null, 0, 100, this, animationSet);
			delayTimer.start();
		} else if (loopCount != 1 && repeatCount < loopCount) {
			repeatCount++;
			delayTimer = new DelayedPlayer(null, 0, 100, this, animationSet);
			delayTimer.start();
		} else {
			// last run finished
			if (rotateOut) {
				this.setVisibility(View.GONE);
			}
			// setActionListener must have been called before the last run ends, since listener is
			// used without a null check.
			listener.onAction();
			BookController.getInstance().runContainerBehavior(data, "BEHAVIOR_ON_ANIMATION_END");
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void pause() {
		// This does not stop a running animation; it only makes the next start2 skip.
		paused = true;

	}

	@Override
	public void resume() {

	}

}
