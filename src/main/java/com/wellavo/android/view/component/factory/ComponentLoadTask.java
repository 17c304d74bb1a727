/*
 * Loads a component off the main thread: doInBackground calls load() on the first component passed
 * to execute, and onPostExecute, on the UI thread, has its view redraw via postInvalidate. The
 * component must also be an android View.
 */
package com.wellavo.android.view.component.factory;

import android.os.AsyncTask;
import android.view.View;

import com.wellavo.android.view.component.base.ViewComponent;

public class ComponentLoadTask extends AsyncTask<ViewComponent, Void, ViewComponent> {

	protected ViewComponent prepareInBackground(ViewComponent... params) {
		ViewComponent component = params[0];
		component.load();
		return component;
	}
	
	protected void onComponentReady(ViewComponent component) {
		((View)component).postInvalidate();
		super.onPostExecute(component);
	}
	
	@Override
	protected ViewComponent doInBackground(ViewComponent... params) {
		return prepareInBackground(params);
	}
	
	@Override
	protected void onPostExecute(ViewComponent result) {
		onComponentReady(result);
	}
	
}
