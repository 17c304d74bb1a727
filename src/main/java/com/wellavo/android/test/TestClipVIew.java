/*
 * Runs the clip demo twice in onDraw. The first pass is clipped only to its 100x100 area at the
 * origin. The second is translated by (10, 310) under a clip formed from two overlapping squares,
 * so the demo shows only where exactly one square covers.
 */
package com.wellavo.android.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.view.View;

public class TestClipVIew extends View {

	Paint paint = new Paint();

	public TestClipVIew(Context context) {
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
		// Each save/restore pair keeps that pass's clip and translation from reaching the other
		// pass.
		canvas.save();
		drawClipDemo(canvas);
		canvas.restore();
		canvas.save();
		canvas.translate(10, 310);
		canvas.clipRect(0, 0, 60, 60);
		// After the translation, the squares 0..60 and 40..100 sit at 10..70 and 50..110 on x, and
		// their 20x20 overlap is excluded.
		canvas.clipRect(40, 40, 100, 100, Region.Op.XOR); 
		drawClipDemo(canvas);
		canvas.restore();
	}
}
