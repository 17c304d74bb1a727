/*
 * Drives auto-flipping of a WellavoViewFlipperInter: each message 1 shows the next view and posts
 * another message 1 after autoFlipDelay, as long as timerActive is set.
 */
package com.wellavo.android.view.component.moudle;

import android.os.Handler;
import android.os.Message;

class FlipperHandler extends Handler {

    final WellavoViewFlipperInter flipper;

    FlipperHandler(WellavoViewFlipperInter moueeviewflipper) {
        super();
        flipper = moueeviewflipper;
    }

    @Override
    public void handleMessage(Message msg) {
        // Once timerActive is cleared, nothing is posted again and the chain stops.
        if (msg.what == 1 && flipper.timerActive) {
            flipper.showNext();
            sendMessageDelayed(obtainMessage(1),
                    flipper.autoFlipDelay);
        }
    }
}
