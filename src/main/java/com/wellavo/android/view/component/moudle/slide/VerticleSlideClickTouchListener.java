/*
 * Gives each VerticleSlideClick button a press-and-release cycle. On down the flags are cleared
 * and a 300 ms VerticleSlideClickTimer starts, which shows the pressed image if the finger stays
 * down. On up the normal bitmap is put back, touchReleased stops that timer from acting, and each
 * page behavior tagged with the button's index is run through BookController.
 */
package com.wellavo.android.view.component.moudle.slide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.wellavo.android.attribute.model.BehaviorData;
import com.wellavo.android.controller.BookController;

import java.util.ArrayList;

class VerticleSlideClickTouchListener implements View.OnTouchListener
{
    final VerticleSlideClick click;

    VerticleSlideClickTouchListener(VerticleSlideClick click)
    {
        this.click = click;
    }

    public boolean onTouch(View v, MotionEvent event)
    {
        // Updated on every event, moves included, so the timer always sees the button touched
        // last.
        int position = click.container.indexOfChild(v);
        click.touchedIndex = position;
        click.touchedButton = (ImageButton)v;
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_DOWN: 
            click.pressCancelled = false;
            click.touchReleased = false;
            (new VerticleSlideClickTimer(click, 300L, 100L)).start();
            break;

        case MotionEvent.ACTION_UP:
            Bitmap bitmap = (Bitmap)click.bitmaps.get(position);
            Drawable drawableB = new BitmapDrawable(bitmap);
            ((ImageButton)v).setBackgroundDrawable(drawableB);
            // Set after the normal image is restored, so a timer that ends later leaves the image
            // alone.
            click.touchReleased = true;
 
            ArrayList<BehaviorData> list = click.pageModel.behaviors;
            for (BehaviorData data : list)
            {
                // For button 0, "0;page2" runs a copy with functionValue "page2", and "0" alone
                // runs one with it unset.
                String[] strs = data.functionValue.split(";");
                if (strs[0].equals(String.valueOf(position)))
                {
                    BehaviorData currentData = new BehaviorData();
                    currentData.functionName = data.functionName;
                    currentData.componentId = data.componentId;
                    currentData.eventName = data.eventName;
                    if (strs.length == 2)
                    {
                        currentData.functionValue = strs[1];
                    }
                    currentData.alternateComponentId = click.pageModel.componentId;
                    BookController.getInstance().runBehavior(currentData);
                }
            }

            break;

        case MotionEvent.ACTION_MOVE: 
            break;
        }

        return true;
    }
}
