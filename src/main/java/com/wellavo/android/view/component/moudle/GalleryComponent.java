/*
 * Shows a ComponentModel's image paths in a Gallery through an ImageAdapter sized to this view's
 * layout width and height. Data comes from the two-argument constructor or setData. With the
 * one-argument constructor data stays null until setData. load reads both the layout parameters
 * and data, so it must run after both are set. Most lifecycle calls do nothing.
 */
package com.wellavo.android.view.component.moudle;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.ComponentModel;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;
import com.wellavo.android.view.gallary.ImageAdapter;

import java.io.InputStream;

public class GalleryComponent extends Gallery implements ViewComponent{
	
	ComponentData data;
	int width;
	int height;

	public GalleryComponent(Context context, ComponentData data) {
		super(context);
		this.data = data;
		this.setBackgroundColor(Color.BLUE);
	}

	public GalleryComponent(Context context) {
		super(context);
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
	public void setListener(ComponentListener l) {

	}

	@Override
	public void loadImage(InputStream is) {

	}

	@Override
	public void load() {
		
		ViewGroup.LayoutParams params = getLayoutParams();
		// These are raw layout values, so MATCH_PARENT (-1) or WRAP_CONTENT (-2) would reach the
		// adapter unchanged.
		width = params.width;
		height = params.height;
		
        this.setAdapter(new ImageAdapter(getContext(), ((ComponentModel)data).getImagePaths(),width,height));
	}

	@Override
	public void refresh() {
		// Only width is reread here; height keeps the value from load, and the adapter set in load
		// is left as it is.
		width = getLayoutParams().width;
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
