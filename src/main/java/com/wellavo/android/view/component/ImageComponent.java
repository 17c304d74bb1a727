/*
 * Shows one image on a page as an ImageView: loadImageFromSource opens the picture from a file or
 * an asset, and loadImage decodes it as RGB_565, scales it to the layout size and, when the data
 * asks for a rotation, turns it before display. start2 builds an AnimationSet from the component
 * data, and onAnimationEnd, reached through the listener on the set's last animation, replays the
 * set through DelayedPlayer or, after a single play, moves the view to where the animation left
 * it. Touches go to the page-wide dispatcher first, then become click, drag and mouse-up
 * behaviors; on release the view's bounds are checked against a spot component to fire enter or
 * leave behaviors once per change. The ComponentData in data is shared state: dragging and
 * single-play animations rewrite its x and y, and it must be set before any load, start or touch.
 */
package com.wellavo.android.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.wellavo.android.animation.AnimationBuilder;
import com.wellavo.android.animation.DelayedPlayer;
import com.wellavo.android.attribute.model.BehaviorData;
import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.controller.TouchDispatcher;
import com.wellavo.android.util.resource.BitmapRecycler;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.component.base.Updatable;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ActionListener;
import com.wellavo.android.view.component.listener.ComponentListener;
import com.wellavo.android.view.subpage.PageGestureManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImageComponent extends ImageView implements Animation.AnimationListener,
		ViewComponent, Updatable, Controllable {

	public ComponentData data = null;

	public AnimationSet animationSet = null;

	/**
	 * sourceBitmap is the decoded picture and scaledBitmap the copy sized for display; when no
	 * resize was needed both can be the same object, which is why the recycle steps compare them
	 * before recycling.
	 */
	Bitmap sourceBitmap = null;
	Bitmap scaledBitmap = null;

	private boolean paused = false;
	private boolean finished = false;

	Bitmap rotatedBitmap = null;
	/**
	 * Raw screen coordinates of the last touch, set on ACTION_DOWN and after each drag step, so
	 * every move is measured from the previous event and not from the first touch.
	 */
	int lastTouchX;
	int lastTouchY;
	float rotation = 0;
	float pivotY = 0;

	/**
	 * spotResolved records that the spot component was looked up; the two fired flags make sure
	 * enter and leave behaviors fire once per transition, not on every release.
	 */
	boolean spotResolved = false;
	ViewComponent spotView = null;
	boolean outSpotFired = false;
	boolean inSpotFired = false;

	private ActionListener listener;

	/**
	 * hideOnEnd and clearOnEnd are set in start2 and read in onAnimationEnd, so they describe the
	 * run that start2 last began.
	 */
	private boolean hideOnEnd = false;
	private boolean clearOnEnd = false;

	DelayedPlayer delayTask = null;

	/**
	 * Translation the built animation applies, taken from AnimationBuilder; after a single-play
	 * run it is added to data.x and data.y to make the move permanent.
	 */
	private float offsetX;
	private float offsetY;

	/**
	 * loopCount comes from the first animation's repeat count; repeatCount counts replays of the
	 * current run and is reset by start2.
	 */
	private int repeatCount = 0;
	private int loopCount = 0;
	private Object tag;

	public ImageComponent(Context context) {
		super(context);
	}

	public ImageComponent(Context context, ComponentData data) {
		super(context);
		setData(data);
	}

	@Override
	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

	// just for implements method,do nothing.
	@Override
	public void setListener(ComponentListener listener) {
	}

	private boolean isTouchAllowed(MotionEvent event) {
		return true;
	}

	private void runSpotBehavior(MotionEvent event) {
		// The lookup runs until a matching behavior is found; if the data has no spot behavior, it
		// scans again on every release. With several matches the last one wins, since the loop
		// does not stop.
		if (!spotResolved) {
			try {
				if (data.behaviors != null && data.behaviors.size() != 0) {
					for (BehaviorData behavior : data.behaviors) {
						if (behavior.eventName.equals("BEHAVIOR_ON_OUT_SPOT")
								|| behavior.eventName.equals("BEHAVIOR_ON_ENTER_SPOT")) {
							spotView = BookController
									.getInstance().getCurrentPage()
									.findComponent(behavior.componentId);
							spotResolved = true;
						}
					}
				}
			} catch (Exception e) {
				Logger.log("Container", "runBehavior", e.toString());
			}
		}

		// This view's bounds come from its current layout, while the spot's come from its data
		// position plus layout-params size.
		if (spotView != null && spotResolved) {
			int x0, y0, x1, y1;
			x0 = getLeft();
			y0 = getTop();
			x1 = getRight();
			y1 = getBottom();

			Rect r0 = new Rect(x0, y0, x1, y1);

			x0 = spotView.getData().x;
			y0 = spotView.getData().y;
			x1 = spotView.getData().x + ((View) spotView).getLayoutParams().width;
			y1 = spotView.getData().y + ((View) spotView).getLayoutParams().height;

			Rect r1 = new Rect(x0, y0, x1, y1);

			// Only full containment counts as inside. Example: this view at (10,10)-(60,60) and a
			// spot at x 0, y 0, size 100x100 gives enter; dragging to (80,80)-(130,130) sticks
			// out, so leave fires, and only once until the view goes back in.
			if (r1.contains(r0)) {
				outSpotFired = false;
				if (!inSpotFired) {
					BookController.getInstance().runContainerBehavior(data,
							"BEHAVIOR_ON_ENTER_SPOT");
					inSpotFired = true;
				}
			} else {
				inSpotFired = false;
				if (!outSpotFired) {
					BookController.getInstance().runContainerBehavior(data,
							"BEHAVIOR_ON_OUT_SPOT");
					outSpotFired = true;
				}
			}
		}
	}

	// moves the view with the finger, kept inside the screen
	private void dragTo(MotionEvent event) {

		// offset since the last touch
		int offsetX = (int) event.getRawX() - lastTouchX;
		// Both offsets are in raw screen pixels, so the view follows the finger even though
		// getLeft and getTop are relative to the parent.
		int offsetY = (int) event.getRawY() - lastTouchY;

		// init the layout property
		int top = 0;
		int left = getLeft() + offsetX;
		top = getTop() + offsetY;
		int right = getRight() + offsetX;
		int bottom = getBottom() + offsetY;

		// Each clamp keeps the size: the far edge is rebuilt from the clamped edge. Example: width
		// 100 and left -20 become left 0, right 100; with a 720-pixel screen, right 750 becomes
		// 720 and left 620.
		if (left < 0) {
			left = 0;
			right = left + getWidth();
		}

		if (right > ScreenConfig.screenWidth) {
			right = ScreenConfig.screenWidth;
			left = right - getWidth();
		}

		if (top < 0) {
			top = 0;
			bottom = top + getHeight();
		}

		if (bottom > ScreenConfig.screenHeight) {
			bottom = ScreenConfig.screenHeight;
			top = bottom - getHeight();
		}

		layout(left, top, right, bottom);

		// save last points
		lastTouchX = (int) event.getRawX();
		lastTouchY = (int) event.getRawY();

		// The clamped position is written back to the data, so the spot check, later animations
		// and single-play offsets start from where the user dropped the view.
		data.x = left;
		data.y = top;

	}

	// rotates the bitmap around the centre of the given size and recycles the source
	public Bitmap rotateBitmap(Bitmap bitmap, float width, float height) {

		// The pivot is the centre of the given width and height, not of the bitmap itself; the
		// input bitmap is recycled, so callers must use only the returned one.
		Matrix matrix = new Matrix();
		matrix.preRotate(data.rotation, width / 2, height / 2);
		Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		if (bitmap != null) {
			bitmap.recycle();
			Log.d("reader", "rotateImg 清空一次");
		}
		return bitmap1;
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
	public void loadImage(InputStream is) {

		// RGB_565 uses two bytes per pixel, half of ARGB_8888, and 32 KB of temporary storage is
		// handed to the decoder.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inTempStorage = new byte[32 * 1024];

		try {
			sourceBitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// After running out of memory, the retry decodes at half width and half height, a
			// quarter of the pixels, from a stream opened through ResourceLoader; if that open
			// fails, sourceBitmap stays null.
			options.inSampleSize = 2;
			// the first decode read the stream, so the retry reads the picture from a new one
			try (InputStream again = ResourceLoader.getInstance().openStream(getContext(), getData().getSourcePath().trim())) {
				sourceBitmap = BitmapFactory.decodeStream(again, null, options);
			} catch (IOException ioe) {
			}
		}

		// The layout params must already be set, since their width and height are the target size
		// of the unrotated image.
		int width = getLayoutParams().width;
		int height = getLayoutParams().height;

		// With a rotation the image is scaled to the data's width and height, then rotated about
		// its top-left corner; createBitmap keeps the whole turned image by enlarging the bounds.
		if (data.rotation != 0) {

			scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap,
					(int) getData().width, (int) getData().height, true);
			Matrix matrix = new Matrix();
			matrix.setRotate(data.rotation);

			rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
					(int) getData().width, (int) getData().height, matrix, true);

			// scaledBitmap still points to the recycled bitmap afterwards, so the null checks in
			// start2 and show2 treat this image as loaded.
			scaledBitmap.recycle();

			setImageBitmap(rotatedBitmap);
		} else {

			// If decoding failed, nothing is shown and scaledBitmap stays null, so a later start2
			// or show2 tries to load again.
			if (sourceBitmap != null) {
				scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, width,
						height, true);
				setImageBitmap(scaledBitmap);
				// 缩放bitmap与源bitmap不一样，说明产生了缩放，回收源bitmap
				if (sourceBitmap != scaledBitmap) {
					BitmapRecycler.recycle(sourceBitmap);
				}
			}
		}
	}

	@Override
	public void load() {
		// Loading waits only for images hidden at the start that do not play at the start; start2
		// and show2 load those on demand.
		if (!data.hideAtBegin || data.playAtBegin) {
			loadImageFromSource();
		}
	}

	public void loadImageFromSource() {

		InputStream is = null;

		try {
			// AppConfig.loadFromFile chooses between a file path and an asset path; either way the
			// stream is closed in the finally block after decoding.
			if (AppConfig.loadFromFile)
				is = ResourceLoader.getInstance()
						.openFileStream(getData().getSourcePath().trim());
			else
				is = ResourceLoader.getInstance().openAssetStream(getContext(), getData().getSourcePath().trim());

			loadImage(is);

		} catch (OutOfMemoryError e) {
			Logger.log("imagecomponents", "load", e.toString());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	public void recycle() {
	}

	@Override
	public void play() {
	}

	@Override
	public void stop() {
	}

	@Override
	public void start2() {
		// While paused, a call only clears the pause and starts nothing; the next call plays.
		repeatCount = 0;
		if (data.animations != null && !paused) {
			paused = false;
			if (scaledBitmap == null) {
				loadImageFromSource();
			}
			AnimationBuilder aniManager = new AnimationBuilder(data.animations);

			// The builder receives the view size, the screen size and the data position, and
			// reports back the move distance and whether the animation fills after.
			animationSet = aniManager.buildAnimationSet(getLayoutParams().width,
					getLayoutParams().height, ScreenConfig.screenWidth,
					ScreenConfig.screenHeight, data.x,
					data.y);

			if (animationSet != null) {

				// Only the first animation's type decides visibility: a fade-in reveals a hidden
				// view and marks it to clear its animation at the end, and the four move types
				// always make the view visible.
				if (data.animations.get(0).animationType != null
						&& !"".equals(data.animations.get(0).animationType)) {

					if (data.animations.get(0).animationType
							.equals("ANIMATION_FADEIN")) {

						if (getVisibility() != View.VISIBLE) {
							setVisibility(View.VISIBLE);
							clearOnEnd = true;
						}
					} else if (data.animations.get(0).animationType
							.equals("MOVE_LEFT")
							|| data.animations.get(0).animationType
									.equals("MOVE_DOWN")
							|| data.animations.get(0).animationType
									.equals("MOVE_RIGHT")
							|| data.animations.get(0).animationType
									.equals("MOVE_UP")) {

						setVisibility(View.VISIBLE);
					}
				}

				offsetX = aniManager.moveX;
				offsetY = aniManager.moveY;

				// A value of 0 replays forever, 1 plays once and keeps the moved position, and a
				// larger n replays until repeatCount reaches n.
				loopCount = Integer.valueOf(data.animations.get(0).repeatCount);

				AnimationSet set = animationSet;
				List<Animation> list = set.getAnimations();
				// The listener sits on the last animation of the set, so onAnimationEnd runs when
				// that one finishes, not when the first one does.
				list.get((list.size() - 1)).setAnimationListener(this);

				try {

					// A rotate-out that does not fill after would snap back at the end, so the
					// view is hidden instead.
					if (!aniManager.isFillAfter()) {
						if (data.animations.get(0).animationType
								.equals("ANIMATION_ROTATEOUT")) {

							hideOnEnd = true;
						}
					}

					// The delay is in seconds: "0.5" becomes 500 ms, handed to DelayedPlayer,
					// which starts the set later; without a delay the set starts now.
					if (Float.valueOf(data.animations.get(0).delay) > 0) {
						int time = (int) (Float.valueOf(data.animations.get(0).delay) * 1000);
						new DelayedPlayer(null, time, 100, this, animationSet).start();
					} else {
						startAnimation(animationSet);
					}

				} catch (Exception ex) {
					Log.e("ImageComponent playAnimation", "ANIMATION_SEESAW",
							ex);
				}
			}
		} else
			paused = false;
	}

	@Override
	public void finish() {
		// Unfinished runs are cancelled and reset so that no end callback moves or hides the view
		// later; any exception here is swallowed.
		if (animationSet != null) {
			try {
				animationSet.setAnimationListener(null);
				if (!animationSet.hasEnded()) {
					animationSet.cancel();
					animationSet.reset();
					this.clearAnimation();
				}
				// the scaled bitmap is the source itself when no scaling was needed
				if (sourceBitmap != null && sourceBitmap != scaledBitmap)
					sourceBitmap.recycle();
			} catch (Exception e) {
			}

		}
	}

	@Override
	public void hide() {
		// The animation is cleared first so that one still running cannot draw the view again
		// after it is set to GONE.
		clearAnimation();
		setVisibility(View.GONE);
		BookController.getInstance().runContainerBehavior(data,
				"BEHAVIOR_ON_HIDE");
	}

	@Override
	public void show2() {
		// Images skipped by load are decoded here the first time they are shown.
		if (scaledBitmap == null) {
			loadImageFromSource();
		}
		setVisibility(View.VISIBLE);
		BookController.getInstance().runContainerBehavior(data,
				"BEHAVIOR_ON_SHOW");
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void resume() {
	}

	/**
	 * 回收sourceBitmap/scaledBitmap/rotatedBitmap
	 */
	@Override
	public void release() {
		// The source and scaled bitmaps are nulled after recycling so a later show2 or start2
		// reloads them; rotatedBitmap keeps its reference.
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
		setImageBitmap(null);
	}

	@Override
	public void notifyFinished() {
		// The finished flag is shared with onAnimationEnd, so the listener hears about the end at
		// most once, whichever path comes first; the listener must be set before either path runs.
		if (!finished) {
			listener.onAction();
			finished = true;
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// A repeat of 0 schedules a new DelayedPlayer on every end and returns, so the
		// end-of-animation handling below is never reached.
		if (loopCount == 0) {
			delayTask = new DelayedPlayer(null, 0, 100, this, animationSet);
			delayTask.start();
			return;
		} else if (loopCount == 1) {

			// in this case,we should change the layout of the control
			if (offsetX != 0 || offsetY != 0) {
				// The finished animation is swapped for a zero translation before layout, so the
				// new position is not offset a second time. Example: data.x 100, offsetX 50, width
				// 200 lays out 150 to 350 and stores 150.
				setAnimation(new TranslateAnimation(0, 0, 0, 0));

				int width = getLayoutParams().width;
				int height = getLayoutParams().height;

				float left = data.x + offsetX;
				float top = data.y + offsetY;
				float right = data.x + offsetX + width;
				float bottom = data.y + offsetY + height;

				data.x = (int) left;
				data.y = (int) top;

				layout((int) left, (int) top, (int) right, (int) bottom);
			}
		} else if (repeatCount < loopCount) {
			// With loopCount 3, the ends of plays one to three each replay, lifting repeatCount to
			// 3; the fourth end falls through, so the set runs four times. A negative count falls
			// through after one play.
			repeatCount++;
			delayTask = new DelayedPlayer(null, 0, 100, this, animationSet);
			delayTask.start();
			return;
		}

		if (hideOnEnd) {
			setVisibility(View.GONE);
		}
		// Only images that play at the start report their end to the action listener.
		if (getData().playAtBegin) {
			try {
				if (!finished) {
					listener.onAction();
					finished = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (clearOnEnd) {
			this.clearAnimation();
		}
		BookController.getInstance().runContainerBehavior(data,
				"BEHAVIOR_ON_ANIMATION_END");
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Each start of the set's last animation, replays included, fires the play behavior.
		BookController.getInstance().runContainerBehavior(data,
				"BEHAVIOR_ON_ANIMATION_PLAY");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean allowed = false;
		// Every event is passed on to page navigation first, so swipes still work over the image
		// whatever this view does next.
		if (!AppConfig.inSubPage) {
			TouchDispatcher.getInstance().handleTouch(event);
		}else {
			PageGestureManager.getInstance().gestureDetector.onTouchEvent(event);
		}
		/*
		 * a rotation of 0 always allows the touch, otherwise
		 * "isTouchAllowed" decides.
		 */
		if (getData().rotation == 0 || isTouchAllowed(event)) {

			try {
				// Returning true keeps Android sending the move and up events after ACTION_DOWN;
				// an exception returns false.
				switch (event.getAction()) {
				// touch down code
				case MotionEvent.ACTION_DOWN:
					// save the x,y coordinates
					lastTouchX = (int) event.getRawX();
					lastTouchY = (int) event.getRawY();

					BookController.getInstance().runContainerBehavior(getData(),
							"BEHAVIOR_ON_CLICK");

					break;

				// touch drag code
				case MotionEvent.ACTION_MOVE:
					// Non-draggable images ignore moves but still report clicks and releases.
					if (getData().draggable) {
						dragTo(event);
					}
					break;

				// touch up code
				case MotionEvent.ACTION_UP:
					BookController.getInstance().runContainerBehavior(getData(),
							"BEHAVIOR_ON_MOUSE_UP");
					// The spot check runs after the mouse-up behavior, so enter and leave fire
					// only when the finger lifts, never during a drag.
					runSpotBehavior(event);
					break;
				}
				allowed = true;
			} catch (Exception e) {
				Logger.log(this.getClass().toString(), "ontouch", e.toString());
			}
		}

		return allowed;
	}

}
