/*
 * Timer for a WellavoViewFlipperInter: each message 1 shows the next view and queues another after
 * autoFlipDelay, for as long as timerActive stays set.
 */
package com.wellavo.android.view.component.moudle;

import android.os.Handler;
import android.os.Message;

class FlipperInterHandler extends Handler {

    final WellavoViewFlipperInter flipper;

    FlipperInterHandler(WellavoViewFlipperInter moueeviewflipperinter) {
        super();
        flipper = moueeviewflipperinter;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other what value, or a cleared timerActive, ends the loop because nothing is
        // re-queued.
        if (msg.what == 1 && flipper.timerActive) {
            flipper.showNext();
            sendMessageDelayed(obtainMessage(1),
                    flipper.autoFlipDelay);
        }
    }
}
