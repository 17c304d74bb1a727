/*
 * Handler that runs the popup's progress loop: each message 2 refreshes the popup and, while it is
 * shown, playing and not being dragged, schedules the next one.
 */
package com.wellavo.android.view.component.moudle;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
	final MediaControlPopup popup;

	ProgressHandler(MediaControlPopup popup) {
		this.popup = popup;
	}

	@Override
	public void handleMessage(Message msg) {
		int pos;
		switch (msg.what) {
		// progress update message
		case 2:
			pos = popup.updateProgress();
			if (!popup.dragging && popup.showing && popup.mediaController.isPlaying()) {
				msg = obtainMessage(2);
				// The delay lands the next update on the next 100 ms of playback; at 1234 ms it
				// waits 66 ms.
				sendMessageDelayed(msg, 100 - (pos % 100));
			}
			break;
		}
	}
}
