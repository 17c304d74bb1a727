/*
 * Animation listener for the bottom component's hide animation. It does nothing at start or on
 * repeat. When the animation ends it clears the component's animating flag, hides the buttons
 * layout and shows the title layout again.
 */
package com.wellavo.android.view.component.moudle;

import android.view.View;
import android.view.animation.Animation;

class VerBottomHideAnimListener implements Animation.AnimationListener
{
    final WellavoVerBottomUIComponent component;

    VerBottomHideAnimListener( final WellavoVerBottomUIComponent component )
    {
        this.component = component;
    }

    @Override
    public void onAnimationEnd( Animation animation )
    {

        this.component.animating = false;
        // INVISIBLE, unlike GONE, keeps the buttons' space in the layout.
        this.component.buttonsLayout.setVisibility( View.INVISIBLE );
        this.component.titleLayout.setVisibility( View.VISIBLE );

    }

    @Override
    public void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public void onAnimationStart( Animation animation )
    {
    }

};
