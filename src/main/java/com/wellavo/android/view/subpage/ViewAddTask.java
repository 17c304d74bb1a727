package com.wellavo.android.view.subpage;

import android.view.View;

/**
 * Wraps owner.hidePage(view) so it can be queued as a Runnable.
 */
class ViewAddTask implements Runnable {
	private final View view;
	final CompositePageReaderView owner;

	ViewAddTask(CompositePageReaderView owner, final View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		owner.hidePage(view);
	}
}
