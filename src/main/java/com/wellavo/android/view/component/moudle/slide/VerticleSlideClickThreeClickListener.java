/*
 * Handles a click on a VerticleSlideClickThree button in two steps. It first moves the selection:
 * the previous button gets back its scaled normal image and the clicked one gets its selected
 * image from secondHalfPaths. It then runs each page behavior bound to the clicked index, on every
 * click, even when the button was already selected.
 */
package com.wellavo.android.view.component.moudle.slide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

import com.wellavo.android.attribute.model.BehaviorData;
import com.wellavo.android.controller.BookController;

import java.util.ArrayList;

class VerticleSlideClickThreeClickListener implements View.OnClickListener
{
    final VerticleSlideClickThree three;

    VerticleSlideClickThreeClickListener(VerticleSlideClickThree three)
    {
        this.three = three;
    }

    @Override
    public void onClick(View v)
    {
        // The container index serves as the index into scaledBitmaps, secondHalfPaths and the
        // behaviors.
        int index = three.container.indexOfChild(v);
        if (v != three.selectedButton)
        {
            // An odd number of paths gives no selected images, so the buttons keep theirs.
            if (three.selectedButton == null && three.secondHalfPaths.size() > 0)
            {
                three.selectedButton = (ImageButton) v;
                // Each selection decodes the selected image again through loadBitmap, which adds
                // it to cachedBitmaps; these are freed only in release().
                Drawable drawableB = new BitmapDrawable(VerticleSlideClickThree.accessLoadBitmap(three, (String)three.secondHalfPaths.get(index)));
                three.selectedButton.setBackgroundDrawable(drawableB);
            }
            else
            {
                //判断是否已经初始化
                if (three.secondHalfPaths != null && three.secondHalfPaths.size() > 0)
                {
                    
                    //之前图片设置为默认的
                    if (three.selectedButton != null)
                    {
                        // selectedIndex still holds the previous button's index here, so it must
                        // be read before it is overwritten below.
                        Drawable drawableB = new BitmapDrawable((Bitmap) three.scaledBitmaps.get(three.selectedIndex));
                        three.selectedButton.setBackgroundDrawable(drawableB);
                    }
                    Drawable drawableB = new BitmapDrawable(VerticleSlideClickThree.accessLoadBitmap(three, (String)three.secondHalfPaths.get(index)));
                    ((ImageButton) v).setBackgroundDrawable(drawableB);
                    
                    //设置当前选中项
                    three.selectedButton = (ImageButton) v;
                }
            }
            // Set even when no image changed, as with an odd path count.
            three.selectedIndex = index;
        }
        ArrayList<BehaviorData> list = three.pageModel.behaviors;
        for (BehaviorData data : list)
        {
            // For index 2, "2;x" runs a copy with functionValue "x" and the component id of this
            // page model.
            String[] strs = data.functionValue.split(";");
            if (strs[0].equals(String.valueOf(index)))
            {
                BehaviorData currentData = new BehaviorData();
                currentData.functionName = data.functionName;
                currentData.componentId = data.componentId;
                currentData.eventName = data.eventName;
                if (strs.length == 2)
                {
                    currentData.functionValue = strs[1];
                }
                currentData.alternateComponentId = three.pageModel.componentId;
                BookController.getInstance().runBehavior(currentData);
            }
        }
    }
}
