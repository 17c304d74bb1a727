package com.wellavo.android.view.component;

import android.content.Context;
import android.widget.VideoView;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.InputStream;

/**
 * VideoView that satisfies ViewComponent with empty methods. getData always returns null, so
 * callers get no component data from this view.
 */
public class WellavoVideoView extends VideoView implements ViewComponent{

	public WellavoVideoView(Context context) {
		super(context);
	}

	@Override
	public ComponentData getData() {
		return null;
	}

	@Override
	public void setScale(float scale) {
	
	}

	@Override
	public void setData(ComponentData data) {
	
	}

	@Override
	public void setListener(ComponentListener listener) {
	
	}

	@Override
	public void loadImage(InputStream inputs) {
	
	}

	@Override
	public void load() {
	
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
		
	}

	@Override
	public void show2() {
		
	}
	


}
