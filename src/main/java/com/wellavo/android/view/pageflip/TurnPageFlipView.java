/*
 * Animates a stiff page turn: startFlip reads the page size, copies the turning half of
 * currentBitmap onto a half-width overlay attached to this view's parent, and starts its first
 * quarter turn with a listener chosen by direction. Meanwhile onDraw paints the still half of the
 * current page and the uncovered half of the next. The forward flag set at start drives every side
 * choice in both methods, and clearFlip hides this view and both overlays.
 */
package com.wellavo.android.view.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.view.pageflip.animation.FlipAnimation;

/**
 * The hard flip: a stiff leaf turns about the page's middle. This view shows the half of the
 * page that stays; the leaf is leftView and rightView, two half-page views laid over the right
 * half (going forward) or the left half (going back), which the TurnFirst/SecondHalf listeners
 * turn in two quarter turns.
 */
public class TurnPageFlipView extends AbstractPageFlipView {
	public final View leftView;
	public final View rightView;
	int pageWidth;
	int pageHeight;
	FlipSettings listener;
	private boolean forward;

	public TurnPageFlipView(Context context) {
		super(context);
		leftView = new View(context);
		rightView = new View(context);
		leftView.setVisibility(View.GONE);
		rightView.setVisibility(View.GONE);
	}

	@Override
	public void startFlip(boolean forward, FlipSettings settings) {
		this.forward = forward;
		listener = settings;
		pageWidth = ScreenConfig.screenWidth;
		pageHeight = ScreenConfig.screenHeight;
		// Without a snapshot the flip is hidden at once, and no animation or listener runs.
		if (currentBitmap == null) {
			clearFlip();
			return;
		}
		setBackgroundDrawable(null);
		invalidate();
		// Integer halving: a 480-pixel page gives 240, so going forward the leaf covers columns
		// 240 to 479, and going back it covers 0 to 239.
		int half = pageWidth / 2;
		// the leaf lies on the half that turns; its turning edge is the page's middle
		place(leftView, forward ? half : 0);
		place(rightView, forward ? half : 0);
		View leaf = forward ? rightView : leftView;
		// createBitmap cuts from currentBitmap, so that bitmap must be at least pageWidth by
		// pageHeight or the call throws.
		leaf.setBackgroundDrawable(new BitmapDrawable(Bitmap.createBitmap(currentBitmap,
				forward ? half : 0, 0, half, pageHeight)));
		leaf.setVisibility(View.VISIBLE);
		leaf.bringToFront();
		FlipAnimation anim = forward
				? new FlipAnimation(0, -90, 0, pageHeight / 2f, 310.0f, true)
				: new FlipAnimation(0, 90, half, pageHeight / 2f, 310.0f, true);
		// Each quarter turn takes half of AppConfig.flipDuration, and fillAfter holds the end pose
		// instead of snapping back.
		anim.setDuration(AppConfig.flipDuration / 2);
		anim.setFillAfter(true);
		anim.setAnimationListener(forward ? new TurnSecondHalfListener(this, pageHeight / 2f)
				: new TurnFirstHalfListener(this, half, pageHeight / 2f));
		leaf.startAnimation(anim);
	}

	/**
	 * The first call adds the overlay to this view's parent, which must be a ViewGroup; later
	 * calls only swap the params, and clearAnimation drops any pose kept from the last flip.
	 */
	private void place(View leaf, int left) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pageWidth / 2, pageHeight);
		params.leftMargin = left;
		if (leaf.getParent() == null) {
			((ViewGroup) getParent()).addView(leaf, params);
		} else {
			leaf.setLayoutParams(params);
		}
		leaf.clearAnimation();
	}

	/**
	 * Draws the half that stays of the shown page and, beside it, the half of the next page
	 * (its snapshot; without one the live layout shows through).
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int half = pageWidth / 2;
		Rect stays = forward ? new Rect(0, 0, half, pageHeight) : new Rect(half, 0, pageWidth, pageHeight);
		Rect next = forward ? new Rect(half, 0, pageWidth, pageHeight) : new Rect(0, 0, half, pageHeight);
		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			// Source and destination rectangles are the same, so each bitmap is drawn unscaled at
			// its own place; recycled bitmaps are skipped because drawing one throws.
			canvas.drawBitmap(currentBitmap, stays, stays, null);
		}
		if (!layoutOnly && nextBitmap != null && !nextBitmap.isRecycled()) {
			canvas.drawBitmap(nextBitmap, next, next, null);
		}
	}

	@Override
	public void clearFlip() {
		setVisibility(View.GONE);
		leftView.clearAnimation();
		rightView.clearAnimation();
		leftView.setVisibility(View.GONE);
		rightView.setVisibility(View.GONE);
	}
}
