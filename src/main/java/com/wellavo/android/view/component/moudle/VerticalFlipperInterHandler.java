/*
 * Keeps a WellavoViewFlipperVerticleInter flipping: on message 1, while timerActive holds, it
 * shows the next view and reschedules itself autoFlipDelay later.
 */
package com.wellavo.android.view.component.moudle;

import android.os.Handler;
import android.os.Message;

class VerticalFlipperInterHandler extends Handler {

    final WellavoViewFlipperVerticleInter flipper;

    VerticalFlipperInterHandler(
            WellavoViewFlipperVerticleInter moueeviewflipperverticaleinter) {
        super();
        flipper = moueeviewflipperverticaleinter;
    }

    @Override
    public void handleMessage(Message msg) {
        // A different what value, or timerActive turned off, stops the cycle, since no new message
        // is sent.
        if (msg.what == 1 && flipper.timerActive) {
            flipper.showNext();
            sendMessageDelayed(obtainMessage(1),
                    flipper.autoFlipDelay);
        }
    }
}
