/*
 * Shows a looping animated image decoded from the book's source file and ties its playback to the
 * page's lifecycle calls. load decodes the file with ImageDecoder, sets endless repeat when the
 * result is animated, and starts it through refresh. refresh, start2 and resume start the
 * drawable, while recycle, pause and release stop it, and release also drops it. The drawable set
 * on the view is the only shared state, and every start and stop checks that it is Animatable, so
 * a still image passes through all of them unchanged.
 */
package com.wellavo.android.view.component;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.common.Logger;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.component.base.Updatable;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * An animated GIF (also a SWF's exported GIF) playing at its rectangle, over and over: it plays
 * once loaded, refresh starts it again from its first frame and recycle stops it.
 */
public class ImageGifComponent extends ImageView implements ViewComponent, Updatable {
	private ComponentData data;

	public ImageGifComponent(Context context, ComponentData data) {
		super(context);
		this.data = data;
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	public void load() {
		try {
			// The path is trimmed before lookup, so spaces around the source name still find the
			// file. A read or decode failure lands in the catch below, and the view keeps whatever
			// it showed before.
			Drawable picture = ImageDecoder.decodeDrawable(ImageDecoder.createSource(
					ResourceLoader.getInstance().getFile(getContext(), data.getSourcePath().trim())));
			// A still image decodes to a plain Drawable, which is shown without any repeat
			// setting.
			if (picture instanceof AnimatedImageDrawable) {
				((AnimatedImageDrawable) picture).setRepeatCount(AnimatedImageDrawable.REPEAT_INFINITE);
			}
			setImageDrawable(picture);
			refresh();
		} catch (IOException e) {
			Logger.log("ImageGifComponent", "load", e.toString());
		}
	}

	@Override
	public void loadImage(InputStream is) {
	}

	@Override
	public void refresh() {
		recycle();
		resume();
	}

	@Override
	public void recycle() {
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).stop();
		}
	}

	@Override
	public void release() {
		recycle();
		setImageDrawable(null);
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
		recycle();
	}

	@Override
	public void resume() {
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).start();
		}
	}
}
