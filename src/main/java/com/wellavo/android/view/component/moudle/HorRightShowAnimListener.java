/*
 * Animation listener for the right-side component's show animation. At start it hides the title
 * layout and shows the buttons layout, so the buttons are visible while sliding in. At the end it
 * clears the animating flag.
 */
package com.wellavo.android.view.component.moudle;

import android.view.View;
import android.view.animation.Animation;

class HorRightShowAnimListener implements Animation.AnimationListener
{
    final WellavoHorRightUIComponent component;

    HorRightShowAnimListener( final WellavoHorRightUIComponent component )
    {
        this.component = component;
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {

        this.component.animating = false;

    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public void onAnimationStart( Animation animation )
    {

        component.titleLayout.setVisibility( View.INVISIBLE );
        component.buttonsLayout.setVisibility( View.VISIBLE );

    }

};
