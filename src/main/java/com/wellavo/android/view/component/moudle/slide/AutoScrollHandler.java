/*
 * Drives a back-and-forth auto scroll: each message steps the HorizontalSlideClick once and
 * reposts itself after scrollDelay, flipping scrollDirection when the scroll position did not
 * change since the previous message.
 */
package com.wellavo.android.view.component.moudle.slide;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler
{
    final HorizontalSlideClick click;

    AutoScrollHandler(HorizontalSlideClick click)
    {
        this.click = click;
    }

    public void handleMessage(Message msg)
    {
        // 位置未变化时反转滚动方向
        if (click.lastScrollX == click.getScrollX())
        {
            // Any value other than 1, including 0, becomes 1.
            if (click.scrollDirection == 1)
            {
                click.scrollDirection = -1;
            }
            else
            {
                click.scrollDirection = 1;
            }
        }
        else
        {
            click.lastScrollX = click.getScrollX();
        }

        click.autoScroll();
        sendMessageDelayed(obtainMessage(click.scrollMessage), click.scrollDelay);
    }
}
