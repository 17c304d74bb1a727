package com.wellavo.android.view.component.moudle.slide;

class HorizontialListViewLayoutRunnable implements Runnable
{
    final HorizontialListView listView;

    HorizontialListViewLayoutRunnable(HorizontialListView horizontiallistview)
    {
        listView = horizontiallistview;
    }

    /**
     * Wraps requestLayout so that it can run later from a queue.
     */
    public void run()
    {
        listView.requestLayout();
    }
}
