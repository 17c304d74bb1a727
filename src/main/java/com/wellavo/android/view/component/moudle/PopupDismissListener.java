/*
 * Clears the popup's showing flag on dismiss, which stops ProgressHandler from scheduling further
 * updates.
 */
package com.wellavo.android.view.component.moudle;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final MediaControlPopup popup;

	PopupDismissListener(MediaControlPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onDismiss() {
		popup.showing = false;
	}

}
