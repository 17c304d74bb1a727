/*
 * Plays four PNG assets as a frame animation inside an ImageView that fills the content. The
 * AnimationDrawable is attached to the view before its frames are added, and started after
 * setContentView. The one-shot flag is never set, so the frames loop.
 */
package com.wellavo.android.test;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class TestGif extends Activity{

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		 ImageView imageview = new ImageView(this); 
		 AnimationDrawable gif = new AnimationDrawable();
		 imageview.setImageDrawable(gif);
		// If an asset fails to open, no frame is added.
		try (InputStream in1 = getAssets().open("book/111E8C6E-40A3-DA6F-109A-E176A52F6DF1.png");
				InputStream in2 = getAssets().open("book/1DB519D3-93DF-67FB-D9CB-E176A32946FC.png");
				InputStream in3 = getAssets().open("book/1E9FCD1E-7DD8-B8F2-D0A5-E176A629E1FA.png");
				InputStream in4 = getAssets().open("book/ED6D0948-DBA2-0DCF-709B-E176A4367A99.png")) {
			
			// Each cast relies on the asset decoding as a bitmap image, for which createFromStream
			// yields a BitmapDrawable.
			BitmapDrawable bd1 = (BitmapDrawable) Drawable.createFromStream(in1, "");
			BitmapDrawable bd2 = (BitmapDrawable) Drawable.createFromStream(in2, "");
			BitmapDrawable bd3 = (BitmapDrawable) Drawable.createFromStream(in3, "");
			BitmapDrawable bd4 = (BitmapDrawable) Drawable.createFromStream(in4, "");
			// Each frame lasts 1000 ms, so one cycle of the four frames takes 4 seconds.
			gif.addFrame(bd1, 1000);
			gif.addFrame(bd2, 1000);
			gif.addFrame(bd3, 1000);
			gif.addFrame(bd4, 1000);
		} catch (IOException e) {
			e.printStackTrace();
		}
		 
		 setContentView(imageview);
		 gif.start();
	}

}
