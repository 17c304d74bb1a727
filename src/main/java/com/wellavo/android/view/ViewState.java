package com.wellavo.android.view;

/**
 * Whether a page is paused (gallery open); a paused page resumes its media instead of adding
 * them again.
 */
public class ViewState {
	public boolean paused = false;

	public void reset() {
		paused = false;
	}
}
