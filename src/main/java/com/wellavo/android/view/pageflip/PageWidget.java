/*
 * Animates a page turn. startFlip records the direction and the listener, drops any cached
 * back-of-page bitmap, clears the background and starts a PageFlipTimer. onDraw then redraws from
 * the elapsed time until the flip duration has passed, and onFlipEnd hides the widget before
 * passing the end on. Each frame draws the next page beneath, then the kept part of the current
 * page, then the turned part as a tinted mirror image.
 */
package com.wellavo.android.view.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.render.cache.FlipCache;

/**
 * The corner flip: the shown page is folded away from a bottom corner (the right one going
 * forward, the left one going back) and shows the next page, or the live layout beneath, where
 * it has gone. PageFlipTimer ends the flip.
 */
public class PageWidget extends AbstractPageFlipView implements FlipSettings {
	/** Called when the flip ends; the widget itself, which hides and hands on to settings. */
	FlipSettings flipEndListener;
	private FlipSettings settings;
	private boolean forward;
	private long startTime;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public PageWidget(Context context) {
		super(context);
	}

	@Override
	public void startFlip(boolean forward, FlipSettings settings) {
		this.forward = forward;
		this.settings = settings;
		flipEndListener = this;
		// Cleared so the first frame builds the tinted copy from this flip's current page.
		FlipCache.cachedFlip = null;
		// the page is drawn folding here, not as the background
		setBackgroundDrawable(null);
		startTime = AnimationUtils.currentAnimationTimeMillis();
		invalidate();
		new PageFlipTimer(this, AppConfig.flipDuration, 50).start();
	}

	@Override
	public void onFlipEnd() {
		clearFlip();
		if (settings != null) {
			settings.onFlipEnd();
		}
	}

	@Override
	public void clearFlip() {
		setVisibility(View.GONE);
		setBackgroundDrawable(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (currentBitmap == null || currentBitmap.isRecycled()) {
			return;
		}
		float w = getWidth(), h = getHeight();
		// p runs from 0 to 1 over the flip duration; the max avoids dividing by zero when the
		// duration is 0.
		float p = Math.min(1f, (AnimationUtils.currentAnimationTimeMillis() - startTime)
				/ (float) Math.max(1, AppConfig.flipDuration));
		// the corner (cx, h) is drawn to the touch point (tx, h); the fold is their mid-line
		float cx = forward ? w : 0;
		float tx = forward ? w - 2 * w * p : 2 * w * p;
		float mx = (cx + tx) / 2;
		if (!layoutOnly && nextBitmap != null && !nextBitmap.isRecycled()) {
			canvas.drawBitmap(nextBitmap, 0, 0, paint);
		}
		// a little slope makes the fold run from the corner's side to the top
		float slope = 0.25f * (forward ? 1 : -1);
		Path kept = new Path();
		Path gone = new Path();
		// For an 800 by 1000 view going forward at p = 0.5, tx is 0, mx is 400 and topX is 150, so
		// the fold runs from (150, 0) to (400, 1000).
		float topX = mx - slope * h;
		if (forward) {
			polygon(kept, 0, 0, topX, 0, mx, h, 0, h);
			polygon(gone, topX, 0, w, 0, w, h, mx, h);
		} else {
			polygon(kept, topX, 0, w, 0, w, h, mx, h);
			polygon(gone, 0, 0, topX, 0, mx, h, 0, h);
		}
		canvas.save();
		canvas.clipPath(kept);
		canvas.drawBitmap(currentBitmap, 0, 0, paint);
		canvas.restore();
		// the turned part: the back of the page, mirrored over the fold
		if (FlipCache.cachedFlip == null) {
			FlipCache.cachedFlip = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
			// SRC_ATOP lays the color only over the page's own pixels, so transparent areas stay
			// transparent.
			new Canvas(FlipCache.cachedFlip).drawColor(0x80FFFFFF, PorterDuff.Mode.SRC_ATOP);
		}
		float length = (float) Math.hypot(mx - topX, h);
		float dx = (mx - topX) / length, dy = h / length;
		float a = dx * dx - dy * dy, b = 2 * dx * dy;
		Matrix mirror = new Matrix();
		// This is a reflection across the fold through (topX, 0) along (dx, dy). a and b are the
		// cosine and sine of twice the fold's angle, and the translation keeps (topX, 0) fixed.
		mirror.setValues(new float[] { a, b, topX - a * topX, b, -a, -b * topX, 0, 0, 1 });
		canvas.save();
		canvas.clipPath(kept);
		canvas.concat(mirror);
		// The gone clip is taken after the mirror, so only the reflected turned part, limited to
		// the kept side, is drawn.
		canvas.clipPath(gone);
		canvas.drawBitmap(FlipCache.cachedFlip, 0, 0, paint);
		canvas.restore();
		paint.setColor(Color.GRAY);
		canvas.drawLine(topX, 0, mx, h, paint);
		if (p < 1) {
			postInvalidate();
		}
	}

	private static void polygon(Path path, float... xy) {
		path.moveTo(xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			path.lineTo(xy[i], xy[i + 1]);
		}
		path.close();
	}
}
