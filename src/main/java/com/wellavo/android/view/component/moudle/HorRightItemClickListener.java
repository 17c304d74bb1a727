/*
 * Click handler for items in the right-side component. It reads the clicked view's integer tag,
 * runs every behavior of the component whose first functionValue field matches that tag, and then
 * slides the component out.
 */
package com.wellavo.android.view.component.moudle;

import android.view.View;

import com.wellavo.android.attribute.model.BehaviorData;
import com.wellavo.android.controller.BookController;

import java.util.ArrayList;

class HorRightItemClickListener implements View.OnClickListener
{
    final WellavoHorRightUIComponent component;

    HorRightItemClickListener( final WellavoHorRightUIComponent component )
    {
        this.component = component;
    }

    @Override
    public void onClick( View v )
    {

        // The tag must be an Integer. Behaviors are numbered from zero and tags from one, hence
        // the index - 1 below.
        int index = (Integer)v.getTag();

        for ( BehaviorData bd : (ArrayList<BehaviorData>)component.data.behaviors ) {
            String[] args = bd.functionValue.split( ";" );
            // functionValue holds fields split on semicolons. With tag 3, a behavior whose value
            // is "2;next" matches, and its copy gets "next".
            if ( !args[0].equals( String.valueOf( index - 1 ) ) ) {
                continue;
            }
            BehaviorData copyData = new BehaviorData();
            copyData.eventName = bd.eventName;
            copyData.functionName = bd.functionName;
            copyData.componentId = bd.componentId;

            // Without a second field, copyData.functionValue keeps its default.
            if ( args.length == 2 ) {
                copyData.functionValue = args[1];
            }
            // The current page's id is stored as the home page before each matching behavior runs.
            BookController.homePage = BookController.getInstance().getCurrentPage().getPageData()
                    .getId();
            copyData.alternateComponentId = component.data.componentId;
            BookController.getInstance().runBehavior( copyData );

        }
        // the drawer closes once an item is chosen
        component.slideOut();

    }

};
