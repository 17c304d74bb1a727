/*
 * AsyncTask that runs the activity's unzipData on a background thread. Back on the UI thread, it
 * either hands over to onDataLoaded or shows an error toast and closes the activity.
 */
package com.wellavo.android;

import android.os.AsyncTask;
import android.widget.Toast;

class UnzipTask extends AsyncTask<Object, Integer, Boolean> {
	final WellavoActivity activity;
	
	UnzipTask(WellavoActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 解压加载数据
	 */
	@Override
	protected Boolean doInBackground(Object... params) {
		return loadData(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}
	
	/**
	 * Both branches dismiss the loading dialog; on success onDataLoaded runs first, and on failure
	 * the toast is shown before the activity finishes.
	 */
	protected void showResult(Boolean result) {
		if (result) {
			activity.onDataLoaded();
			activity.loadingDialog.dismiss();
		}else {
			activity.loadingDialog.dismiss();
			Toast.makeText(activity, "解压数据文件出错,请检查您的apk文件是否损坏", Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}
	
	/**
	 * Runs on the background thread. It returns false when unzipData throws.
	 */
	protected Boolean loadData(Object... params) {
		try {
			activity.unzipData();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
}
