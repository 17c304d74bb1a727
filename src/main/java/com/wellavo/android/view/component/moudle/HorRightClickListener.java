/*
 * Click handler that slides its right-side horizontal component in by calling slideIn on the
 * component it was built with.
 */
package com.wellavo.android.view.component.moudle;

import android.view.View;

class HorRightClickListener implements View.OnClickListener
{
    final WellavoHorRightUIComponent component;

    HorRightClickListener( final WellavoHorRightUIComponent component )
    {
        this.component = component;
    }

    @Override
    public void onClick( View v )
    {

        component.slideIn();

    }

};
