/*
 * Builds the row on load, one ImageButton per image, each given its own
 * HorizontalSlideClickTouchListener, and keeps the row moving through AutoScrollHandler. The
 * handler is sent scrollMessage on refresh and when the view is attached, and that message is
 * removed on recycle and when the view is detached. Each autoScroll step moves the row by
 * scrollDirection pixels. onInterceptTouchEvent sets pressCancelled when the row takes over a
 * drag. release stops scrolling, removes the buttons and then recycles both the normal and the
 * pressed bitmaps.
 */
package com.wellavo.android.view.component.moudle.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.ComponentModel;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.util.resource.BitmapRecycler;
import com.wellavo.android.view.component.base.Updatable;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * A row of image buttons (the sourceID images, itemWidth wide and as high as the view) that
 * scrolls back and forth by itself. A button held for 300 ms shows its pressed image
 * (mouseDownSourceID); releasing it runs the behaviors of its index ("index;param").
 */
public class HorizontalSlideClick extends HorizontalScrollView implements ViewComponent, Updatable {
	ComponentData pageModel;
	LinearLayout container;
	/** The normal image of each button. */
	ArrayList bitmaps = new ArrayList();
	ArrayList pressedPaths;
	private ArrayList pressedBitmaps = new ArrayList();
	boolean pressCancelled;
	boolean touchReleased;
	int touchedIndex;
	ImageButton touchedButton;

	int lastScrollX;
	/**
	 * Pixels moved per autoScroll step; the sign picks the direction, and a positive value scrolls
	 * toward the row's right end.
	 */
	int scrollDirection = 1;
	/**
	 * The what of every auto-scroll message, used both to send and to remove them.
	 */
	int scrollMessage = 0;
	/** ms between two steps of a pixel; TimerDelay when given. */
	long scrollDelay = 100;
	private final Handler handler = new AutoScrollHandler(this);
	private int itemWidth;
	private int itemHeight;

	public HorizontalSlideClick(Context context, ComponentData data) {
		super(context);
		pageModel = data;
		container = new LinearLayout(context);
		setHorizontalScrollBarEnabled(false);
	}

	/**
	 * Loads a pressed image at the item size and records it in pressedBitmaps, so release recycles
	 * it with the rest. It is static so classes of this package can load through a given row.
	 */
	static Bitmap accessLoadBitmap(HorizontalSlideClick click, String path) {
		Bitmap bitmap = BitmapRecycler.loadBitmap(click.getContext(), path, click.itemWidth, click.itemHeight);
		click.pressedBitmaps.add(bitmap);
		return bitmap;
	}

	@Override
	public void load() {
		ComponentModel model = (ComponentModel) pageModel;
		// Scales the model's item width to the screen, using the horizontal scale with fitToScreen
		// and the uniform one otherwise. A width of 200 at scale 1.5 gives 300 px, truncated to
		// int.
		itemWidth = (int) (model.getItemWidth() * (AppConfig.fitToScreen ? ScreenConfig.scaleX : ScreenConfig.scale));
		// Buttons are as tall as the view, so its layout params must be set before load; otherwise
		// getLayoutParams returns null and this throws.
		itemHeight = getLayoutParams().height;
		pressedPaths = model.getPressedImagePaths();
		// A delay of zero or less keeps the 100 ms default.
		if (model.getTimerDelay() > 0) {
			scrollDelay = model.getTimerDelay();
		}
		for (String path : model.getImagePaths()) {
			Bitmap bitmap = BitmapRecycler.loadBitmap(getContext(), path, itemWidth, itemHeight);
			bitmaps.add(bitmap);
			ImageButton button = new ImageButton(getContext());
			button.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
			button.setOnTouchListener(new HorizontalSlideClickTouchListener(this));
			container.addView(button, new LinearLayout.LayoutParams(itemWidth, itemHeight));
		}
		addView(container);
	}

	final void autoScroll() {
		smoothScrollBy(scrollDirection, 0);
	}

	/**
	 * Starts the auto-scroll.
	 */
	@Override
	public void refresh() {
		// Removing pending messages first means repeated refreshes leave at most one queued start
		// message.
		handler.removeMessages(scrollMessage);
		handler.sendEmptyMessage(scrollMessage);
	}

	@Override
	public void recycle() {
		handler.removeMessages(scrollMessage);
	}

	// the row scrolls by itself while it is shown
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		refresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		recycle();
		super.onDetachedFromWindow();
	}

	/**
	 * A drag of the row takes the touch from the button, which then shows no pressed image.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// super decides whether the move is a scroll drag; when it returns false, the touch still
		// reaches the button.
		boolean dragging = super.onInterceptTouchEvent(ev);
		if (dragging) {
			pressCancelled = true;
		}
		return dragging;
	}

	@Override
	public void release() {
		recycle();
		// The buttons are removed before their bitmaps are recycled, so no shown drawable draws a
		// recycled bitmap.
		container.removeAllViews();
		BitmapRecycler.recycle(bitmaps);
		BitmapRecycler.recycle(pressedBitmaps);
	}

	@Override
	public ComponentData getData() {
		return pageModel;
	}

	@Override
	public void setData(ComponentData data) {
		pageModel = data;
	}

	@Override
	public void hide() {
		setVisibility(View.GONE);
		BookController.getInstance().runContainerBehavior(pageModel, "BEHAVIOR_ON_HIDE");
	}

	@Override
	public void show2() {
		setVisibility(View.VISIBLE);
		BookController.getInstance().runContainerBehavior(pageModel, "BEHAVIOR_ON_SHOW");
	}

	@Override
	public void setScale(float scale) {
	}

	@Override
	public void setListener(ComponentListener l) {
	}

	@Override
	public void loadImage(InputStream is) {
	}

	@Override
	public void start2() {
	}

	@Override
	public void finish() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}
