package com.wellavo.android.view.component.moudle.slide;

import android.os.Handler;
import android.os.Message;

class HorizontialListViewHandler extends Handler
{
    final HorizontialListView listView;

    HorizontialListViewHandler(HorizontialListView horizontiallistview)
    {
        listView = horizontiallistview;
    }

    /**
     * Calls tick() every 100 ms and reschedules itself, so it only stops when the message is
     * removed.
     */
    public void handleMessage(Message msg)
    {
        listView.tick();
        sendMessageDelayed(obtainMessage(listView.tickMessage), 100L);
    }
}
