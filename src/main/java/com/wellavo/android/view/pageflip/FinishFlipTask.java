/*
 * Runs the end of a page flip in onPostExecute, on the UI thread after an empty background step:
 * it calls the widget's flipEndListener unless the flip was layout-only, then restarts playback.
 */
package com.wellavo.android.view.pageflip;

import android.os.AsyncTask;

import com.wellavo.android.controller.BookController;

class FinishFlipTask extends AsyncTask {
	final PageFlipTimer timer;
	FinishFlipTask(PageFlipTimer timer_)
	{
		super();
		timer = timer_;
	}
	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (!timer.widget.layoutOnly && timer.widget.flipEndListener!=null ) {
			timer.widget.flipEndListener.onFlipEnd();
		} 
		BookController.getInstance().startPlay();
		super.onPostExecute(result);
	}

}
