/*
 * Switches to full screen and decodes two PNGs from the assets book folder into the bitmap fields
 * with one shared options object. onCreate sets no content view.
 */
package com.wellavo.android.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.WindowManager;

public class Test3DFlip extends Activity {

	Bitmap firstBitmap;
	Bitmap secondBitmap;
	Canvas firstCanvas;
	Canvas secondCanvas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This temporary decode buffer serves both decodes, because the same options object is
		// passed to each call.
		opts.inTempStorage = new byte[32384];
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		try {
			firstBitmap = BitmapFactory.decodeStream(getAssets().open(
					"book/1C265FDB-84DE-AF75-5CB2-1FAA1474531E.png"), null,
					opts);	 

			secondBitmap = BitmapFactory.decodeStream(getAssets().open(
					"book/3CDFA08D-AD0C-ED93-AA8C-1FAA4325A2FB.png"), null,
					opts);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
}
