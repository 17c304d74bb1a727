package com.wellavo.android.view.component.moudle.slide;

import android.database.DataSetObserver;

class HorizontialListViewDataObserver extends DataSetObserver
{
    final HorizontialListView listView;

    HorizontialListViewDataObserver(HorizontialListView horizontiallistview)
    {
        super();
        listView = horizontiallistview;
    }

    public void onChanged()
    {
        // dataChanged is set under the list view's lock, the same lock used for scrollOffset.
        // Unlike onInvalidated, no state is reset.
        synchronized (listView)
        {
            listView.dataChanged = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    public void onInvalidated()
    {
        HorizontialListView.accessReset(listView);
        listView.invalidate();
        listView.requestLayout();
    }
}
