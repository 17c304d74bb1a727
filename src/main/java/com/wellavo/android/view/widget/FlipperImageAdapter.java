/*
 * Keeps at most three decoded images across a row of ImageViews, with one bitmap slot per view at
 * the same index. setSelected decodes the selected image and its neighbours at their view's
 * measured size and frees every other slot, and clear frees all of them.
 */
package com.wellavo.android.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.wellavo.android.util.resource.BitmapRecycler;

import java.util.ArrayList;

/**
 * Puts the flipper's images into its views: the selected one and its neighbours are decoded at the
 * view's size, the others are freed.
 */
public class FlipperImageAdapter {
	private final Context context;
	private final ArrayList paths;
	private final ArrayList<ImageView> views;
	private final Bitmap[] bitmaps;

	public FlipperImageAdapter(Context context, ArrayList paths, ArrayList<ImageView> views) {
		this.context = context;
		this.paths = paths;
		this.views = views;
		bitmaps = new Bitmap[views.size()];
	}

	public void setSelected(int index) {
		for (int i = 0; i < views.size(); i++) {
			// For index 4, slots 3 to 5 stay; for index 0, only slots 0 and 1 stay.
			if (Math.abs(i - index) <= 1) {
				if (bitmaps[i] == null) {
					ImageView view = views.get(i);
					bitmaps[i] = BitmapRecycler.loadBitmap(context, (String) paths.get(i),
							view.getMeasuredWidth(), view.getMeasuredHeight());
					view.setImageBitmap(bitmaps[i]);
				}
			} else {
				free(i);
			}
		}
	}

	public void clear() {
		for (int i = 0; i < views.size(); i++) {
			free(i);
		}
	}

	private void free(int i) {
		if (bitmaps[i] != null) {
			// The view drops the bitmap before the bitmap is recycled.
			views.get(i).setImageBitmap(null);
			BitmapRecycler.recycle(bitmaps[i]);
			bitmaps[i] = null;
		}
	}
}
