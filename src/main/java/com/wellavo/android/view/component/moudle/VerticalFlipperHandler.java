/*
 * Auto-flip timer for a WellavoViewFlipperVerticleInter: message 1 shows the next view and posts a
 * new message 1 after autoFlipDelay, while timerActive remains true.
 */
package com.wellavo.android.view.component.moudle;

import android.os.Handler;
import android.os.Message;

class VerticalFlipperHandler extends Handler {

    final WellavoViewFlipperVerticleInter flipper;

    VerticalFlipperHandler(WellavoViewFlipperVerticleInter moueeviewflipperverticale) {
        super();
        flipper = moueeviewflipperverticale;
    }

    @Override
    public void handleMessage(Message msg) {
        // When timerActive is false the message is dropped and the flipping stops.
        if (msg.what == 1 && flipper.timerActive) {
            flipper.showNext();
            sendMessageDelayed(obtainMessage(1),
                    flipper.autoFlipDelay);
        }
    }
}
