/*
 * Base for full-screen views that animate a page change. Callers hand it the current page bitmap,
 * the next page bitmap and the page layout, then call startFlip, which subclasses implement.
 * showPage paints the current bitmap as this view's background and raises the view. finishFlip
 * runs the subclass clearFlip and then removes the overlay and recycles the next bitmap.
 */
package com.wellavo.android.view.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.wellavo.android.controller.BookController;
import com.wellavo.android.view.layout.WellavoRelativeLayout;

public abstract class AbstractPageFlipView extends View {

    Bitmap nextBitmap = null;
    Bitmap currentBitmap;
    WellavoRelativeLayout pageLayout;
    /**
     * When true, PageFlipView animates the page layout itself instead of the next-page view.
     */
    boolean layoutOnly = false;
    ImageView overlayImage;

    public void showPage() {
        this.setBackgroundDrawable(new BitmapDrawable(currentBitmap));
        this.setVisibility(View.VISIBLE);
        this.bringToFront();
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        this.currentBitmap = currentBitmap;
    }

    public void setPageLayout(WellavoRelativeLayout layout) {
        this.pageLayout = layout;
    }

    public void setLayoutOnly(boolean layoutOnly) {
        this.layoutOnly = layoutOnly;
    }

    public abstract void startFlip(boolean forward, FlipSettings settings);

    public AbstractPageFlipView(Context context) {
        super(context);
    }

    public WellavoRelativeLayout getPageLayout() {
        return pageLayout;
    }

    public void setNextBitmap(Bitmap nextBitmap) {
        this.nextBitmap = nextBitmap;
    }

    public abstract void clearFlip();

    /**
     * Each step runs in order inside one try, so if one throws, for example on a null overlayImage
     * or nextBitmap, the catch ends the sequence silently and the later steps are skipped.
     */
    public void finishFlip() {
        try {
            clearFlip();
            overlayImage.setVisibility(View.GONE);
            BookController.getInstance().getPageLayout()
                    .removeView(overlayImage);
            nextBitmap.recycle();
        } catch (Exception e) {
        }

    }

}
