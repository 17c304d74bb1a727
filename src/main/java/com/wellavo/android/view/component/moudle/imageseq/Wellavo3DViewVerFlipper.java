/*
 * ImageView that shows one image at a time from the component's image paths and steps through them
 * on vertical drags. load reads the paths and shows the first one. nextImage and previousImage
 * move index one step and send handler a message whose what is the new index. showImage checks the
 * index, recycles the bitmap on screen and loads the new one at the view's layout size. loadBitmap
 * and decodeBitmap form a separate decode path that uses ARGB_4444 and falls back to half size
 * after an OutOfMemoryError.
 */
package com.wellavo.android.view.component.moudle.imageseq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.ComponentModel;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.util.resource.BitmapRecycler;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.component.base.Updatable;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Wellavo3DViewVerFlipper extends ImageView implements
        ViewComponent, Updatable {

    ComponentData data;

    int index = 0;

    ArrayList imagePaths = null;

    private ArrayList pages;

    private Bitmap currentBitmap = null;

    /**
     * load sets this. Until then it is 0, so showImage rejects every index.
     */
    private int count;

    /**
     * The full-size decode, held only inside decodeBitmap. release recycles it as well.
     */
    Bitmap sourceBitmap = null;

    private float touchY;

    Handler handler = new VerFlipperHandler(this);

    public Wellavo3DViewVerFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Wellavo3DViewVerFlipper(Context context, ComponentData data) {
        super(context);
        this.data = data;
        this.setBackgroundColor(Color.TRANSPARENT);
    }
    
    /**
     * Opens the image from the book folder or the assets according to AppConfig.loadFromFile.
     * Returns null after an OutOfMemoryError.
     */
    public Bitmap loadBitmap(String imageName) {
        Bitmap bmp = null;
        try {
            if (AppConfig.loadFromFile) {
                bmp = decodeBitmap(ResourceLoader.getInstance().openFileStream(imageName));
            } else {
                bmp = decodeBitmap(ResourceLoader.getInstance().openAssetStream(this.getContext(), imageName));
            }
        } catch (OutOfMemoryError e) {
            Logger.log("imagecomponents", "load", e.toString());
        }
        return bmp;
    }

    @Override
    public ComponentData getData() {
        return data;
    }

    @Override
    public void setScale(float scale) {
    }

    public void showImage(int index) {

        // With count 5, indices 0 to 4 are shown, while -1 or 5 return and keep the current image.
        if (index < 0 || index > count - 1) {
            return;
        }

        // The view still references the recycled bitmap until setImageBitmap below replaces it.
        BitmapRecycler.recycle(currentBitmap);

        currentBitmap = BitmapRecycler.loadBitmap(getContext(),
                (String) imagePaths.get(index), this.getLayoutParams().width,
                this.getLayoutParams().height);
        // an image that cannot be read leaves the view empty rather than on the recycled frame
        setImageBitmap(currentBitmap);
    }

    @Override
    public void setData(ComponentData data) {
        this.data = data;
    }

    @Override
    public void setListener(ComponentListener listener) {
    }

    @Override
    public void loadImage(InputStream is) {
    }

    public void setPages(ArrayList pages) {
        this.pages = pages;
    }

    /**
     * ARGB_4444 uses 2 bytes per pixel instead of the 4 of ARGB_8888, trading colour depth for
     * memory. The stream is closed; an image that cannot be read gives null.
     */
    public Bitmap decodeBitmap(InputStream is) {
        // Purgeable, input-shareable options let the decoded pixels be dropped and decoded again
        // from the input when memory runs low.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        // marked, so that the retry below reads the image again from its start
        is = new BufferedInputStream(is);
        // The Integer.MAX_VALUE read limit keeps the whole stream buffered, so the reset below
        // always gets back to its start.
        is.mark(Integer.MAX_VALUE);
        try {
            BitmapRecycler.recycle(sourceBitmap);
            sourceBitmap = BitmapFactory.decodeStream(is, null, options);

        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
            // The retry uses half the width and height, a quarter of the pixels, so 2000x1000
            // decodes as 1000x500. options is local, so the next call starts at full size again.
            options.inSampleSize = 2;
            try {
                is.reset();
            } catch (IOException ex) {
            }
            sourceBitmap = BitmapFactory.decodeStream(is, null, options);
        }
        try {
            is.close();
        } catch (IOException e) {
        }
        if (sourceBitmap == null)
            return null;

        // Both must be positive pixel sizes, or createScaledBitmap throws
        // IllegalArgumentException.
        int width = this.getLayoutParams().width;
        int height = this.getLayoutParams().height;

        // The scaled copy is returned and the full-size source recycled, unless it is already at
        // the layout size and so is the result. The caller owns the result.
        Bitmap bitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height,
                true);
        if (bitmap != sourceBitmap)
            BitmapRecycler.recycle(sourceBitmap);
        sourceBitmap = null;

        return bitmap;
    }

    @Override
    public void load() {
        // data must be a ComponentModel. An empty list gives count 0, and showImage(0) then
        // returns without loading anything.
        imagePaths = ((ComponentModel) this.data).getImagePaths();
        count = imagePaths.size();
        index = 0;
        showImage(index);

    }

    public void nextImage() {
        // At the last image nothing is sent: with count 4, an index of 3 stays 3.
        if (index != count - 1) {
            Message message = handler.obtainMessage();
            index++;
            // The new index reaches the handler in message.what.
            message.what = index;

            handler.sendMessage(message);
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void recycle() {
    }

    public void previousImage() {
        if (index != 0) {
            Message message = handler.obtainMessage();
            // The message carries the new index, as in nextImage
            message.what = --index;
            handler.sendMessage(message);
        }
    }

    @Override
    public void start2() {
    }

    @Override
    public void finish() {
    }

    @Override
    public void hide() {
        this.setVisibility(View.GONE);
        BookController.getInstance().runContainerBehavior(this.data,
                "BEHAVIOR_ON_HIDE");

    }

    @Override
    public void show2() {
        this.setVisibility(View.VISIBLE);
        BookController.getInstance().runContainerBehavior(this.data,
                "BEHAVIOR_ON_SHOW");

    }

    @Override
    public void release() {
        // The view lets go of the bitmap before it is recycled, so it never draws a recycled
        // bitmap.
        setImageBitmap(null);
        BitmapRecycler.recycle(currentBitmap);
        BitmapRecycler.recycle(sourceBitmap);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    public ArrayList getPages() {
        return pages;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        // touchY is set only on ACTION_DOWN, so every ACTION_MOVE is compared with the down point.
        // Dragging up steps forward on each move event, and dragging down steps back.
        case MotionEvent.ACTION_DOWN:
            touchY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            float currentY = event.getY();
            if (touchY < currentY) {
                previousImage();
            } else if (touchY > currentY) {
                nextImage();
            }
        // ACTION_MOVE falls through to this break. Returning true keeps the rest of the gesture
        // coming to this view.
        default:
            break;
        }

        return true;
    }

}
