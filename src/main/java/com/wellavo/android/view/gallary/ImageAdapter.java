/*
 * Supplies the gallery with one ImageView per image path, decoding the bitmap through
 * ResourceLoader each time a view is asked for. Item size comes from ScreenConfig rather than from
 * the constructor's width and height. All decodes share one options object with a 16 KB temporary
 * buffer.
 */
package com.wellavo.android.view.gallary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.wellavo.android.R;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.util.resource.ResourceLoader;

import java.io.InputStream;
import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	private Context context;
	int itemWidth = 320, itemHeight = 280; 
	ArrayList imagePaths;
	int styleResId;
	BitmapFactory.Options decodeOptions;
	
	public ImageAdapter(Context c, ArrayList imagePaths, int w, int h) {
		context = c;
		// With galleyHeight 120 the item is 110 pixels tall.
		itemHeight = ScreenConfig.galleyHeight - 10;
		itemWidth = ScreenConfig.galleyItemWidth;

		this.imagePaths = imagePaths;
		
		// Gallery1 stylable attributes.
		TypedArray array = c.obtainStyledAttributes(com.wellavo.android.R.styleable.Gallery1);
		// Get the background resource from the first attribute.
		styleResId = array.getResourceId(0, 0);

		// Make sure we recycle the TypedArray after we're done interacting
		// with it.
		array.recycle();
		
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inTempStorage = new byte[1024 * 16];
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view and bitmap are made on every call, and convertView is not reused.
		ImageView imageView = new ImageView(context);
		try (InputStream in = ResourceLoader.getInstance().openStream(context, (String)imagePaths.get(position))) {
			imageView.setImageBitmap(BitmapFactory.decodeStream(in, null, decodeOptions));
		}
		catch(Exception e) {
			// Any exception, such as an unreadable stream or a bad position, leaves the view with
			// no image, but it still gets its size below.
			e.printStackTrace();
		}
		catch (OutOfMemoryError e)
        {
            // When memory runs out while decoding, the launcher icon is shown instead.
            imageView.setImageResource(R.drawable.ic_launcher);
        }
		// CENTER_INSIDE scales the image down to fit the item without cropping and never scales it
		// up.
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Gallery.LayoutParams l = new Gallery.LayoutParams(itemWidth, itemHeight);


        imageView.setLayoutParams(l);

		return imageView;
	}
}
