/*
 * Popup window holding a media control bar: a play/pause button, elapsed and remaining time
 * labels, and a seek bar measured in percent. Playback goes through the MediaPlayerControl given
 * to setMediaController, while the MediaPlayer from setMediaPlayer is used only to restart from
 * the beginning. Package helpers share its fields: ProgressHandler repeats updateProgress while
 * the popup is shown and playing, SeekBarProgressListener seeks on drags, PlayPauseClickListener
 * calls togglePlayback, and PopupDismissListener clears showing. setMediaController has to come
 * before showing the popup or pressing play.
 */
package com.wellavo.android.view.component.moudle;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wellavo.android.R;

import java.util.Formatter;
import java.util.Locale;

public class MediaControlPopup extends PopupWindow {

	private LinearLayout public_blackbackground;
	private Button playButton;

	private SeekBar seekBar;

	TextView currentTimeView;

	TextView totalTimeView;

	StringBuilder timeBuilder;

	Formatter timeFormatter;

	boolean dragging;

	int duration = 0;

	boolean showing;

	private MediaPlayer mediaPlayer;

	/**
	 * Set by setMediaPlayer so that the next toggle rewinds to zero and starts the player
	 * directly; that toggle clears it.
	 */
	private boolean playbackEnded = false;

	MediaController.MediaPlayerControl mediaController;

	/**
	 * The same value that ProgressHandler and SeekBarProgressListener use as the literal 2.
	 */
	private static final int MSG_UPDATE_PROGRESS = 2;

	public MediaControlPopup(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public MediaControlPopup(Context context, int width, int height) {
		super(context);
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.medialayout, null);
		if (view == null) {
			Toast.makeText(context, " layout is null",
					Toast.LENGTH_LONG).show();
		} else {
			public_blackbackground = (LinearLayout) view;
			
			// Children are found by position in the inflated layout: 0 play button, 1 elapsed
			// time, 2 seek bar, 3 remaining time. Reordering the layout breaks these casts.
			playButton = (Button) public_blackbackground.getChildAt(0);

			seekBar = (SeekBar) public_blackbackground.getChildAt(2);
			// The bar works in percent of the duration, not in milliseconds.
			seekBar.setMax(100);
			// seekListener and playClickListener are field initializers, which run before this
			// constructor body, so both are already set here.
			seekBar.setOnSeekBarChangeListener(seekListener);

			currentTimeView = (TextView) public_blackbackground.getChildAt(1);

			totalTimeView = (TextView) public_blackbackground.getChildAt(3);

			setContentView(public_blackbackground);
			setWidth(width);
			setHeight(height);

			timeBuilder = new StringBuilder();
			// The Formatter appends into timeBuilder, so formatTime empties the builder before
			// each use.
			timeFormatter = new Formatter(timeBuilder, Locale.getDefault());
			playButton.setOnClickListener(playClickListener);

			this.setOnDismissListener(new PopupDismissListener(this));

		}

	}

	/**
	 * Splits milliseconds into h:mm:ss and drops the hour part when it is zero. For example,
	 * 3725000 ms is 3725 s, giving 1:02:05, and 65000 ms gives 01:05.
	 */
	String formatTime(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		timeBuilder.setLength(0);
		return hours > 0 ? timeFormatter
				.format("%d:%02d:%02d", hours, minutes, seconds).toString()
				: timeFormatter.format("%02d:%02d", minutes, seconds).toString();
	}

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarProgressListener(
			this);

	Handler progressHandler;

	{
		// The handler is created while the popup is constructed, so it binds to that thread's
		// Looper and its messages run there.
		progressHandler = new ProgressHandler(this);
	}

	/**
	 * Refreshes the bar and both labels from the controller and returns the position in ms. With
	 * no controller, or while dragging, nothing is refreshed and 0 is returned.
	 */
	final int updateProgress() {
		int current;
		if (mediaController != null && !dragging) {
			current = mediaController.getCurrentPosition();
			int pc = 0;

			int progress = current;
			int duration = mediaController.getDuration();

			pc = duration - current;

			if (seekBar != null) {
				// With duration 0 the bar is left as it was. Otherwise, 30000 ms into a 120000 ms
				// clip sets 25 percent.
				if (duration > 0) {
					// use long to avoid overflow
					long p = 100L * progress / duration;
					seekBar.setProgress((int) p);
				}
			}
			if (currentTimeView != null) {
				currentTimeView.setText(formatTime(progress));
			}
			if (totalTimeView != null) {
				// Remaining time carries a leading minus, such as -01:30.
				totalTimeView.setText("-" + formatTime(pc));
			}
		} else {
			current = 0;
		}
		return current;
	}

	/**
	 * Keeps the icon and the progress loop in step with playback: while playing it starts the
	 * messages, otherwise it removes pending ones. It returns early if the layout failed to
	 * inflate.
	 */
	public void updatePlayButton() {
		if (public_blackbackground == null || playButton == null) {
			return;
		}

		if (mediaController.isPlaying()) {
			progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
			playButton.setBackgroundResource(R.drawable.ios_media_pause);

		} else {
			progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
			playButton.setBackgroundResource(R.drawable.ios_media_play);
		}
	}

	private View.OnClickListener playClickListener = new PlayPauseClickListener(
			this);

	/**
	 * Shows the play icon and marks playback as ended, so the next press restarts this player from
	 * the start.
	 */
	public void setMediaPlayer(MediaPlayer player) {
		mediaPlayer = player;
		playbackEnded = true;
		playButton.setBackgroundResource(R.drawable.ios_media_play);
	}

	public void setMediaController(MediaController.MediaPlayerControl aMediaController) {
		mediaController = aMediaController;
	}

	/**
	 * Restarts, pauses or resumes, then refreshes the button, which also starts or stops the
	 * progress loop.
	 */
	public void togglePlayback() {
		if (playbackEnded) {
			mediaPlayer.seekTo(0);
			mediaPlayer.start();
			playbackEnded = false;
		} else if (mediaController.isPlaying()) {
			mediaController.pause();
		} else {
			mediaController.start();
		}
		updatePlayButton();
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);

		updatePlayButton();
		updateProgress();
		// showing has to be true before the first message is sent, because ProgressHandler only
		// reschedules while it is set.
		showing = true;
		progressHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
	}
}
