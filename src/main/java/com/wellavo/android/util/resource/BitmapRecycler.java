/*
 * Static helpers. recycle skips null or already freed bitmaps, and loadBitmap opens the file
 * through ResourceLoader, decodes it and scales it, closing the stream in every case.
 */
package com.wellavo.android.util.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;


import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Frees bitmaps that are no longer shown, and decodes the book's images at a given size.
 */
public class BitmapRecycler {
	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * Frees every bitmap of the list and empties it.
	 */
	public static void recycle(ArrayList bitmaps) {
		if (bitmaps != null) {
			for (Object bitmap : bitmaps) {
				// Every element must be a Bitmap, or the cast throws; null entries are skipped by
				// the single-bitmap overload.
				recycle((Bitmap) bitmap);
			}
			bitmaps.clear();
		}
	}

	/**
	 * Decodes an image of the book scaled to width x height; null when it cannot be read.
	 */
	public static Bitmap loadBitmap(Context context, String path, int width, int height) {
		ResourceLoader loader = ResourceLoader.getInstance();
		InputStream in = loader.openStream(context, path);
		if (in == null) {
			return null;
		}
		try {
			Bitmap source = BitmapFactory.decodeStream(in);
			// A zero or negative size returns the image at its decoded size; width 0 with height
			// 100 leaves it unscaled.
			if (source == null || width <= 0 || height <= 0) {
				return source;
			}
			Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
			// createScaledBitmap may return the same object when the size already matches, so the
			// source is freed only when a new bitmap was made.
			if (scaled != source) {
				source.recycle();
			}
			return scaled;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
