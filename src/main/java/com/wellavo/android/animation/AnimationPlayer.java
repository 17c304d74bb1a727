/*
 * Builds an AnimationSet from a list of AnimationItems, sized from the view's layout params and
 * the screen size, and plays it on a view. The first item alone decides whether the view is made
 * visible beforehand and how long to wait. A positive delay hands the set to a DelayedPlayer;
 * otherwise the set starts at once. The class's own listener callbacks do nothing.
 */
package com.wellavo.android.animation;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.wellavo.android.attribute.model.AnimationItem;
import com.wellavo.android.config.ScreenConfig;

import java.util.ArrayList;

public class AnimationPlayer implements Animation.AnimationListener {
	

	@Override
	public void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	public void playAnimation(ArrayList<AnimationItem> animations, View imageView, int x, int y){
		
		AnimationBuilder animationBuilder = new AnimationBuilder(animations);
		AnimationSet animationSet = animationBuilder.buildAnimationSet(
				imageView.getLayoutParams().width,
				imageView.getLayoutParams().height,
				ScreenConfig.screenWidth,
				ScreenConfig.screenHeight,
				x, 
				y);
		
		if (animationSet == null) {
			return;
		}	
		
		AnimationItem animation = animations.get(0);
		
		//淡入和移动动画播放时，将目标设为显示
		if(animation.animationType != null && !"".equals(animation.animationType)){
			if(animation.animationType.equals("ANIMATION_FADEIN")){
				if(imageView.getVisibility() != View.VISIBLE){
					imageView.setVisibility(View.VISIBLE);
				}
			}else if(animation.animationType.equals("MOVE_LEFT") 
						|| animation.animationType.equals("MOVE_DOWN")
						|| animation.animationType.equals("MOVE_RIGHT")
						|| animation.animationType.equals("MOVE_UP")){
				imageView.setVisibility(View.VISIBLE);
			}
		}
		
		animationSet.setAnimationListener(this);		
		try {
			
			animation.animationType.equals("ANIMATION_ROTATEOUT");
			
			// The delay holds seconds as text: "1.5" gives 1500 ms for the DelayedPlayer, while
			// "0" starts the animation at once.
			if(Float.valueOf(animation.delay) > 0){
				int delay = (int) (Float.valueOf(animation.delay) * 1000);
				DelayedPlayer delayedPlayer = new DelayedPlayer(this, delay, 100, imageView, animationSet);
				delayedPlayer.start();
			}else{
				imageView.startAnimation(animationSet);
			}
		} catch (Exception e) {
			Log.e("ImageComponent playAnimation", "ANIMATION_SEESAW", e);
		}
	}
}
