/*
 * Each message bounces the VerticleSlide's auto scroll: if getScrollY() did not change since the
 * previous message the direction flips, then one step runs and the next message is posted after
 * scrollDelay.
 */
package com.wellavo.android.view.component.moudle.slide;

import android.os.Handler;
import android.os.Message;

class VerticleSlideHandler extends Handler
{
    final VerticleSlide slide;

    VerticleSlideHandler(VerticleSlide slide)
    {
        this.slide = slide;
    }

    public void handleMessage(Message msg)
    {
        // 位置未变化时反转滚动方向
        if (slide.lastScrollY == slide.getScrollY())
        {
            // Any direction other than 1 flips to 1.
            if (slide.scrollDirection == 1)
            {
                slide.scrollDirection = -1;
            }
            else
            {
                slide.scrollDirection = 1;
            }

        }
        else
        {
            slide.lastScrollY = slide.getScrollY();
        }

        slide.autoScroll();
        sendMessageDelayed(obtainMessage(slide.scrollMessage), slide.scrollDelay);
    }
}
