package com.wellavo.android.view.component.moudle.slide;

import android.database.DataSetObserver;

class HorizontialListViewDataObserver extends DataSetObserver
{
    final HorizontialListView listView;

    HorizontialListViewDataObserver(HorizontialListView listView)
    {
        super();
        this.listView = listView;
    }

    public void onChanged()
    {
        // resetPending is set under the list view's lock, the same lock used for scrollX.
        // Unlike onInvalidated, no state is reset.
        synchronized (listView)
        {
            listView.resetPending = true;
        }
        listView.invalidate();
        listView.requestLayout();
    }

    public void onInvalidated()
    {
        HorizontialListView.resetAndRelayoutView(listView);
        listView.invalidate();
        listView.requestLayout();
    }
}
