/*
 * Builds a right-aligned title and a vertical column of image buttons from a ComponentModel's
 * normal and pressed image paths, then slides the column horizontally. The data constructor
 * decodes every path at once into two parallel bitmap lists: index 0 is the title and each later
 * index is a button. Each pair is wrapped in a StateListDrawable. Clicks go to
 * HorRightClickListener and HorRightItemClickListener, each given this view. slideIn and slideOut
 * move buttonsLayout by the layout width, and a call made while animating is true does nothing.
 * recycle passes both bitmap lists to BitmapRecycler.
 */
package com.wellavo.android.view.component.moudle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.ComponentModel;
import com.wellavo.android.common.Logger;
import com.wellavo.android.util.resource.BitmapRecycler;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.InputStream;
import java.util.ArrayList;

public class WellavoHorRightUIComponent extends FrameLayout implements
		ViewComponent {

	LinearLayout titleLayout;
	LinearLayout buttonsLayout;
	boolean animating = false;
	/**
	 * Parallel to pressedBitmaps: entry i of each comes from path i of its list.
	 * createStateDrawable reads pressed entry i for every normal index i, so the pressed list
	 * needs at least as many entries.
	 */
	private ArrayList normalBitmaps = new ArrayList();
	private ArrayList pressedBitmaps = new ArrayList();
	ComponentModel data;

	/**
	 * This constructor leaves data null and both bitmap lists empty; it only adds two empty
	 * layouts.
	 */
	public WellavoHorRightUIComponent(Context context) {
		super(context);
		this.context = context;
		this.buttonsLayout = new LinearLayout(context);
		this.titleLayout = new LinearLayout(context);

		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		this.addView(titleLayout, titleLayoutParams);
		this.addView(buttonsLayout);
	}

	/**
	 * Decodes with a 32 KB scratch buffer. On OutOfMemoryError it retries from a freshly opened
	 * url at inSampleSize 2. Failures are logged, and whatever result holds by then is returned,
	 * so null means no picture was decoded.
	 */
	private Bitmap decodeBitmap(InputStream is, String url) {
		Bitmap result = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = false;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inTempStorage = new byte[32 * 1024];
			try {
				result = BitmapFactory.decodeStream(is, null, opts);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError error) {
				opts.inSampleSize = 2;
				// the first decode read the stream, so the retry reads the picture from a new one
				try (InputStream again = open(url)) {
					result = BitmapFactory.decodeStream(again, null, opts);
				}
			}
			is.close();
		} catch (Exception ex) {
			Logger.log("WellavoVerBottomUIComponent", "getThisBitmap", ex.toString());
		} catch (OutOfMemoryError oom) {
			Logger.log("WellavoVerBottomUIComponent", "getThisBitmap", oom.toString());
		}
		return result;
	}
	
	private Context context;

	private InputStream open(String url) {
		ResourceLoader loader = ResourceLoader.getInstance();
		return loader.openStream(getContext(), url);
	}

	public WellavoHorRightUIComponent(Context context, ComponentData data) {
		super(context);
		this.setData(data);
		data.showing = true;
		this.context = context;
		
		TextView titleView = new TextView(context);
		titleLayout = new LinearLayout(context);
		titleLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setHorizontalGravity(Gravity.RIGHT);
		titleLayout.addView(titleView);
		buttonsLayout = new LinearLayout(context);
		buttonsLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Decoding runs on the calling thread inside the constructor. A failed decode adds null,
		// which keeps indices aligned between the two lists.
		for(String url :(ArrayList<String>)this.data.getImagePaths()) {
			normalBitmaps.add(decodeBitmap(open(url), url));
		}
		
		
		for(String url :(ArrayList<String>)this.data.getPressedImagePaths()) {
			pressedBitmaps.add(decodeBitmap(open(url), url));
		}
		// the first image is the title, the rest are the buttons
		titleView.setBackgroundDrawable(createStateDrawable(0));
		// The title's tag is the boolean false, while each button is tagged with its integer
		// index.
		titleView.setTag(false);
		titleView.setOnClickListener(new HorRightClickListener(this));
		LinearLayout.LayoutParams normalParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,1);	
		// Starts at 1 because index 0 is the title. With 4 images there are 3 buttons tagged 1, 2
		// and 3. Each has weight 1, so they share the column's height.
		for (int i = 1; i < normalBitmaps.size(); i++) {
			TextView tv = new Button(context);
			tv.setBackgroundDrawable(createStateDrawable(i));
			buttonsLayout.addView(tv, normalParam);
			tv.setTag(i);
			tv.setOnClickListener(new HorRightItemClickListener(this));
		}

		FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		this.addView(titleLayout, titleLayoutParams);
		this.addView(buttonsLayout);
		// Because the column is invisible at this point, slideOut resets animating and returns
		// without animating.
		buttonsLayout.setVisibility(View.INVISIBLE);
		this.slideOut();
	}

	/**
	 * StateListDrawable uses the first state set that matches, so pressed wins over focused and
	 * EMPTY_STATE_SET is the fallback. Both focused states reuse the pressed bitmap.
	 */
	public StateListDrawable createStateDrawable(int index) {
		StateListDrawable states = new StateListDrawable();
		BitmapDrawable normalState = new BitmapDrawable(
				(Bitmap) this.normalBitmaps.get(index));
		BitmapDrawable normalFocus = new BitmapDrawable(
				(Bitmap) this.pressedBitmaps.get(index));
		BitmapDrawable pressedState = new BitmapDrawable(
				(Bitmap) this.pressedBitmaps.get(index));
		states.addState(View.PRESSED_ENABLED_STATE_SET, pressedState);
		states.addState(View.ENABLED_FOCUSED_STATE_SET, normalFocus);
		states.addState(View.ENABLED_STATE_SET, normalState);
		states.addState(View.FOCUSED_STATE_SET, normalFocus);
		states.addState(View.EMPTY_STATE_SET, normalState);
		return states;
	}

	@Override
	public ComponentData getData() {
		return this.data;
	}

	@Override
	public void setScale(float scale) {

	}

	@Override
	public void setData(ComponentData data) {
		this.data = (ComponentModel) data;
	}

	@Override
	public void setListener(ComponentListener l) {

	}

	@Override
	public void loadImage(InputStream is) {

	}

	@Override
	public void load() {

	}

	@Override
	public void refresh() {

	}

	@Override
	public void recycle() {
		// The title and button drawables wrap these same bitmaps.
		BitmapRecycler.recycle(pressedBitmaps);
		BitmapRecycler.recycle(normalBitmaps);
	}

	public void slideOut() {
		if (!animating) {
			animating = true;
			
			if (this.buttonsLayout.getVisibility() != View.VISIBLE) {
				this.animating = false;
				
				return;
			}
			// Moves the column right by the layout width: a width of 300 ends 300 px to the right.
			// The width must be a pixel size, since MATCH_PARENT or WRAP_CONTENT would give -1 or
			// -2.
			int to = (int) this.getLayoutParams().width + 0;
			// clearAnimation acts on this view, while the animation starts on buttonsLayout.
			this.clearAnimation();
			final TranslateAnimation out = new TranslateAnimation(0, to, 0, 0);
			out.setDuration(1000);
			out.setAnimationListener(new HorRightHideAnimListener(this));
			this.buttonsLayout.startAnimation(out);
		}
	}

	public void slideIn() {
		if (!animating) {
			this.animating = true;
			// Unlike slideOut, no visibility check is made; the column always starts one layout
			// width to the right and ends at 0 after 1000 ms.
			int from = (int) this.getLayoutParams().width;
			int to = 0;
			this.clearAnimation();
			final TranslateAnimation in = new TranslateAnimation(from, to, 0, 0);
			in.setDuration(1000);
			in.setAnimationListener(new HorRightShowAnimListener(this));
			this.buttonsLayout.startAnimation(in);
		}
	}

	@Override
	public void start2() {

	}

	@Override
	public void finish() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void show2() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}
}
