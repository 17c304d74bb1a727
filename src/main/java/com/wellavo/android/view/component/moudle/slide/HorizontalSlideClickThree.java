/*
 * A vertically scrolling column of image buttons built from a ComponentModel's image paths. load()
 * sizes each item from the layout width and the model's item height, scaled by ScreenConfig. It
 * then decodes the first third of the paths (all of them when there are fewer than 3) through
 * loadImage into a vertical LinearLayout, which becomes the ScrollView's child. splitImagePaths
 * puts the remaining paths into middleItems and bottomItems. loadBitmap, reached through
 * accessLoadBitmap, decodes further images on demand with the same decode options. release
 * recycles both bitmap lists and removes the views.
 */
package com.wellavo.android.view.component.moudle.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.ComponentModel;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.util.resource.BitmapRecycler;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.component.base.Updatable;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 这个也是继承ScrollView的啊
 */
public class HorizontalSlideClickThree extends ScrollView implements ViewComponent, Updatable {
	/**
	 * Static, so these flags are shared by every instance of this class.
	 */
	public static boolean lowMemory = false;
	public static boolean autoScroll = true;

	ComponentData model;
	Context context;
	ImageButton selectedButton;
	/**
	 * Shared by every decode in this instance; once an OutOfMemoryError sets inSampleSize to 2,
	 * all later decodes here load at half size.
	 */
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	ArrayList loadedBitmaps = new ArrayList();
	//绘制图片的集合
	private ArrayList cachedBitmaps = new ArrayList();
	//布局里面的图片的条目
	private ArrayList imagePaths;
	/**
	 * Filled by splitImagePaths from the paths after the first third; load turns only the first
	 * third into buttons.
	 */
	ArrayList bottomItems = new ArrayList();
	ArrayList middleItems = new ArrayList();


	int selectedIndex = 0;
	LinearLayout container;

	//图片资源的条目的宽高
	private int itemWidth, itemHeight;

	public HorizontalSlideClickThree(Context context) {
		super(context);
		this.context = context;
		container = new LinearLayout(context);
	}

	/**
	 * 自定义Layout
	 *
	 * @param context
	 * @param data    组件的Model类
	 */
	public HorizontalSlideClickThree(Context context, ComponentData data) {
		super(context);
		this.context = context;
		model = data;
		container = new LinearLayout(context);
		imagePaths = new ArrayList();

		//不显示Bar
		setVerticalScrollBarEnabled(false);
	}


	/**
	 * Lets the touch listener of this package call the private loadBitmap.
	 */
	static Bitmap accessLoadBitmap(HorizontalSlideClickThree three, String path) {
		return three.loadBitmap(path);
	}

	/**
	 * Opens the path through ResourceLoader with this view's Context and decodes it. On an
	 * Exception the stack trace is printed, and null is both stored and returned. Each result
	 * stays in cachedBitmaps until release recycles the list.
	 */
	private Bitmap loadBitmap(String path) {
		Bitmap b = null;
		try {
			b = BitmapFactory.decodeStream(ResourceLoader.getInstance().openStream(getContext(), path), null, decodeOptions);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			decodeOptions.inSampleSize = 2;
			b = BitmapFactory.decodeStream(ResourceLoader.getInstance().openStream(getContext(), path), null, decodeOptions);
		}

		cachedBitmaps.add(b);
		return b;
	}

	/**
	 * 第二个三分之一的路径放进 middleItems，剩下的放进 bottomItems
	 */
	private void splitImagePaths() {
		// With 7 paths, count is 2: middleItems gets indices 2 and 3, and bottomItems gets 4, 5
		// and 6. Each call appends without clearing, so running it twice duplicates entries.
		int count = imagePaths.size() / 3;
		int len = imagePaths.size();

		// With fewer than 3 paths, count is 0 and every path goes to both middle and bottom, so
		// each of their buttons keeps its own image when selected.
		for (int i = count; i < (count > 0 ? count * 2 : len); i++) {
			middleItems.add((String) imagePaths.get(i));
		}

		for (int i = count * 2; i < len; i++) {
			bottomItems.add((String) imagePaths.get(i));
		}
	}

	@Override
	public ComponentData getData() {
		return model;
	}

	@Override
	public void setScale(float scale) {
	}

	@Override
	public void setData(ComponentData data) {
		// The cast requires a ComponentModel; any other ComponentData throws ClassCastException.
		model = (ComponentModel) data;
	}


	@Override
	public void setListener(ComponentListener listener) {
	}

