/*
 * Animates a horizontal page change: the incoming page slides in from one screen width to the
 * right (forward) or left (backward), while this view, showing the old page, slides out the other
 * way over AppConfig.flipDuration. The incoming page is either the page layout itself, when
 * layoutOnly is set, or the activity's nextPageView painted with nextBitmap. FlipEndListener is
 * attached to the incoming animation. Any setup exception prints its stack trace and calls
 * BookController.startPlay.
 */
package com.wellavo.android.view.pageflip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.controller.BookController;

public class PageFlipView extends AbstractPageFlipView {

    FlipSettings settings;
    int offset = 0;
    Animation flipAnimation = null;
    View pageView;

    Context context;

    public PageFlipView(Context context) {
        super(context);
        this.context = context;
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void startFlip(boolean forward, FlipSettings settings) {
        this.settings = settings;

        try {
            // With no current bitmap there is no old page to slide out, so the view is hidden and
            // no animation starts.
            if (currentBitmap == null) {
                clearFlip();
            } else {
                if (forward) {
                    flipAnimation = new TranslateAnimation(ScreenConfig.screenWidth, 0,
                            0, 0);
                } else {
                    flipAnimation = new TranslateAnimation(
                            ScreenConfig.screenWidth * -1, 0, 0, 0);
                }

                // Both possible targets have their animations cleared first, so an animation left
                // from an earlier flip on either view does not run alongside this one.
                pageView = BookController.getInstance().activity.nextPageView;
                pageView.setAnimation(null);
                pageLayout.setAnimation(null);
                flipAnimation.setDuration(AppConfig.flipDuration);
                flipAnimation.setRepeatCount(0);
                flipAnimation.setStartOffset(0);
                flipAnimation.initialize(1, 1, 5, 5);

                if (layoutOnly) {
                    pageLayout.setAnimation(flipAnimation);

                } else {
                    BitmapDrawable drawable = new BitmapDrawable(nextBitmap);
                    pageView.setBackgroundDrawable(drawable);
                    // FlipEndListener hides it after each flip
                    pageView.setVisibility(View.VISIBLE);
                    pageView.bringToFront();
                    pageView.setAnimation(flipAnimation);

                }

                Animation viewAnim;
                // The old page moves opposite to the incoming one. On a 1080-pixel-wide screen, a
                // forward flip moves this view from 0 to -1080 while the incoming page moves from
                // 1080 to 0.
                if (forward) {
                    viewAnim = new TranslateAnimation(0,
                            ScreenConfig.screenWidth * -1, 0, 0);
                } else {
                    viewAnim = new TranslateAnimation(0, ScreenConfig.screenWidth,
                            0, 0);
                }
                viewAnim.setDuration(AppConfig.flipDuration);
                viewAnim.setRepeatCount(0);
                viewAnim.setStartOffset(0);
                viewAnim.initialize(1, 1, 5, 5);
                this.setAnimation(viewAnim);

                flipAnimation.setAnimationListener(new FlipEndListener(this));
                viewAnim.startNow();
                flipAnimation.startNow();

            }
        } catch (Exception e) {
            e.printStackTrace();
            BookController.getInstance().startPlay();
        }
    }

    @Override
    public void clearFlip() {
        this.setVisibility(View.GONE);
    }

}
