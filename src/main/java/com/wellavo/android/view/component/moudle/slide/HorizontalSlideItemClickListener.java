/*
 * Turns an item click in a HorizontalSlide's adapter view into behaviors: each model behavior
 * whose functionValue starts with the clicked position is copied and handed to BookController.
 */
package com.wellavo.android.view.component.moudle.slide;

import android.view.View;
import android.widget.AdapterView;

import com.wellavo.android.attribute.model.BehaviorData;
import com.wellavo.android.controller.BookController;

import java.util.ArrayList;

class HorizontalSlideItemClickListener implements AdapterView.OnItemClickListener
{
    final HorizontalSlide slide;

    HorizontalSlideItemClickListener(HorizontalSlide slide)
    {
        this.slide = slide;
    }

    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        ArrayList<BehaviorData> list = slide.model.behaviors;
        for (BehaviorData data : list)
        {
            // For position 0, "0;3" runs a copy with functionValue "3", and "0" runs one with
            // functionValue unset.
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
                // Copies refer back to this slide's component through alternateComponentId, and
                // the model's own entries are not changed.
                currentData.alternateComponentId = slide.model.componentId;
                BookController.getInstance().runBehavior(currentData);
            }
        }
    }
}
