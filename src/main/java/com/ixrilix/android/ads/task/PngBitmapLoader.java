/*
 * doInBackground's Object result is the decoded Bitmap, or null once anything throws. A null path
 * makes the task read the owner's materialUrl buffer at run time, so the URL must be there by
 * then; a null buffer throws and goes to the failure report. The open and the decode sit in one
 * try, so a missing file, a failed download and a decode that throws all end the same way.
 */
package com.ixrilix.android.ads.task;

import android.graphics.Bitmap;

import com.ixrilix.android.ads.AdUtils;
import com.ixrilix.android.ads.BackgroundTask;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Decodes one bitmap from the material URL when path is null, and from the local file at path
 * otherwise.
 */
final class PngBitmapLoader implements BackgroundTask
{
    final AdController owner;
	private final String path;
	
	PngBitmapLoader(AdController adcontroller, String path)
	{
	    owner = adcontroller;
		this.path = path;
	}

	@Override
	public final Object doInBackground()
	{
		InputStream inputStream = null;
		Bitmap bitmap = null;
		
		try{
			if(path == null)
            {
				inputStream = owner.httpEngine.openStream(owner.materialUrl.getBuffer().toString());
            } else
            {
            	inputStream = new FileInputStream(path);
            }
            bitmap = AdUtils.decodeBitmap(inputStream);
            
		}catch(Exception e)
		{
            // On failure this reports 18 and returns null; the stream is closed in either case.
            owner.onAdEvent(18, "Gif AdMaterial is null");
		}finally
        {
			// inputStream is still null at this point when the open threw.
			AdUtils.closeInput(inputStream);
        }
		return bitmap;
	}
	

	
	
}
