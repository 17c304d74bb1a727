/*
 * Handles taps on the items of a bottom UI component: the tapped view's Integer tag picks which of
 * the component's behaviors run, each sent to BookController as a copy, and then the component
 * slides out.
 */
package com.wellavo.android.view.component.moudle;

import android.view.View;

import com.wellavo.android.attribute.model.BehaviorData;
import com.wellavo.android.controller.BookController;

final class BottomItemClickListener implements View.OnClickListener {

    final WellavoVerBottomUIComponent component;

    BottomItemClickListener(WellavoVerBottomUIComponent moueeverbottomuicomponent) {
        super();
        component = moueeverbottomuicomponent;
    }

    @Override
    public void onClick(View v) {
        // Tags are one-based against a behavior's first parameter. A tag of 3 matches a
        // functionValue of "2;x", and that copy gets the functionValue "x".
        int index = ((Integer) v.getTag()).intValue();
        int size = component.data.behaviors.size();
        // Runs every behavior whose first parameter matches the tapped item
        for (int i = 0; i < size; i++) {
            BehaviorData behavior = (BehaviorData) component.data.behaviors
                    .get(i);
            String params[] = behavior.functionValue.split(";");
            if (params[0].equals(String.valueOf(index - 1))) {
                BehaviorData clickBehavior = new BehaviorData();
                clickBehavior.eventName = behavior.eventName;
                clickBehavior.componentId = behavior.componentId;
                clickBehavior.functionName = behavior.functionName;
                // Only a value that splits into exactly two parts passes its second part on;
                // otherwise the copy's functionValue keeps its default.
                if (params.length == 2) {
                    clickBehavior.functionValue = params[1];
                }
                clickBehavior.alternateComponentId = component.data.componentId;
                BookController.homePage = BookController
                        .getInstance().getCurrentPage().getPageData()
                        .getId();
                BookController.getInstance().runBehavior(clickBehavior);
            }
        }
        // the drawer closes once an item is chosen
        component.slideOut();

    }
}
