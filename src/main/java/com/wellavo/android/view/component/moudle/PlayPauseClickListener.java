/*
 * Click handler for the popup's play button; each click calls togglePlayback on the popup it was
 * built with.
 */
package com.wellavo.android.view.component.moudle;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
	final MediaControlPopup popup;

	PlayPauseClickListener(MediaControlPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.togglePlayback();
	}
}
