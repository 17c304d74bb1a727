/*
 * Fills a width-by-height rectangle from the view origin with a vertical gradient. The gradient
 * runs from fully transparent white at y=0 to opaque white at y=50, and CLAMP keeps every row
 * below 50 opaque white. The one-argument constructor leaves both sizes at 0, so the rectangle is
 * empty.
 */
package com.wellavo.android.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;

public class Mask extends View {

	private int width;
	private int height;

	public Mask(Context context) {
		super(context);
	}

	public Mask(Context context, int width, int height) {
		super(context);
		this.height = height;
		this.width = width;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint p = new Paint();

		Shader linearGradient = new LinearGradient(0, 0, 0, 50,
				new int[] { Color.argb(0, 0xff, 0xff, 0xff), Color.WHITE },
				null, Shader.TileMode.CLAMP);

		p.setShader(linearGradient);

		Rect rectf = new Rect();
		rectf.set(0, 0, width, height);
		canvas.drawRect(rectf, p);
	}
}
