/*
 * Builds gallery items that show an image with a faded mirror image under it. getView passes each
 * path to createItemView, which decodes the file and scales it to the item width and 60% of the
 * item height. It then copies a flipped band of the image below it with a 4-pixel gap, fades that
 * band with an alpha gradient, and wraps the composed bitmap in a fixed-size ImageView. A bitmap
 * is built on every getView call, with no caching.
 */
package com.wellavo.android.view.gallary;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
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

public class ReflectionImageAdapter extends BaseAdapter
{
    private Context context;
    int itemWidth = 320, itemHeight = 280;
    ArrayList imagePaths;
    int styleResId;
    BitmapFactory.Options decodeOptions;

    public ReflectionImageAdapter(Context c, ArrayList imagePaths, int w, int h)
    {
        context = c;
        itemWidth = w;
        itemHeight = h;
        if(ScreenConfig.landscape) {
            // Both branches set the width to a fifth of the screen whatever w was, so 1280 gives
            // 256; itemHeight stays as passed.
            itemWidth = ScreenConfig.screenWidth / 5;
        }
        else {
            itemWidth = ScreenConfig.screenWidth / 5;
        }

        this.imagePaths = imagePaths;

        // Gallery1 stylable attributes.
        TypedArray array = c.obtainStyledAttributes(R.styleable.Gallery1);
        // Get the background resource from the first attribute.
        styleResId = array.getResourceId(0, 0);

        // Make sure we recycle the TypedArray after we're done interacting
        // with it.
        array.recycle();

        decodeOptions = new BitmapFactory.Options();
        // One 16 KB scratch buffer serves every decode this adapter makes.
        decodeOptions.inTempStorage = new byte[1024 * 16];
    }

    private Resources getResources()
    {
        return null;
    }

    /** Returns the size (0.0f to 1.0f) of the views
     * depending on their 'offset' from the center. */
    public float getScale(boolean focused, int offset)
    {
        /* Formula: 1 / (2 ^ offset) */
        return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
    }

    public View createItemView(String filePath)
    {
        Bitmap bitmap = null;
        try (InputStream in = ResourceLoader.getInstance().openStream(context, filePath)) {
            // decodeStream returns null for data it cannot decode, and the check below handles
            // that case too.
            bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // An image that cannot be read leaves its item empty.
        if (bitmap == null) {
            ImageView empty = new ImageView(context);
            empty.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
            return empty;
        }

        // The image takes 60% of the item height. With itemHeight 280, imageHeight is 168.
        int imageHeight = (int)(itemHeight * 0.6);

        // Filtered scaling stretches the image to exactly itemWidth by imageHeight, so its aspect
        // ratio is not kept.
        Bitmap orig = Bitmap.createScaledBitmap(bitmap, itemWidth, imageHeight, true);
        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);
        // Mirror of the rows from 60% to 90% of the scaled image. With imageHeight 168 it starts at
        // row 100 and is 50 rows tall, flipped vertically.
        Bitmap reflection = Bitmap.createBitmap(orig, 0, (int)(imageHeight * 0.6), itemWidth, (int)(imageHeight * 0.3), matrix, false);

        // ARGB_8888 gives the item an alpha channel, so the parts not drawn stay transparent; with
        // itemHeight 280, rows 222 to 279 remain empty.
        Bitmap item = Bitmap.createBitmap(itemWidth, itemHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(item);
        c.drawBitmap(orig, 0, 0, null);

        Paint defaultPaint = new Paint();
        defaultPaint.setAntiAlias(false);
        c.drawBitmap(reflection, 0, imageHeight + 4, null);

        Paint fadePaint = new Paint();
        fadePaint.setAntiAlias(false);
        // The gradient runs from alpha 0x70, about 44%, at the image's bottom edge to 0 at 4
        // pixels past the item's bottom.
        fadePaint.setShader(new LinearGradient(0, orig.getHeight(), 0, item.getHeight()+4,
                0x70ffffff, 0x00ffffff, Shader.TileMode.MIRROR));
        // DST_IN keeps what is already drawn only as far as the gradient's alpha, so the
        // reflection fades out downward while the original image above the rectangle stays
        // untouched.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        c.drawRect(0, imageHeight, itemWidth, item.getHeight()+4, fadePaint);

        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(item);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
        return imageView;
    }

    public ReflectionImageAdapter(Context c, Integer[] images) {
        context = c;
    }

    /**
     * Always reports true; no loading state is kept.
     */
    public boolean isReady() {
        return true;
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
        return createItemView((String)imagePaths.get(position));
    }
}
