/*
 * Switches to full screen and adds a TestClipVIew as content at a fixed 480x800 pixels, whatever
 * the screen size.
 */
package com.wellavo.android.test;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class TestClip extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inTempStorage = new byte[32384];
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {

			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(480, 800);
			TestClipVIew clipView = new TestClipVIew(this); 
			// A window feature must be requested before content is added. Here it precedes
			// addContentView, and both calls are inside the try, so a failure is only printed.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.addContentView(clipView, lp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
