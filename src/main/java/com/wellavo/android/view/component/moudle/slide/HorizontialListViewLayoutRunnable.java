/*
 * Runnable whose only action is to request a new layout pass of the HorizontialListView it holds.
 */
package com.wellavo.android.view.component.moudle.slide;

class HorizontialListViewLayoutRunnable implements Runnable
{
    final HorizontialListView listView;

    HorizontialListViewLayoutRunnable(HorizontialListView listView)
    {
        this.listView = listView;
    }

    public void run()
    {
        listView.requestLayout();
    }
}
