/*
 * Wraps one MediaPlayer that runs through load, then refresh, pause and resume any number of
 * times, then recycle or release. load must come first; after a failed load or a release, player
 * is null and every call does nothing. hide and show2 change the visibility and then run the
 * matching container behavior through the controller.
 */
package com.wellavo.android.view.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.common.Logger;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.component.base.Updatable;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ActionListener;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.InputStream;

/**
 * Plays a sound file of the book (an MP3 component, or the book's background music), looping when
 * its data says so: refresh plays, pause pauses, recycle stops and rewinds. The page is told when a
 * sound that does not loop has played.
 */
public class AudioComponent extends View implements ViewComponent, Updatable, Controllable,
		MediaPlayer.OnCompletionListener {
	private ComponentData data;
	MediaPlayer player;
	private ActionListener listener;

	public AudioComponent(Context context, ComponentData data) {
		super(context);
		this.data = data;
	}

	@Override
	public void load() {
		try {
			player = new MediaPlayer();
			// The source is a disk path, so for the shipped book this call first copies the assets
			// out through ResourceLoader.getFile.
			player.setDataSource(ResourceLoader.getInstance()
					.getFile(getContext(), data.getSourcePath().trim()).getPath());
			player.setLooping(data.loop);
			player.setOnCompletionListener(this);
			// prepare() is synchronous, so load blocks until the file is ready.
			player.prepare();
		} catch (Exception e) {
			Logger.log("AudioComponent", "load", e.toString());
			// Any failure drops the player, so the other methods skip it instead of using a
			// half-set player.
			player = null;
		}
	}

	@Override
	public void refresh() {
		if (player != null) {
			player.start();
		}
	}

	@Override
	public void pause() {
		// isPlaying keeps pause from being called on a player that is not playing.
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	@Override
	public void resume() {
		refresh();
	}

	@Override
	public void recycle() {
		if (player != null) {
			pause();
			// Rewinding after the pause makes the next refresh play from the start, not from where
			// it stopped.
			player.seekTo(0);
		}
	}

	@Override
	public void release() {
		if (player != null) {
			player.release();
			// Clearing the reference turns later calls into no-ops; load must run again before
			// anything can play.
			player = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onAction();
		}
	}

	@Override
	public void setActionListener(ActionListener listener) {
		this.listener = listener;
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