	@Override
	public void loadImage(InputStream is) {
		Bitmap b = null;
		// marked, so that the retry below reads the image again from its start
		is = new BufferedInputStream(is);
		is.mark(Integer.MAX_VALUE);

		try {
			b = BitmapFactory.decodeStream(is, null, decodeOptions);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// Sets the shared option, so this retry and every later decode in the instance halve
			// each dimension.
			decodeOptions.inSampleSize = 2;
			try {
				// Rewinds to the mark so the retry reads from the first byte; an IOException is
				// ignored.
				is.reset();
			} catch (IOException ex) {
			}
			b = BitmapFactory.decodeStream(is, null, decodeOptions);
		}
		try {
			is.close();
		} catch (IOException e) {
		}

		// The bitmap is tracked for release even when decoding left it null.
		loadedBitmaps.add(b);
		BitmapDrawable item = new BitmapDrawable(b);

		ImageButton itemView = new ImageButton(context);
		itemView.setBackgroundDrawable(item);

		// Measured at the item width and this view's layout height, while the params added below
		// use itemWidth by itemHeight.
		itemView.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(this.getLayoutParams().height, MeasureSpec.EXACTLY));
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(itemWidth, itemHeight);
		param.gravity = Gravity.CENTER_VERTICAL;
		container.addView(itemView, param);

		// Each button gets its own listener holding this view.
		itemView.setOnTouchListener(new HorizontalSlideClickThreeTouchListener(this));
	}

	@Override
	public void load() {
		// Layout params must be set before load, and these sizes must be ready before the
		// loadImage calls below, which read them.
		itemWidth = getLayoutParams().width;
		itemHeight = ((ComponentModel) model).getItemHeight();

		if (AppConfig.fitToScreen) {
			// The compound assignment casts the product back to int and drops any fraction; with a
			// scale of 1.5, a width of 301 gives 451.
			itemWidth *= ScreenConfig.scaleX;
			itemHeight *= ScreenConfig.scaleY;
		} else {
			itemWidth *= ScreenConfig.scale;
			itemHeight *= ScreenConfig.scale;
		}

		// With no image paths the view stays empty: no buttons and no container are added.
		if (((ComponentModel) model).getImagePaths() == null || ((ComponentModel) model).getImagePaths().size() <= 0) {
			return;
		}

		imagePaths = ((ComponentModel) model).getImagePaths();
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height);
		//只先加载前三分之一的图片
		// With fewer than 3 paths, every path is a button.
		int count = imagePaths.size() < 3 ? imagePaths.size() : imagePaths.size() / 3;
		splitImagePaths();

		// Buttons are added in path order, so the button at position i shows path i.
		for (int i = 0; i < count; i++) {
			// loadFromFile picks the stream that takes no Context.
			if (AppConfig.loadFromFile) {
				loadImage(ResourceLoader.getInstance().openFileStream((String) imagePaths.get(i)));
			} else {
				loadImage(ResourceLoader.getInstance().openAssetStream(getContext(), (String) imagePaths.get(i)));
			}
		}

		container.setOrientation(LinearLayout.VERTICAL);
		// Height is half the path count in items; for example, 9 paths at itemHeight 200 give 900,
		// although only 3 buttons are added.
		int containerHeight = itemHeight * imagePaths.size() / 2;
		container.measure(MeasureSpec.makeMeasureSpec(param.width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.EXACTLY));
		// The container is this ScrollView's single child, the only one a ScrollView allows.
		this.addView(container, param);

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
	public void hide() {
		// GONE gives up the view's layout space, unlike INVISIBLE.
		this.setVisibility(View.GONE);

		BookController.getInstance().runContainerBehavior(model, "BEHAVIOR_ON_HIDE");
	}

	@Override
	public void show2() {
		this.setVisibility(View.VISIBLE);

		BookController.getInstance().runContainerBehavior(model, "BEHAVIOR_ON_SHOW");
	}

	@Override
	public void release() {
		if (cachedBitmaps != null) {
			BitmapRecycler.recycle(cachedBitmaps);
		}

		if (loadedBitmaps != null) {
			BitmapRecycler.recycle(loadedBitmaps);
		}

		if (container != null) {
			// The container is emptied and dropped, then this view's own child is removed as well.
			container.removeAllViews();
			container = null;
		}
		this.removeAllViews();
		System.gc();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	private float touchStartY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Zero stands for "not yet set", so the first event seen records its Y, and each
		// ACTION_DOWN below overwrites it for a new gesture.
		if (touchStartY == 0) {
			touchStartY = ev.getY();
		}

		int action = ev.getAction();
		// ACTION_MASK strips the pointer index bits, so the switch compares only the action.
		int code = action & MotionEvent.ACTION_MASK;

		switch (code) {
			case MotionEvent.ACTION_DOWN:
				touchStartY = ev.getY();
				break;
		}

		// Every event goes on to ScrollView, which does the scrolling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}
