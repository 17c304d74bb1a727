/*
 * Decodes book/aaaaa.jpg into the bitmap field through loadBitmap. It shows the bitmap in a
 * 200x300 ImageView with margins inside a RelativeLayout, drawn through an image matrix rotated 45
 * degrees. loadBitmap also rotates the separate rotateMatrix field by 40 degrees on each call; the
 * view uses its own image matrix instead.
 */
package com.wellavo.android.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public class TestImageViewRotateActivity extends Activity {
	Bitmap bitmap = null;
	private Matrix rotateMatrix = new Matrix();

	public void loadBitmap(InputStream is) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		// Dithering is off, and purgeable plus input-shareable allow the decoded pixels to be
		// released and decoded again.
		opts.inTempStorage = new byte[32 * 1024];
		Bitmap decoded = null;
		try {
			// Any other exception is swallowed and leaves decoded null.
			decoded = BitmapFactory.decodeStream(is, null, opts);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
			// Retry at half resolution when memory runs out
			opts.inSampleSize = 2;
			// inSampleSize 2 halves each dimension: a 2000x1500 image decodes to 1000x750, a
			// quarter of the pixels.
			decoded = BitmapFactory.decodeStream(is, null, opts);
		}
		bitmap = decoded;
		// postRotate adds to earlier rotations, so a second call leaves the matrix at 80 degrees.
		rotateMatrix.postRotate(40f); 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView iv = new ImageView(this);
		try {
			loadBitmap(getAssets().open("book/aaaaa.jpg"));
		} catch (IOException e) {
			// If the asset cannot be opened, loadBitmap is skipped, bitmap stays null, and the
			// view shows no image.
			e.printStackTrace();
		}
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(200,
				300);
		// Margins are left 100, top 100, right 300 and bottom 400 pixels around the 200x300 view.
		rlp.setMargins(100, 100, 300, 400);
		// The image matrix is applied only with the MATRIX scale type.
		iv.setScaleType(ImageView.ScaleType.MATRIX);
		Matrix m = iv.getImageMatrix();
		m.postRotate(45f);
		iv.setImageMatrix(m);
		iv.setImageBitmap(bitmap);
		RelativeLayout rl = new RelativeLayout(this);

		rl.addView(iv, rlp);
		setContentView(rl);
	}

}
