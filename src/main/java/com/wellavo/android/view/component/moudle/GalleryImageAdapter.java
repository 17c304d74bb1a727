/*
 * Adapter that gives a Gallery one fixed-size ImageView cell per entry in a caller-supplied list.
 * getCount follows the list's size, while getItem and getItemId both hand back the position
 * itself.
 */
package com.wellavo.android.view.component.moudle;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

public class GalleryImageAdapter extends BaseAdapter {
    
    int itemWidth = 320;
    int itemHeight = 280;
    
    private Context context;
    
    ArrayList items;
    
    BitmapFactory.Options options;
    
    /**
     * w and h replace the 320 by 280 defaults and size every cell. The list is kept by reference,
     * so later changes to its size show up in getCount.
     */
    public GalleryImageAdapter(Context context, ArrayList items, int w, int h) {
        this.context = context;
        this.itemWidth = w;
        this.itemHeight = h;
        this.items = items;
        options = new BitmapFactory.Options();
        
        options.inTempStorage = new byte[16 * 1024];
    }

    @Override
    public int getCount() {
        return items.size();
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
        // A new view is built on each call and convertView is not used. FIT_XY stretches any
        // content to the exact w by h box.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Gallery.LayoutParams lp = new Gallery.LayoutParams(itemWidth, itemHeight);
        
        imageView.setLayoutParams(lp);
        return imageView;
    }
}
