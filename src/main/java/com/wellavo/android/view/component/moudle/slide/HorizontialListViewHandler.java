package com.wellavo.android.view.component.moudle.slide;

import android.os.Handler;
import android.os.Message;

class HorizontialListViewHandler extends Handler
{
    final HorizontialListView listView;

    HorizontialListViewHandler(HorizontialListView listView)
    {
        this.listView = listView;
    }

    /**
     * Calls autoScrollStep() every 100 ms and reschedules itself, so it only stops when the message is
     * removed.
     */
    public void handleMessage(Message msg)
    {
        listView.autoScrollStep();
        sendMessageDelayed(obtainMessage(listView.scrollMessage), 100L);
    }
}
