package com.wellavo.android.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	Bitmap bitmap = null;
	Bitmap tmp = null;
	Matrix rotateMatrix = null;

	public MyImageView(Context context) {
		super(context);
		tmp = bitmap;
		rotateMatrix = new Matrix();
		// Rotates 45 degrees clockwise about the top-left corner, not the bitmap centre.
		rotateMatrix.postRotate(45);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (tmp != null)
			canvas.drawBitmap(tmp, rotateMatrix, null);
	}

}
