/*
 * Redraws a Wellavo3DViewHorFlipper on the handler's thread. On message 0 it shows the frame at
 * the flipper's index as read at that moment; other messages are ignored.
 */
package com.wellavo.android.view.component.moudle.imageseq;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the frame a step of Wellavo3DViewHorFlipper has moved to (message 0).
 */
class HorFlipperHandler extends Handler {
    final Wellavo3DViewHorFlipper flipper;

    HorFlipperHandler(Wellavo3DViewHorFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            flipper.showImage(flipper.index);
        }
    }
}
