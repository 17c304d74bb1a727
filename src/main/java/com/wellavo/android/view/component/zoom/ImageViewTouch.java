/*
 * Routes all zoom and pan through one Matrix, applied with the MATRIX scale type. A
 * ScaleGestureDetector turns pinches into zoomBy calls at the fingers' focus point. A
 * GestureDetector turns double taps into zoomBy calls and single-finger drags into translations.
 * zoomBy clamps the total scale, and apply keeps the image edges against the view before setting
 * the matrix.
 */
package com.wellavo.android.view.component.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that the user zooms with two fingers (1x to 4x) or a double tap (2x at the tap, then
 * back to 1x), and pans with one finger while zoomed. The image stays within the view.
 */
public class ImageViewTouch extends ImageView {
	private static final float MAX_ZOOM = 4f;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// When zoomed in, the factor is the inverse of the scale, which brings it back to
				// exactly 1; at 1 the factor is 2.
				zoomBy(getScale() > 1f ? 1f / getScale() : 2f, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx and dy measure the finger's move in the opposite sense, so they are negated
				// to move the image with the finger.
				matrix.postTranslate(-dx, -dy);
				apply();
				return true;
			}
		});
	}

	/**
	 * Shows the bitmap; with reset, at 1x again.
	 */
	public void setImageBitmapReset(Bitmap bitmap, boolean reset) {
		setImageBitmap(bitmap);
		if (reset) {
			matrix.reset();
			setImageMatrix(matrix);
		}
	}

	/**
	 * The zoom, 1 when the image fills its view as loaded.
	 */
	public float getScale() {
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/**
	 * The view is done with; a subclass frees what it holds.
	 */
	public void onDestroy() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// The tap and drag detector sees events only while no pinch is in progress, so a pinch is
		// not also read as a pan.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	private void zoomBy(float factor, float x, float y) {
		// Clamps the resulting scale to 1..4 and turns it back into the factor to apply. At 3x, a
		// factor of 2 asks for 6, is clamped to 4 and becomes 4/3.
		float scale = Math.max(1f, Math.min(MAX_ZOOM, getScale() * factor));
		factor = scale / getScale();
		matrix.postScale(factor, factor, x, y);
		apply();
	}

	/** Keeps the zoomed image over the whole view, then shows it. */
	private void apply() {
		if (getDrawable() != null) {
			RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
			matrix.mapRect(rect);
			// A gap at the left or top is closed first; otherwise an edge short of the right or
			// bottom of the view is moved out to it.
			float dx = rect.left > 0 ? -rect.left : Math.max(0, getWidth() - rect.right);
			float dy = rect.top > 0 ? -rect.top : Math.max(0, getHeight() - rect.bottom);
			matrix.postTranslate(dx, dy);
		}
		setImageMatrix(matrix);
	}
}
