/*
 * Drives the rise of GalleyCommon: each scrollMessage lifts the window one step through
 * updateLayout and schedules the next one 100 ms later. This repeats until yOffset is no longer
 * above the screen height minus the window height.
 */
package com.wellavo.android.view.gallary;

import android.os.Handler;
import android.os.Message;

import com.wellavo.android.config.ScreenConfig;

class ScrollHandler extends Handler {

    final GalleyCommon galley;

    ScrollHandler(GalleyCommon common)
    {
        galley = common;
    }

    @Override
    public void handleMessage(Message message) {
        if(message.what == galley.scrollMessage ) {
            if(galley.yOffset > ScreenConfig.screenHeight - galley.windowHeight) {
                galley.updateLayout();
                sendEmptyMessageDelayed(galley.scrollMessage, 100);
            }
        }
    }
}
