/*
 * ImageView that shows one image at a time from the component's image paths. load reads the paths
 * and shows the first one. Horizontal drags call nextImage or previousImage, which move index one
 * step and post an empty message 0 to handler. showImage recycles the bitmap on screen before it
 * loads the next one at the view's layout size.
 */
package com.wellavo.android.view.component.moudle.imageseq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.ComponentModel;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.util.resource.BitmapRecycler;
import com.wellavo.android.view.component.base.Updatable;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.InputStream;
import java.util.ArrayList;

public class Wellavo3DViewHorFlipper extends ImageView implements
        ViewComponent, Updatable {

    ComponentData data;

    /**
     * Position in imagePaths. nextImage and previousImage keep it between 0 and pageCount - 1.
     */
    int index = 0;

    ArrayList imagePaths = null;

    private ArrayList pages;

    Bitmap currentBitmap = null;

    private int pageCount;

    int cacheIndex = 0;

    private float touchX;

    Handler handler = new HorFlipperHandler(this);

    public Wellavo3DViewHorFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Wellavo3DViewHorFlipper(Context context, ComponentData data) {
        super(context);
        this.data = data;
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public ComponentData getData() {
        return data;
    }

    @Override
    public void setScale(float scale) {
    }

    /**
     * index is not range-checked here, so it must lie within imagePaths, and load must have filled
     * imagePaths first.
     */
    public void showImage(int index) {
        // The bitmap on screen is recycled before the new one loads, so nothing else may draw it
        // after this point.
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }

        currentBitmap = BitmapRecycler.loadBitmap(getContext(),
                (String) imagePaths.get(index), this.getLayoutParams().width,
                this.getLayoutParams().height);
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

    public void setPageList(ArrayList pageList) {
        this.pages = pageList;
    }

    @Override
    public void load() {
        imagePaths = ((ComponentModel) this.data).getImagePaths();
        // data must be a ComponentModel. An empty list makes showImage(0) throw
        // IndexOutOfBoundsException.
        pageCount = imagePaths.size();
        index = 0;
        showImage(index);
    }

    public void nextImage() {
        // At the last image nothing is posted: with pageCount 3, an index of 2 stays 2.
        if (index != pageCount - 1) {
            index++;
            handler.sendEmptyMessage(0);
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
            index--;
            handler.sendEmptyMessage(0);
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
        // The bitmap is removed from the view before it is recycled, so the view never draws a
        // recycled bitmap.
        setImageBitmap(null);
        BitmapRecycler.recycle(currentBitmap);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    public ArrayList getPageList() {
        return pages;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        // touchX is set only on ACTION_DOWN, so each ACTION_MOVE is compared with the down point.
        // A drag to the left calls nextImage on every move event until the last image is reached.
        case MotionEvent.ACTION_DOWN:
            touchX = event.getX();
            break;
        case MotionEvent.ACTION_UP:
            break;
        case MotionEvent.ACTION_MOVE:
            float currentX = event.getX();
            if (touchX < currentX) {
                previousImage();
            } else if (touchX > currentX) {
                nextImage();
            }
        case MotionEvent.ACTION_CANCEL:
            break;
        default:
            break;
        }

        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

}
