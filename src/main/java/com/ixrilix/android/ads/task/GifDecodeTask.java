package com.ixrilix.android.ads.task;

import com.ixrilix.android.ads.AdUtils;
import com.ixrilix.android.ads.BackgroundTask;
import com.ixrilix.android.ads.GifImage;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads the whole GIF into memory and then decodes it; it returns null when the source is empty or
 * reading fails.
 */
final class GifDecodeTask implements BackgroundTask
{
    final AdController owner;
	private final String path;
	
	GifDecodeTask(AdController adcontroller, String path)
	{
	    owner = adcontroller;
		this.path = path;
	}

	@Override
	public final Object doInBackground()
	{
		InputStream inputStream = null;
		ByteArrayOutputStream bOutStream = null;
		GifImage gif89a = null;
		
		try{
			if(path == null)
            {
				inputStream = owner.httpEngine.openStream(owner.materialUrl.getBuffer().toString());
            } else
            {
            	inputStream = new FileInputStream(path);
            }
            bOutStream = new ByteArrayOutputStream(); 
            int nextByte;
            // Copies one byte per read() until -1 is returned; nothing here buffers the stream.
            do{
            	nextByte = inputStream.read();
            	if(nextByte == -1)
            		break;
            	bOutStream.write(nextByte);	
            }while(true);
            byte[] bytes = bOutStream.toByteArray();
            // A zero-byte source skips decoding, so it returns null without reporting 18.
            if(bytes != null && bytes.length > 0)
            {
	            gif89a = GifImage.decode(bytes);
            }
		}catch(Exception e)
		{
            owner.onAdEvent(18, "Gif AdMaterial is null");
		}finally
        {
			AdUtils.closeInput(inputStream);
			AdUtils.closeOutput(bOutStream);
        }
		return gif89a;
	}
}
