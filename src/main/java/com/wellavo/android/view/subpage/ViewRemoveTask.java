package com.wellavo.android.view.subpage;

import android.view.View;

/**
 * Wraps owner.showPage(view) so it can be queued as a Runnable.
 */
class ViewRemoveTask implements Runnable {
	private final View view;
	final CompositePageReaderView owner;

	ViewRemoveTask(CompositePageReaderView owner, final View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		owner.showPage(view);
	}
}
