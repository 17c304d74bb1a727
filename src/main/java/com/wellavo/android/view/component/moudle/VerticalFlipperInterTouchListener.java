/*
 * Each touch event hands the touched view's Integer tag to the vertical flipper's
 * findClickBehavior, whatever the action of the event.
 */
package com.wellavo.android.view.component.moudle;

import android.view.MotionEvent;
import android.view.View;

final class VerticalFlipperInterTouchListener implements
        android.view.View.OnTouchListener {

    final WellavoViewFlipperVerticleInter flipper;

    VerticalFlipperInterTouchListener(
            WellavoViewFlipperVerticleInter moueeviewflipperverticaleinter) {
        super();
        flipper = moueeviewflipperverticaleinter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Integer curTag = (Integer) v.getTag();
        flipper.findClickBehavior(curTag.intValue());
        // Returning false does not consume the event, so the view still gets its normal touch
        // processing.
        return false;
    }
}
