/*
 * Fills a scrolling TextView with the text of a book file and lets the page change its size. load
 * opens the trimmed source path as a stream and hands it to loadImage, which reads it whole into
 * memory, decodes it as UTF-8 and sets it on the single child TextView. changeSize sets the size
 * later. Every lifecycle call other than hide and show2 does nothing, so the text is loaded once
 * and stays.
 */
package com.wellavo.android.view.component;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.common.Logger;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * A text of the book (its source is a UTF-8 text file) that scrolls within its rectangle; its
 * size changes with FUNCTION_CHANGE_SIZE.
 */
public class ScrollTextViewComponent extends ScrollView implements ViewComponent {
	private ComponentData data;
	final TextView textView;

	public ScrollTextViewComponent(Context context, ComponentData data) {
		super(context);
		this.data = data;
		// ScrollView takes one direct child, so the TextView is the only view added and the one
		// every text call goes to.
		textView = new TextView(context);
		addView(textView);
	}

	@Override
	public void load() {
		ResourceLoader loader = ResourceLoader.getInstance();
		String path = data.getSourcePath().trim();
		loadImage(loader.openStream(getContext(), path));
	}

	/**
	 * Reads the text.
	 */
	@Override
	public void loadImage(InputStream is) {
		try {
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads 4096 bytes at a time until read reports the end with -1. A 10000-byte file
			// takes three reads, of 4096, 4096 and 1808 bytes.
			for (int n; (n = is.read(buffer)) > 0;) {
				text.write(buffer, 0, n);
			}
			is.close();
			textView.setText(text.toString("UTF-8"));
		} catch (Exception e) {
			Logger.log("ScrollTextViewComponent", "load", e.toString());
		}
	}

	/**
	 * The text size in sp, as text.
	 */
	public void changeSize(String size) {
		// A value that is not a number, such as "12sp", makes parseFloat throw
		// NumberFormatException to the caller; "18" sets 18 sp.
		textView.setTextSize(Float.parseFloat(size));
	}

	@Override
	public ComponentData getData() {
		return data;
	}

	@Override
	public void setData(ComponentData data) {
		this.data = data;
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
	public void hide() {
		setVisibility(View.GONE);
		BookController.getInstance().runContainerBehavior(data, "BEHAVIOR_ON_HIDE");
	}

	@Override
	public void show2() {
		setVisibility(View.VISIBLE);
		BookController.getInstance().runContainerBehavior(data, "BEHAVIOR_ON_SHOW");
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}
