/*
 * Shows a web page or a book HTML file in a WebView, loading it on refresh; load does nothing.
 * recycle stops a load in progress, and pause and resume pass through to the WebView's own onPause
 * and onResume. hide and show2 change visibility and run the container's matching behavior.
 */
package com.wellavo.android.view.component;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.InputStream;

/**
 * A web page at its rectangle: its source is a web address, or an HTML file of the book. The page
 * loads it on refresh.
 */
public class WebComponent extends WebView implements ViewComponent {
	private ComponentData data;

	public WebComponent(Context context, ComponentData data) {
		super(context);
		this.data = data;
	}

	@Override
	public void refresh() {
		String source = data.getSourcePath().trim();
		if (source.contains("://")) {
			loadUrl(source);
		} else {
			loadUrl(Uri.fromFile(ResourceLoader.getInstance().getFile(getContext(), source)).toString());
		}
	}

	@Override
	public void recycle() {
		stopLoading();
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
	public void loadImage(InputStream is) {
	}

	@Override
	public void load() {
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
		onPause();
	}

	@Override
	public void resume() {
		onResume();
	}
}
