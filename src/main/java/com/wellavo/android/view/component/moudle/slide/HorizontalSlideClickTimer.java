/*
 * One-shot countdown for a press on a HorizontalSlideClick button: when it ends while the touch is
 * neither released nor cancelled, the button shows its pressed image from pressedPaths, and ticks
 * do nothing.
 */
package com.wellavo.android.view.component.moudle.slide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;

public class HorizontalSlideClickTimer extends CountDownTimer
{
    final HorizontalSlideClick click;

    public HorizontalSlideClickTimer(HorizontalSlideClick click, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.click = click;
    }

    public void onFinish()
    {
        // 按住未松开时显示按下状态的图片
        if (!click.pressCancelled && !click.touchReleased)
        {
            // Index and button are read when the timer ends, so they belong to the latest touch.
            Bitmap bitmap = HorizontalSlideClick.accessLoadBitmap(click, (String)click.pressedPaths.get(click.touchedIndex));
            Drawable drawableB = new BitmapDrawable(bitmap);
            click.touchedButton.setBackgroundDrawable(drawableB);
        }
    }

    public void onTick(long millisUntilFinished)
    {
    }
}
