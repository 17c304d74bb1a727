package com.wellavo.android.view.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ActionListener;
import com.wellavo.android.view.component.listener.ComponentListener;
import com.wellavo.android.view.component.moudle.MediaControlPopup;

import java.io.InputStream;

/**
 * A video of the book at its rectangle, which the page adds once it is laid out (a deferred
 * view): refresh plays it, pause pauses, resume goes on, recycle stops and rewinds it and hides
 * its controls. A tap shows or hides its controls (MediaControlPopup). A video that does not loop
 * tells the page when it has played.
 */
public class WellavoVideoView extends VideoView implements ViewComponent, Controllable,
		MediaPlayer.OnCompletionListener {
	private ComponentData data;
	private ActionListener listener;
	MediaControlPopup popup;

	public WellavoVideoView(Context context) {
		super(context);
	}

	public WellavoVideoView(Context context, ComponentData data) {
		super(context);
		this.data = data;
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
	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void setListener(ComponentListener listener) {
	
	}

	@Override
	public void loadImage(InputStream inputs) {
	
	}

	@Override
	public void load() {
		setVideoPath(ResourceLoader.getInstance().getFile(getContext(), data.getSourcePath().trim()).getPath());
		setOnCompletionListener(this);
		popup = new MediaControlPopup(getContext(), getLayoutParams().width, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setMediaController(this);
	}

	@Override
	public void refresh() {
		start();
	}

	@Override
	public void recycle() {
		pause();
		seekTo(0);
		popup.dismiss();
	}

	@Override
	public void resume() {
		start();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (data.loop) {
			start();
		} else {
			popup.setMediaPlayer(mp);
			if (listener != null) {
				listener.onAction();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				popup.showAsDropDown(this, 0, 0);
			}
		}
		return true;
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
	


}
