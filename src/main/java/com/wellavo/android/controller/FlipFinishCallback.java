/*
 * Reads the controller's targetPageId when the flip ends, not when created, so the target must be
 * set before the flip finishes.
 */
package com.wellavo.android.controller;

import com.wellavo.android.view.pageflip.FlipSettings;

/**
 * Shows the target page when a flip over its snapshot ends.
 */
class FlipFinishCallback implements FlipSettings {
	final BookController owner;

	FlipFinishCallback(BookController owner) {
		this.owner = owner;
	}

	@Override
	public void onFlipEnd() {
		owner.showPage(owner.targetPageId);
	}
}
