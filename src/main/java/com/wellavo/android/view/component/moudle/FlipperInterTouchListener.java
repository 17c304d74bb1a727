/*
 * On each touch event it passes the touched view's Integer tag to the flipper's findClickBehavior,
 * so a move or up event triggers the lookup too.
 */
package com.wellavo.android.view.component.moudle;

import android.view.MotionEvent;
import android.view.View;

final class FlipperInterTouchListener implements
        android.view.View.OnTouchListener {

    final WellavoViewFlipperInter flipper;

    FlipperInterTouchListener(WellavoViewFlipperInter moueeviewflipperinter) {
        super();
        flipper = moueeviewflipperinter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Integer curTag = (Integer) v.getTag();
        flipper.findClickBehavior(curTag.intValue());
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
