/*
 * Extends the platform Gallery with an optional TextView page indicator that subclasses can show,
 * hide and label, and stores a page count and current page for them. Subclasses supply the items,
 * the window layout parameters and the view setup. Each indicator method does nothing until
 * setPageIndicator has given it a TextView.
 */
package com.wellavo.android.view.gallary.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class AbstractGalley extends Gallery {
    private TextView pageIndicator;
    private int pageCount = 0;
    /**
     * Stays at -1 until setCurrentPage is called; updateIndicatorText does not read it.
     */
    private int currentPage = -1;

    public AbstractGalley(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AbstractGalley(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractGalley(Context context) {
        super(context);
    }

    public void setPageIndicator(TextView pageIndicator) {
        this.pageIndicator = pageIndicator;
    }

    public abstract void setItems(ArrayList items);

    public abstract WindowManager.LayoutParams createWindowParams();

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public abstract void initView();

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void showIndicator() {
        if (pageIndicator != null) {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.bringToFront();
        }
    }

    public void hideIndicator() {
        if (pageIndicator != null) {
            pageIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the label from the gallery's selected position, counted from one, over pageCount:
     * with position 2 selected and pageCount 5 it reads 3/5. Call setPageCount first, or the total
     * shows as 0.
     */
    public void updateIndicatorText() {
        if (pageIndicator != null) {
            pageIndicator.setText((getSelectedItemPosition() + 1) + "/" + pageCount);
        }
    }

    public TextView getPageIndicator() {
        return pageIndicator;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }
}
