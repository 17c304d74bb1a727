package com.ixrilix.android.ads.task;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ixrilix.android.ads.TaskCallback;
import com.ixrilix.android.ads.views.DisplayListener;
import com.ixrilix.android.ads.views.GifImageView;

/**
 * Shows a decoded JPG bitmap; the view must be a GifImageView, or the cast throws.
 */
final class JpgDisplayCallback implements TaskCallback
{
    final AdController owner;
	private final View view;
	private final DisplayListener listener;
	
	JpgDisplayCallback(AdController adcontroller, View view, DisplayListener listener)
	{
	    owner = adcontroller;
		this.view = view;
		this.listener = listener;
	}
	
	@Override
	public final void onComplete(Object obj)
	{
		// A null result means loading failed, so 18 is reported instead of 17 and the listener is
		// not called.
		if(obj != null)
        {
			GifImageView gifview = (GifImageView) view;
            gifview.reset();
            gifview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            gifview.setBitmap((Bitmap)obj);
            if(listener != null)
                listener.onDisplayed();
            owner.onAdEvent(17, "Displayd FullScreen Ad");
        } else
        {
            owner.onAdEvent(18, "JPG AdMaterial is null");
        }
	}
		
}
