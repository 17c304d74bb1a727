/*
 * Seek bar listener for the popup. User drags seek the controller and relabel both times, while
 * touch start and end stop and restart the progress loop.
 */
package com.wellavo.android.view.component.moudle;

import android.widget.SeekBar;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
	final MediaControlPopup popup;

	SeekBarProgressListener(MediaControlPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromuser) {
		if (fromuser) {
			popup.duration = popup.mediaController.getDuration();
			// Maps percent back to milliseconds: 40 on a 200000 ms clip seeks to 80000 and shows
			// -02:00 remaining.
			long newposition = (popup.duration * progress) / 100L;

			long pcs = popup.duration - newposition;

			if (popup.currentTimeView != null && popup.totalTimeView != null) {
				popup.currentTimeView.setText(popup.formatTime((int) newposition));
				popup.totalTimeView.setText("-" + popup.formatTime((int) pcs));
			}
			popup.mediaController.seekTo((int) newposition);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// stop the periodic progress updates
		popup.progressHandler.removeMessages(2);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		popup.dragging = false;
		popup.updateProgress();
		// This restarts the progress messages if playback is still running.
		popup.updatePlayButton();
	}
}
