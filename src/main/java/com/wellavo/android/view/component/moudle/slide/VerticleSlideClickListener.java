package com.wellavo.android.view.component.moudle.slide;

import android.view.View;

import com.wellavo.android.attribute.data.BehaviorData;
import com.wellavo.android.controller.BookController;

import java.util.ArrayList;

class VerticleSlideClickListener implements View.OnClickListener
{
    final VerticleSlide slide;

    VerticleSlideClickListener(VerticleSlide verticleslide)
    {
        slide = verticleslide;
    }

    public void onClick(View v)
    {
        // The position is the child's index in the container.
        int position = slide.container.indexOfChild(v);
        ArrayList<BehaviorData> list = slide.itemData.behaviors;
        for (BehaviorData data : list)
        {
            // A behaviour parameter has the form "index;param". For example, "1;open" fires for
            // child 1 with parameter "open". A copy is run so the stored behaviour stays
            // unchanged.
            String[] strs = data.parameter.split(";");
            if (strs[0].equals(String.valueOf(position)))
            {
                BehaviorData currentData = new BehaviorData();
                currentData.type = data.type;
                currentData.target = data.target;
                currentData.event = data.event;
                if (strs.length == 2)
                {
                    currentData.parameter = strs[1];
                }
                currentData.pageId = slide.itemData.pageId;
                BookController.getInstance().runBehavior(currentData);
            }
        }
    }
}
