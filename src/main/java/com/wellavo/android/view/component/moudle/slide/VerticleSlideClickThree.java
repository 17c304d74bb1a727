/*
 * Vertical scrolling strip of image buttons whose path list holds normal images followed by
 * selected images. load() sizes each item from the layout width and the model's item height times
 * the screen scale. For an even count it splits the paths: the first half become buttons, and the
 * second half go to secondHalfPaths for the click listener to swap in. For an odd count every path
 * becomes a button. Decoded bitmaps go to cachedBitmaps and scaled ones to scaledBitmaps, and
 * release() recycles them all.
 */
package com.wellavo.android.view.component.moudle.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

public class VerticleSlideClickThree extends ScrollView implements ViewComponent, Updatable {
	public static boolean locked = false;
	public static boolean enabled = true;

	Context context;
	LinearLayout container;
	ComponentData pageModel;

	/**
	 * Button that shows its selected image; null until the first click on a list that has selected
	 * images.
	 */
	ImageButton selectedButton;
	private ArrayList paths;
	/**
	 * Shared by every decode here, so once an OutOfMemoryError sets inSampleSize to 2, every later
	 * decode is at half size.
	 */
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	private ArrayList loadedBitmaps = null;
	/**
	 * Scaled normal image for each button in container order, so the click listener can restore a
	 * button by its index; a null entry stands for an image that could not be decoded.
	 */
	ArrayList scaledBitmaps = new ArrayList();
	/**
	 * Every full-size bitmap decoded here, normal and selected, so that release() can recycle
	 * them.
	 */
	private ArrayList cachedBitmaps = new ArrayList();
	
	/**
	 * Filled only for an even path count; entry i holds the selected image of button i.
	 */
	ArrayList secondHalfPaths = new ArrayList();//这是后半段的路径
	
	//Touch Event写法
	private float touchStartY = 0f;
	
	/**
	 * Container index of the selected button; it is 0 even before any selection.
	 */
	int selectedIndex = 0;
	private int itemWidth;
	private int itemHeight;
	
	/**
	 * <b>Title: </b>构造函数<br>
	 * @param context
	 */
	public VerticleSlideClickThree(Context context){
		// This form leaves pageModel null, so setData must run before load().
		super(context);
		this.context = context;
		
		container = new LinearLayout(context);
	}
	
	public VerticleSlideClickThree(Context context, ComponentData currentData) {
		super(context);
		this.context = context;
		this.pageModel = currentData;
		
		container = new LinearLayout(context);
		
		paths = new ArrayList();
		
		setVerticalScrollBarEnabled(false);
	}

	/**
	 * 供同包的监听器调用私有的 loadBitmap
	 */
	static Bitmap accessLoadBitmap(VerticleSlideClickThree three, String path) {
		return three.loadBitmap(path);
	}

	@Override
	public ComponentData getData() {
		return pageModel;
	}

	@Override
	public void setScale(float scale) {
		
	}

	@Override
	public void setData(ComponentData data) {
		// The cast requires data to be a ComponentModel, which load() also relies on.
		pageModel = (ComponentModel)data;
		
	}

	@Override
	public void setListener(ComponentListener listener) {
		
	}
	
	/**
	 * <b>Title: </b>加载资源<br>
	 * <b>Description: </b>根据路径加载资源
	 * @param path
	 * @return Bitmap
	 */
	private Bitmap loadBitmap(String path){
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(ResourceLoader.getInstance().openStream(getContext(), path), null, decodeOptions);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// The path is opened again rather than reset, and the retry decodes at half width and
			// height.
			decodeOptions.inSampleSize = 2;
			bitmap = BitmapFactory.decodeStream(ResourceLoader.getInstance().openStream(getContext(), path), null, decodeOptions);
		}
		
