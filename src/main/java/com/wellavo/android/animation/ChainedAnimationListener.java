/*
 * Plays the child animations of an AnimationSet one at a time on a target view instead of
 * together, starting the next child whenever one ends. After the last child it either restarts the
 * chain or, once the set number of passes is reached, moves the view by the offsets, saves that
 * position into its ViewComponent data and fires the animation-end behavior. DelayStarter reads
 * target, animationSet and index, so setAnimationSet must come before play.
 */
package com.wellavo.android.animation;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.wellavo.android.controller.BookController;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.Controllable;

public class ChainedAnimationListener implements Animation.AnimationListener {

	AnimationSet animationSet;
	int index = 0;
	
	private int delay = 0;			//播放延时时间，单位 millisecond
	private int repeatCount = 0;	//播放次数
	private int repeatTotal ;		//重复播放总次数
	View target;

	public ChainedAnimationListener() {
		
	}

	public AnimationSet getAnimationSet() {
		return animationSet;
	}

	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	/**
	 * Added to the component's stored x and y only when the last pass ends.
	 */
	private float offsetX;
	private  float offsetY;

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void play(View target) {
		this.target = target;
		
		// The listener is attached before starting, including in the delayed case, so the first
		// child's end still reaches onAnimationEnd.
		animationSet.getAnimations().get(index).setAnimationListener(this);
		if(delay > 0) {
			DelayStarter delayStarter = new DelayStarter(this,delay,100);
			delayStarter.start();
		}else {
			this.target.startAnimation(animationSet.getAnimations().get(index));
		}
		// play() counts the first pass, even while it is still waiting on the delay; each restart
		// in onAnimationEnd counts one more.
		repeatCount ++;
	}

	public void setAnimationSet(AnimationSet animationSet) {
		this.animationSet = animationSet;
	}

	public int getDelay() {
		return delay;
	}

	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public void setRepeatTotal(int repeatTotal) {
		this.repeatTotal = repeatTotal;
	}

	public float getOffsetY() {
		return offsetY;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public int getRepeatTotal() {
		return repeatTotal;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		index ++;
		if(index < this.animationSet.getAnimations().size()) {
			this.animationSet.getAnimations().get(index).setAnimationListener(this);
			target.startAnimation(this.animationSet.getAnimations().get(index));
		}else {
			// Example with repeatTotal 2: play makes the count 1. The first pass ends with 2 ≠ 1
			// and restarts at count 2, and the second pass ends with 2 = 2 and stops. A
			// repeatTotal below 1 never matches, so the chain restarts without end.
			if(repeatTotal == repeatCount) {		//播放结束，将组件的当前位置置为最终位置
				Log.i("ImageGifComponent onAnimationEnd", "Location translate.........");
				TranslateAnimation tAnimation = new TranslateAnimation(0, 0, 0, 0);
				target.setAnimation(tAnimation);
				float width = target.getLayoutParams().width;
				float height = target.getLayoutParams().height;
				// With data.x 100, offsetX 40 and width 80, the view is laid out from 140 to 220
				// and data.x becomes 140.
				float left = ((ViewComponent)target).getData().x + offsetX;
				float top = ((ViewComponent)target).getData().y + offsetY;
				float right = width + (((ViewComponent)target).getData().x+offsetX);
				float bottom = height + (((ViewComponent)target).getData().y + offsetY);
				((ViewComponent)target).getData().x = (int)left;
				((ViewComponent)target).getData().y = (int)top;
				target.layout((int)left, (int)top, (int)right, (int)bottom);
				
				BookController.getInstance().runContainerBehavior(((ViewComponent)target).getData(),"BEHAVIOR_ON_ANIMATION_END");
				if(target instanceof Controllable){
					((Controllable) target).notifyFinished();
				}
				
			}else {
				index = 0;
				repeatCount ++;
				this.animationSet.getAnimations().get(index).setAnimationListener(this);
				target.startAnimation(this.animationSet.getAnimations().get(index));
				
				if(target instanceof Controllable){
					((Controllable) target).notifyFinished();
				}
			}
			
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Runs at the start of every child, since each one gets this listener; the target must be
		// a ViewComponent or the cast fails.
		BookController.getInstance().runContainerBehavior(((ViewComponent)target).getData(),"BEHAVIOR_ON_ANIMATION_PLAY");

	}

}
