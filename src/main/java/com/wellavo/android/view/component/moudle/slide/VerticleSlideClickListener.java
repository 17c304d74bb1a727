/*
 * Runs the behaviors for a click on a VerticleSlide button: the button's index in container is
 * matched against the first ';' field of each behavior's functionValue, and each match is copied,
 * given the slide's component id and handed to BookController.
 */
package com.wellavo.android.view.component.moudle.slide;

import android.view.View;

import com.wellavo.android.attribute.model.BehaviorData;
import com.wellavo.android.controller.BookController;

import java.util.ArrayList;

class VerticleSlideClickListener implements View.OnClickListener
{
    final VerticleSlide slide;

    VerticleSlideClickListener(VerticleSlide slide)
    {
        this.slide = slide;
    }

    public void onClick(View v)
    {
        int position = slide.container.indexOfChild(v);
        ArrayList<BehaviorData> list = slide.itemData.behaviors;
        for (BehaviorData data : list)
        {
            // With "1;open", a click on button 1 runs a copy with functionValue "open"; a value
            // with two or more ';' still matches but leaves functionValue unset.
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
                currentData.alternateComponentId = slide.itemData.componentId;
                BookController.getInstance().runBehavior(currentData);
            }
        }
    }
}
