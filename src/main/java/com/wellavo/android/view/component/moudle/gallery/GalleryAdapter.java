/*
 * Builds one ImageView per gallery position and sets its background to the bitmap decoded from
 * that item's path, read from the APK assets or from the file system. setSelectPos records a
 * position and asks the gallery to rebuild its views.
 */
package com.wellavo.android.view.component.moudle.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.wellavo.android.config.ScreenConfig;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Gallery adapter whose items are image paths relative to ScreenConfig.bookPath. A null list
 * counts as empty.
 */
public class GalleryAdapter extends BaseAdapter {
    private ArrayList items = null;
    private Context context = null;
    /**
     * setSelectPos writes and logs this value; getView does not read it.
     */
    private int selectPos = 0;

    public GalleryAdapter(Context context, ArrayList list) {
        this.context = context;
        items = list;
    }

    public void setSelectPos(int pos) {
        selectPos = pos;
        Log.d("wellavo", (new StringBuilder(" selectPos is ")).append(selectPos).toString());
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call creates a new view and decodes the image again.
        ImageView imageView = new ImageView(context);
        String path = null;
        // A position out of range leaves path null, and the view comes back blank but with its id
        // and layout params set.
        if (items != null && position >= 0 && position < items.size()) {
            path = (new StringBuilder(String.valueOf(ScreenConfig.bookPath))).append("/")
                    .append((String) items.get(position)).toString();
        }
        if (path != null) {
            Bitmap bitmap = null;
            if (path.startsWith("assets")) {
                // substring(7) drops the leading "assets/". A bookPath of "assets/book" and an
                // item "a.png" give "book/a.png", which is opened from the AssetManager.
                path = path.substring(7);
                try {
                    bitmap = BitmapFactory.decodeStream(context.getAssets().open(
                            path));
                } catch (IOException ioexception) {
                }
            } else {
                bitmap = BitmapFactory.decodeFile(path);
            }
            // When decoding fails, including an IOException that was swallowed above, the view is
            // returned without an id or layout params.
            if (bitmap == null) {
                return imageView;
            }
            BitmapDrawable bd = new BitmapDrawable(bitmap);
            imageView.setBackgroundDrawable(bd);
        }
        imageView.setId(position);
        // -2 is WRAP_CONTENT, used for both the width and the height.
        imageView.setLayoutParams(new Gallery.LayoutParams(-2, -2));
        return imageView;
    }
}
