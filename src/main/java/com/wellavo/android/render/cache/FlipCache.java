/*
 * One static bitmap slot, shared across the process and replaced by whoever writes it.
 */
package com.wellavo.android.render.cache;

import android.graphics.Bitmap;

/**
 * The back of the page that the corner flip turns, made once per flip.
 */
public class FlipCache {
	public static Bitmap cachedFlip;
}
