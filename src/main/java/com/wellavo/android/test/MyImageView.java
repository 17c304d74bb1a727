/*
 * Replaces normal image drawing with shownBitmap drawn through a 45-degree rotation about the
 * canvas origin, and draws nothing while shownBitmap is null.
 */
package com.wellavo.android.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	Bitmap bitmap = null;
	Bitmap shownBitmap = null;
	Matrix rotateMatrix = null;

	public MyImageView(Context context) {
		super(context);
		// bitmap is still null here, so shownBitmap starts null.
		shownBitmap = bitmap;
		rotateMatrix = new Matrix();
		rotateMatrix.postRotate(45);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shownBitmap != null)
			canvas.drawBitmap(shownBitmap, rotateMatrix, null);
	}

}
