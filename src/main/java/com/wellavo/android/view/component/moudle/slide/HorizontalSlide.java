/*
 * A horizontal list component that shows the image paths of a ComponentModel. load() gives it
 * HorizontalSlideAdapter and an item-click listener, and scaleBitmap decodes a stream and scales
 * it to the view's layout height, retrying at half resolution on OutOfMemoryError. Attaching to a
 * window calls refresh(), which posts scrollMessage to the handler, and detaching calls recycle(),
 * which removes that message. hide() and show2() switch visibility and pass the model to
 * BookController with a behavior key.
 */
package com.wellavo.android.view.component.moudle.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;

import com.wellavo.android.animation.AnimationPlayer;
import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.ComponentModel;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.util.resource.BitmapRecycler;
import com.wellavo.android.view.component.base.Updatable;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 横翻
 * 也是继承横向ListView啊
 */
public class HorizontalSlide extends HorizontialListView implements ViewComponent, Updatable {
	ComponentModel model;
	Context context;
	ArrayList bitmaps = new ArrayList();
	public AnimationSet animation = null;
	public HashMap cache = new HashMap();

	/**
	 * Built during field initialisation, so the adapter receives this view before any constructor
	 * body has set context, model or items.
	 */
	private BaseAdapter adapter = new HorizontalSlideAdapter(this);

	ArrayList items;

	public HorizontalSlide(Context context) {
		super(context);
		this.context = context;
	}

	public HorizontalSlide(Context context, ComponentData data) {
		super(context);
		this.context = context;
		// The cast requires a ComponentModel; only this constructor sets model and items, and the
		// Context-only one leaves both null.
		model = (ComponentModel) data;
		//需要显示的图片的集合
		items = model.getImagePaths();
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
		model = (ComponentModel) data;
	}

	@Override
	public void setListener(ComponentListener listener) {
	}

	@Override
	public void loadImage(InputStream is) {
	}

	/**
	 * Returns a copy scaled evenly so its height equals the layout height. For example, a 1200×600
	 * image in a 300-high view gets scale 0.5 and becomes 600×300. An Exception yields null, and
	 * the stream is closed on every path.
	 */
	public Bitmap scaleBitmap(InputStream is) {
		Bitmap ret = null;
		Bitmap src = null;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// marked, so that the retry below reads the image again from its start
		is = new BufferedInputStream(is);
		is.mark(Integer.MAX_VALUE);

		try {
			src = BitmapFactory.decodeStream(is, null, opts);
			// A null decode result throws NullPointerException here, and the Exception branch
			// turns that into a null return.
			float scale = (float) this.getLayoutParams().height / src.getHeight();
			//设置缩放比例
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			//创建新的图片
			ret = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
			// The scaled copy is returned, so the full-size source is recycled here to free its
			// memory. At scale 1 the copy is the source itself, which is kept.
			if (ret != src)
				BitmapRecycler.recycle(src);
		} catch (Exception e) {
			if(src!=null && !src.isRecycled()) {
				BitmapRecycler.recycle(src);
			}
			if(ret!=null && !ret.isRecycled()) {
				BitmapRecycler.recycle(ret);
			}
			return null;
		} catch (OutOfMemoryError e) {
			// Retries at half width and height. The scale below is computed from the smaller
			// source, so the result still reaches the layout height. A failure inside this retry
			// is not caught and leaves the method.
			opts.inSampleSize = 2;
			if(src!=null && !src.isRecycled()) {
				BitmapRecycler.recycle(src);
			}
			if(ret!=null && !ret.isRecycled()) {
				BitmapRecycler.recycle(ret);
			}

			try {
				// Rewinds to the mark so the second decode starts at the image's first byte; an
				// IOException is ignored and decoding goes on from the current position.
				is.reset();
			} catch (IOException ex) {
			}
			src = BitmapFactory.decodeStream(is, null, opts);
			float scale = (float) this.getLayoutParams().height / src.getHeight();
			//设置缩放比例
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			//创建新的图片
			ret = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
			if (ret != src)
				BitmapRecycler.recycle(src);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * 组件的生命周期
	 */
	@Override
	public void load() {
		//给这个listView设置 adapter
		setListAdapter(adapter);
		//注册一个onClick的监听
		setOnItemClickListener(new HorizontalSlideItemClickListener(this));
	}

	/**
	 * Starts the auto-scroll, once: a step every 100 ms.
	 */
	@Override
	public void refresh() {
		// Removing any pending scroll message first keeps repeated calls from queuing a second
		// one.
		handler.removeMessages(scrollMessage);
		handler.sendEmptyMessage(scrollMessage);
	}

	// the strip scrolls by itself while it is shown
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		refresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending scroll messages are removed before the view leaves its window.
		recycle();
		super.onDetachedFromWindow();
	}

	@Override
	public void recycle() {
		handler.removeMessages(scrollMessage);
	}

	@Override
	public void start2() {
		//播放动画
		new AnimationPlayer().playAnimation(model.animations, this, model.x, model.y);

	}


	@Override
	public void finish() {

	}

	@Override
	public void hide() {
		// INVISIBLE keeps the strip's space in the layout, unlike GONE.
		this.setVisibility(View.INVISIBLE);

		BookController.getInstance().runContainerBehavior(model, "BEHAVIOR_ON_HIDE");
	}

	@Override
	public void show2() {
		this.setVisibility(View.VISIBLE);

		BookController.getInstance().runContainerBehavior(model, "BEHAVIOR_ON_SHOW");
	}

	@Override
	public void release() {
		if (bitmaps != null) {
			BitmapRecycler.recycle(bitmaps);
		}
		// Only a request to the VM; it does not force a collection.
		System.gc();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}
