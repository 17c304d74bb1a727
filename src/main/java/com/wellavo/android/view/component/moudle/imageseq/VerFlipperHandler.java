/*
 * Redraws a Wellavo3DViewVerFlipper on the handler's thread. Every message is shown, with its what
 * taken as the frame number.
 */
package com.wellavo.android.view.component.moudle.imageseq;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the frame of Wellavo3DViewVerFlipper that a message carries (its what).
 */
class VerFlipperHandler extends Handler {
    final Wellavo3DViewVerFlipper flipper;

    VerFlipperHandler(Wellavo3DViewVerFlipper flipper) {
        this.flipper = flipper;
    }

    @Override
    public void handleMessage(Message msg) {
        flipper.showImage(msg.what);
    }
}
