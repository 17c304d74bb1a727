/*
 * Lays out every adapter view at once, each the size of this view and stacked one height apart,
 * and shows the selected one by scrolling to it. setAdapter adds all views and resets the
 * selection to 0. onMeasure and onLayout size and place them, and setSelection and the touch
 * handling move between them.
 */
package com.wellavo.android.view.compositeview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Vertical pager: the adapter's views are stacked one view-height apart and the selected one
 * fills the view. A drag up by a quarter of the height shows the next page, a drag down the
 * previous one.
 */
public class AdapterViewPageVer extends AdapterView<Adapter> {

	private Adapter adapter;
	private int selection;
	private float downY;

	public AdapterViewPageVer(Context context) {
		super(context);
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		removeAllViewsInLayout();
		// All pages are created up front, with no view reuse, and the adapter must not be null.
		for (int i = 0; i < adapter.getCount(); i++) {
			addViewInLayout(adapter.getView(i, null, this), i,
					generateDefaultLayoutParams());
		}
		selection = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(selection);
	}

	@Override
	public void setSelection(int position) {
		// Clamps to the first and last page; with no children the upper bound is -1 and the result
		// is 0.
		selection = Math.max(0, Math.min(position, getChildCount() - 1));
		scrollTo(0, selection * getHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(
					MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		scrollTo(0, selection * height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dy = event.getY() - downY;
			// Integer division gives the threshold. For a 1000 px view it is 250, so a 300 px drag
			// up shows the next page and a 200 px drag stays.
			if (dy < -getHeight() / 4) {
				setSelection(selection + 1);
			} else if (dy > getHeight() / 4) {
				setSelection(selection - 1);
			}
			break;
		}
		return true;
	}
}
