package com.wellavo.android.view.gallary;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.wellavo.android.view.gallary.base.AbstractGalley;

public class GalleyTranslateAnimator implements Animation.AnimationListener
{
	Animation animation = null;
	AbstractGalley galley;
	
	/**
	 * Offsets are in pixels. If upward is false the galley moves from 300 above down to 3000
	 * below and the indicator is shown. Otherwise it moves from 300 below to 300 above. It runs
	 * once, over 5.5 s.
	 */
	public void start(boolean upward, AbstractGalley galley)
	{ 
		this.galley = galley;
		
			if(upward == false)
			{
				animation = new TranslateAnimation(0, 0, -300 , 3000);
				galley.showIndicator();
			}
			else
				animation = new TranslateAnimation(0, 0, 300 , -300);
			
			animation.setDuration(5500); 
		animation.setRepeatCount(0);
		animation.setStartOffset(0);
		animation.initialize(1, 1, 5, 5);
		animation.setAnimationListener(this);
		galley.startAnimation(animation);
	}


	@Override
	public void onAnimationEnd(Animation animation) {
	}


	@Override
	public void onAnimationRepeat(Animation animation) {
	}


	@Override
	public void onAnimationStart(Animation animation) {		
	}
}