		this.cachedBitmaps.add(bitmap);
		return bitmap;
	}
	
	/**
	 * <b>Title: </b>分割路径<br>
	 * <b>Description: </b>该属性就决定了后面部分的内容
	 */
	private void splitPaths(){
		// For 6 paths halfIndex is 3, so paths 3 to 5 become the selected images of buttons 0 to
		// 2.
		int halfIndex = paths.size() / 2;//后面部分的起始值！
		int num = paths.size();
		loadedBitmaps = new ArrayList();
		
		for (int i = halfIndex; i < num; i++) {
			secondHalfPaths.add((String)paths.get(i));
		}
	}
	
	@Override
	public void loadImage(InputStream is) {
		Bitmap bitmap = null;
		// marked, so that the retry below reads the image again from its start
		is = new BufferedInputStream(is);
		is.mark(Integer.MAX_VALUE);
		try {
			bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e){
			// inSampleSize 2 decodes at half width and height, a quarter of the pixels.
			decodeOptions.inSampleSize = 2;
			try {
				is.reset();
			} catch (IOException ex) {
			}
			bitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
		}
		try {
			is.close();
		} catch (IOException e) {
		}
		
		cachedBitmaps.add(bitmap);
		
		// itemWidth and itemHeight are set in load(), so load() must run before any call here. An
		// image that cannot be read gives a button without one.
		Bitmap bitmapScaled = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap,
				itemWidth,
				itemHeight,
				true);
		
		this.scaledBitmaps.add(bitmapScaled);
		
		Drawable drawableB = new BitmapDrawable(bitmapScaled);
		ImageButton button = new ImageButton(context);
		button.setBackgroundColor(Color.BLUE);
		button.setBackgroundDrawable(drawableB);
		// Measured with the whole component's height, while the layout params below give
		// itemHeight.
		button.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(getLayoutParams().height, MeasureSpec.EXACTLY));
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				itemWidth,
				itemHeight);
		params.gravity = Gravity.CENTER_VERTICAL;
		container.addView(button, params);
		// The listener finds the button's index by its position in container, so buttons must be
		// added in path order.
		button.setOnClickListener(new VerticleSlideClickThreeClickListener(this));
	}

	@Override
	public void load() {
		itemWidth = getLayoutParams().width;
		itemHeight = ((ComponentModel)pageModel).getItemHeight();
		
		// fitToScreen scales each axis separately, otherwise one scale serves both. The
		// compound int multiply truncates: a width of 201 with scale 1.5 gives 301.
		if (AppConfig.fitToScreen) {
			itemWidth *= ScreenConfig.scaleX;
			itemHeight *= ScreenConfig.scaleY;
		} else {
			itemWidth *= ScreenConfig.scale;
			itemHeight *= ScreenConfig.scale;
		}
		
		// With no paths the item size is still set, but no buttons or container are added.
		if (((ComponentModel)pageModel).getImagePaths() == null || ((ComponentModel)pageModel).getImagePaths().size() <= 0) {
			return;
		}
		
		paths = ((ComponentModel)pageModel).getImagePaths();
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height);
		
		// Even count: 4 paths give 2 buttons and 2 selected images. Odd count: all 5 of 5 paths
		// become buttons and none can show a selected image.
		int num = 0;
		if (paths.size() % 2 == 0) {
			num = paths.size() / 2;
			//对路径进行分割
			splitPaths();
		} else {
			num = paths.size();
		}
		
		for (int i = 0; i < num; i++) {
			if (AppConfig.loadFromFile) {
				loadImage(ResourceLoader.getInstance().openFileStream((String)paths.get(i)));
			} else {
				loadImage(ResourceLoader.getInstance().openAssetStream(getContext(), (String)paths.get(i)));
			}
		}
		
		//容器大小计算
		container.setOrientation(LinearLayout.VERTICAL);
		// Half the path count times item height in both cases: 4 paths at 100 give 200, and 5
		// paths give 500 / 2 = 250.
		int totalHeight = itemHeight * paths.size() / 2;
		container.measure(MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
		addView(container, params);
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
		setVisibility(View.GONE);
		BookController.getInstance().runContainerBehavior(pageModel, "BEHAVIOR_ON_HIDE");
	}

	@Override
	public void show2() {
		setVisibility(View.VISIBLE);
		BookController.getInstance().runContainerBehavior(pageModel, "BEHAVIOR_ON_SHOW");
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}
	
	@Override
	public void release() {
		// loadedBitmaps stays null unless splitPaths ran, so only it can be skipped here.
		if (loadedBitmaps != null) {
			BitmapRecycler.recycle(loadedBitmaps);
		}
		if (scaledBitmaps != null) {
			BitmapRecycler.recycle(scaledBitmaps);
		}
		if (cachedBitmaps != null) {
			BitmapRecycler.recycle(cachedBitmaps);
		}
		
		if (container != null) {
			container.removeAllViews();
			// After this, load() and the click listener cannot be used, since both go through
			// container.
			container = null;
		}
		
		removeAllViews();
		
		System.gc();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// touchStartY is seeded from the first event if no down was seen and reset on every down,
		// and the event still goes on to ScrollView's own scrolling.
		if (touchStartY == 0f) {
			touchStartY = event.getY();
		}
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = event.getY();
			break;
		}
		return super.onTouchEvent(event);
	}
	
}
