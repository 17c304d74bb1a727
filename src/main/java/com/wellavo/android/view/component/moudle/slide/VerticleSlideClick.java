/*
 * Builds a column of ImageButtons, one per image, in a vertical LinearLayout inside the scroll
 * view. load fixes the item size and posts one VerticleSlideClickLoader per image path with its
 * index, so the images are fetched after the current work on the UI thread. loadImage decodes a
 * stream, scales it and appends a button. Normal bitmaps go in bitmaps and pressed ones, loaded
 * through accessLoadBitmap, go in pressedBitmaps; release removes the buttons and then recycles
 * both lists. refresh, recycle and the play calls do nothing here.
 */
package com.wellavo.android.view.component.moudle.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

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
 * A scrolling column of image buttons (the sourceID images, as wide as the view and itemHeight
 * high), each loaded after the page is shown. A button held for 300 ms shows its pressed image
 * (mouseDownSourceID); releasing it runs the behaviors of its index ("index;param").
 */
public class VerticleSlideClick extends ScrollView implements ViewComponent, Updatable {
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
	private int itemWidth;
	private int itemHeight;

	public VerticleSlideClick(Context context, ComponentData data) {
		super(context);
		pageModel = data;
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		setVerticalScrollBarEnabled(false);
	}

	/**
	 * Loads a pressed image at the item size and keeps it in pressedBitmaps so release recycles
	 * it. It is static so classes of the package can call it for a given column.
	 */
	static Bitmap accessLoadBitmap(VerticleSlideClick click, String path) {
		Bitmap bitmap = BitmapRecycler.loadBitmap(click.getContext(), path, click.itemWidth, click.itemHeight);
		click.pressedBitmaps.add(bitmap);
		return bitmap;
	}

	@Override
	public void load() {
		ComponentModel model = (ComponentModel) pageModel;
		// Buttons take the view's width from its layout params, which must be set before load. The
		// height is the model's item height scaled to the screen, e.g. 80 at scale 2.0 gives 160
		// px.
		itemWidth = getLayoutParams().width;
		itemHeight = (int) (model.getItemHeight() * (AppConfig.fitToScreen ? ScreenConfig.scaleY : ScreenConfig.scale));
		pressedPaths = model.getPressedImagePaths();
		// The container is added before any button, and the posted loaders add to it later.
		addView(container);
		// the buttons come in the order of their images
		for (int i = 0; i < model.getImagePaths().size(); i++) {
			post(new VerticleSlideClickLoader(this, model.getImagePaths().get(i), i));
		}
	}

	/**
	 * Adds a button with the image, scaled to the item's size.
	 */
	@Override
	public void loadImage(InputStream is) {
		Bitmap source = BitmapFactory.decodeStream(is);
		// A stream that does not decode gives null, and the null bitmap is carried on, so the
		// button is still added and keeps its place.
		Bitmap bitmap = source == null ? null : Bitmap.createScaledBitmap(source, itemWidth, itemHeight, true);
		// createScaledBitmap may hand back the source itself when it already has the item size.
		// Only a separate source is recycled, e.g. a 200x100 decode scaled to 400x200.
		if (source != bitmap) {
			BitmapRecycler.recycle(source);
		}
		bitmaps.add(bitmap);
		ImageButton button = new ImageButton(getContext());
		button.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
		button.setOnTouchListener(new VerticleSlideClickTouchListener(this));
		container.addView(button, new LinearLayout.LayoutParams(itemWidth, itemHeight));
	}

	/**
	 * A drag of the column takes the touch from the button, which then shows no pressed image.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean dragging = super.onInterceptTouchEvent(ev);
		if (dragging) {
			pressCancelled = true;
		}
		return dragging;
	}

	@Override
	public void release() {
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
	public void refresh() {
	}

	@Override
	public void recycle() {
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
