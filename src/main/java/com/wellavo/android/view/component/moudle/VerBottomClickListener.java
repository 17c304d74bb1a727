/*
 * Click handler that slides its bottom vertical component in by calling slideIn on the component
 * it was built with.
 */
package com.wellavo.android.view.component.moudle;

import android.view.View;

class VerBottomClickListener implements View.OnClickListener
{
    final WellavoVerBottomUIComponent component;

    VerBottomClickListener( final WellavoVerBottomUIComponent component )
    {
        this.component = component;
    }

    @Override
    public void onClick( View v )
    {

        component.slideIn();

    }

};
