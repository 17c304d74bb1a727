/*
 * Stand-in for the ad SDK core's utilities (an ad service's code): bitmap decoding, closing streams and
 * building strings, URLs and file names.
 */
package com.ixrilix.android.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AdUtils
{
	public static Bitmap decodeBitmap(InputStream in)
	{
		return BitmapFactory.decodeStream(in);
	}

	public static void closeInput(InputStream in)
	{
		try
		{
			if(in != null)
				in.close();
		} catch(IOException e) { }
	}

	public static void closeOutput(OutputStream out)
	{
		try
		{
			if(out != null)
				out.close();
		} catch(IOException e) { }
	}

	/** url?action=<action><params>, then the extra parameters, each "&name=value". */
	public static String buildActionUrl(String url, String action, String params, String extra)
	{
		return concat(new Object[] {
			url, url.indexOf('?') < 0 ? "?" : "&", "action=", action, params, extra
		});
	}

	public static String concat(Object[] parts)
	{
		StringBuilder sb = new StringBuilder();
		for(Object part : parts)
			sb.append(part);
		return sb.toString();
	}

	public static String buildFileName(String prefix, String tag, String suffix)
	{
		return concat(new Object[] { prefix, tag, suffix });
	}
}
