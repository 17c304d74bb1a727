/*
 * Animates a vertical page change by sliding the page layout in from one screen height away while
 * this view, showing the old page, slides out the opposite way. startFlip does nothing unless a
 * current bitmap is set, and both animations last AppConfig.flipDuration. VerticalFlipEndListener
 * on the layout animation finishes the flip. Any exception during setup falls back to
 * BookController.startPlay.
 */
package com.wellavo.android.view.pageflip;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.controller.BookController;

public class PageFlipVerticleView extends AbstractPageFlipView {

    FlipSettings settings;
    int offset = 0;
    Animation flipAnimation = null;

    Context context;

    public PageFlipVerticleView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void startFlip(boolean forward, FlipSettings settings) {
        this.settings = settings;

        try {
            if (currentBitmap != null) {

                // A backward flip brings the layout up from screenHeight below its place, and a
                // forward flip brings it down from screenHeight above; both end at its normal
                // position.
                if (!forward) {
                    flipAnimation = new TranslateAnimation(0, 0,
                            ScreenConfig.screenHeight, 0);
                } else {
                    flipAnimation = new TranslateAnimation(0, 0,
                            ScreenConfig.screenHeight * -1, 0);
                }
                pageLayout.setAnimation(flipAnimation);

                flipAnimation.setDuration(AppConfig.flipDuration);
                flipAnimation.setRepeatCount(0);
                flipAnimation.setStartOffset(0);
                // initialize gets fixed 1x1 and 5x5 sizes, but the deltas were given as absolute
                // pixels, so these sizes do not change the path.
                flipAnimation.initialize(1, 1, 5, 5);

                Animation viewAnim;
                // The old page leaves opposite to where the layout entered: forward pushes it down
                // by screenHeight, and backward pushes it up.
                if (forward) {
                    viewAnim = new TranslateAnimation(0, 0, 0,
                            ScreenConfig.screenHeight);
                } else {
                    viewAnim = new TranslateAnimation(0, 0, 0,
                            ScreenConfig.screenHeight * -1);
                }
                viewAnim.setDuration(AppConfig.flipDuration);
                viewAnim.setRepeatCount(0);
                viewAnim.setStartOffset(0);
                viewAnim.initialize(1, 1, 5, 5);
                this.setAnimation(viewAnim);

                if (currentBitmap == null) {
                    clearFlip();
                } else {
                    // Only the layout animation gets the end listener. Both animations share
                    // flipDuration, so they finish together.
                    flipAnimation.setAnimationListener(new VerticalFlipEndListener(this));
                    viewAnim.startNow();
                    flipAnimation.startNow();

                }
            }
        } catch (Exception e) {

            BookController.getInstance().startPlay();
        }
    }

    @Override
    public void clearFlip() {
        // Hides the view and replaces the bitmap background set by showPage with transparent.
        this.setVisibility(View.GONE);
        this.setBackgroundColor(Color.TRANSPARENT);
    }

}
