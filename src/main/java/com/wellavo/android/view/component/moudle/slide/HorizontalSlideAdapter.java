/*
 * Supplies a HorizontalSlide's image paths to an adapter view as ImageViews. Each getView call
 * decodes a new bitmap and recycles the one a reused view showed before. The bitmap on screen is
 * kept both as the view's tag and in slide.bitmaps, and its list entry is removed before that
 * bitmap is recycled.
 */
package com.wellavo.android.view.component.moudle.slide;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.util.resource.BitmapRecycler;
import com.wellavo.android.util.resource.ResourceLoader;

import java.io.InputStream;

class HorizontalSlideAdapter extends BaseAdapter
{
    final HorizontalSlide slide;

    HorizontalSlideAdapter(HorizontalSlide slide)
    {
        super();
        this.slide = slide;
    }

    public int getCount()
    {
        return slide.items.size();
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        InputStream is;
        // AppConfig.loadFromFile chooses between the file system and the app assets for the same
        // path string.
        if (AppConfig.loadFromFile)
        {
            is = ResourceLoader.getInstance().openFileStream((String)slide.items.get(position));
        }
        else
        {
            is = ResourceLoader.getInstance().openAssetStream(slide.getContext(), (String)slide.items.get(position));
        }

        Bitmap itemBitmap = slide.scaleBitmap(is); 
        
        ImageView v; 
        if (convertView == null) {  
            v = new ImageView(slide.context);
            v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {  
            v = (ImageView)convertView;  
            v.setImageBitmap(null);
            // The tag holds the bitmap this view showed last, and the image was cleared just
            // before so the view no longer draws it once it is recycled.
            Bitmap b = (Bitmap)v.getTag();
            
            if (b != null && b.isRecycled() == false)
            {
            	Log.d("bookreader", "recycleBitmap pos"+position);
            	slide.bitmaps.remove(b);
            	BitmapRecycler.recycle(b);
            }
        }
        
        slide.bitmaps.add(itemBitmap);
        v.setImageBitmap(itemBitmap);
        v.setTag(itemBitmap);
        
        return v;  
    }
}
