package com.wellavo.android.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.component.base.Updatable;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.InputStream;

/**
 * An animated GIF (also a SWF's exported GIF) playing at its rectangle: it plays once loaded,
 * refresh starts it again from its first frame and recycle stops it.
 */
public class ImageGifComponent extends View implements ViewComponent, Updatable {
	private ComponentData data;
	private Movie movie;
	private long startTime;
	private boolean playing;

	public ImageGifComponent(Context context, ComponentData data) {
		super(context);
		this.data = data;
	}

	@Override
	public void load() {
		ResourceLoader loader = ResourceLoader.getInstance();
		String path = data.getSourcePath().trim();
		InputStream in = AppConfig.loadFromFile ? loader.openFileStream(path)
				: loader.openAssetStream(getContext(), path);
		loadImage(in);
	}

	@Override
	public void loadImage(InputStream is) {
		if (is != null) {
			movie = Movie.decodeStream(is);
			refresh();
		}
	}

	@Override
	public void refresh() {
		startTime = SystemClock.uptimeMillis();
		playing = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			return;
		}
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		movie.setTime(playing ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0);
		canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
		movie.draw(canvas, 0, 0);
		if (playing) {
			invalidate();
		}
	}

	@Override
	public void recycle() {
		playing = false;
		invalidate();
	}

	@Override
	public void release() {
		playing = false;
		movie = null;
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
	public void start2() {
		refresh();
	}

	@Override
	public void finish() {
		clearAnimation();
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
		playing = false;
	}

	@Override
	public void resume() {
		playing = true;
		invalidate();
	}
}
