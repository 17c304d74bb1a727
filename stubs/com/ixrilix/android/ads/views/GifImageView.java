/*
 * Stand-in for the ad SDK core's ad image view (an ad service's code): it shows a GIF's first frame or a
 * bitmap.
 */
package com.ixrilix.android.ads.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixrilix.android.ads.GifImage;

public class GifImageView extends ImageView
{
	public GifImageView(Context context)
	{
		super(context);
	}

	public void reset()
	{
		setImageDrawable(null);
	}

	public void setGif(GifImage gif)
	{
		setImageBitmap(gif.frame);
	}

	public void setBitmap(Bitmap bitmap)
	{
		setImageBitmap(bitmap);
	}
}
