/*
 * Paints the same clipped demo twice in onDraw. The first pass sits at the canvas origin under
 * only the demo's own 100x100 clip. The second pass is shifted to (10, 310) and clipped to the XOR
 * of two overlapping squares.
 */
package com.wellavo.android.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.View;

public class CopyOfTestClipVIew extends View {

	Paint paint = new Paint();

	public CopyOfTestClipVIew(Context context) {
		super(context);
	}

	// Draws a line, a circle and a label inside a 100x100 clip area.
	private void drawClipDemo(Canvas canvas) {
		canvas.clipRect(0, 0, 100, 100);
		canvas.drawColor(Color.WHITE);
		paint.setColor(Color.RED);
		canvas.drawLine(0, 0, 100, 100, paint);
		paint.setColor(Color.GREEN);
		canvas.drawCircle(30, 70, 30, paint);
		paint.setColor(Color.BLUE);
		canvas.drawText("Clipping", 100, 30, paint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// This save pairs with the restore after the first pass, so its 100x100 clip is dropped
		// before the translation and second clip begin.
		canvas.save();
		drawClipDemo(canvas);
		canvas.restore();
		canvas.save();
		canvas.translate(10, 310);
		canvas.clipRect(0, 0, 60, 60);
		// XOR keeps points in exactly one square: with 0..60 and 40..100 the 20x20 overlap at
		// 40..60 and everything outside both squares stay unpainted.
		canvas.clipRect(40, 40, 100, 100, Region.Op.XOR);
		drawClipDemo(canvas);
		canvas.restore();

	}
}
