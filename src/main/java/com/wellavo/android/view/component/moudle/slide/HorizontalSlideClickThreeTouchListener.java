package com.wellavo.android.view.component.moudle.slide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * Keeps a single selected button. bottomItems gives the first-selection and release images,
 * middleItems the image for later selections, and loadedBitmaps the normal images.
 */
class HorizontalSlideClickThreeTouchListener implements View.OnTouchListener
{
    final HorizontalSlideClickThree three;

    HorizontalSlideClickThreeTouchListener(HorizontalSlideClickThree three)
    {
        this.three = three;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {

        int index;
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
        // Only a down on a different button changes the selection. Touching the selected button
        // again leaves selectedIndex unchanged.
        case MotionEvent.ACTION_DOWN:
            index = three.container.indexOfChild(v);
            if (three.selectedButton != v)
            {
                if (three.selectedButton == null)
                {
                    three.selectedButton = (ImageButton) v;
                    Drawable drawableB = new BitmapDrawable(HorizontalSlideClickThree.accessLoadBitmap(three, (String)three.bottomItems.get(index)));
                    three.selectedButton.setBackgroundDrawable(drawableB);
                }
                else
                {
                    //判断是否已经初始化
                    if (three.bottomItems != null && three.bottomItems.size() > 0)
                    {
                        //还原选中状态图片
                        if (three.selectedButton != null)
                        {
                            // This must run before selectedIndex is updated, because it restores
                            // the previous button's normal image.
                            Drawable drawableB = new BitmapDrawable((Bitmap) three.loadedBitmaps.get(three.selectedIndex));
                            three.selectedButton.setBackgroundDrawable(drawableB);
                        }
                        Drawable drawableB = new BitmapDrawable(HorizontalSlideClickThree.accessLoadBitmap(three, (String)three.middleItems.get(index)));
                        ((ImageButton) v).setBackgroundDrawable(drawableB);
                        three.selectedButton = (ImageButton) v;
                    }
                }
                // This is updated even when bottomItems is empty and nothing was redrawn.
                three.selectedIndex = index;
            }
            
            break;
        // On release, the touched view shows the bottomItems image at selectedIndex, which by now
        // is its own index.
        case MotionEvent.ACTION_UP:

            Drawable drawableB1 = new BitmapDrawable(HorizontalSlideClickThree.accessLoadBitmap(three, (String)three.bottomItems.get(three.selectedIndex)));
            v.setBackgroundDrawable(drawableB1);

            break;
        }

        return true;
    }
}
