/*
 * Stand-in for the ad SDK core's GIF decoder (an ad service's code): it keeps the GIF's first frame.
 */
package com.ixrilix.android.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class GifImage
{
	public final Bitmap frame;

	private GifImage(Bitmap frame)
	{
		this.frame = frame;
	}

	/** The decoded GIF, or null when the bytes are no GIF. */
	public static GifImage decode(byte[] data)
	{
		if(data.length < 6 || !new String(data, 0, 4).equals("GIF8"))
			return null;
		Bitmap frame = BitmapFactory.decodeByteArray(data, 0, data.length);
		return frame == null ? null : new GifImage(frame);
	}
}
