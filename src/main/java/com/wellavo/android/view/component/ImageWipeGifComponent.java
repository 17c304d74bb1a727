/*
 * Wraps an ImageGifComponent child in a view group and plays configured animations on it,
 * repeating them by the repeatCount of the first animation item. refresh creates, sizes, loads and
 * lays out the child on its first call, and replays the child on later calls. start2 calls refresh
 * when needed, then builds an animation set for the child and a separate animation for the group.
 * onAnimationEnd counts ends in playCount and either calls start2 again or notifies actionListener
 * and runs the end behavior, and finish resets the count. setData and the layout params must be in
 * place before refresh or start2.
 */
package com.wellavo.android.view.component;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;

import com.wellavo.android.animation.AnimationBuilder;
import com.wellavo.android.attribute.model.AnimationItem;
import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.view.component.base.Updatable;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ActionListener;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.InputStream;

public class ImageWipeGifComponent extends ViewGroup implements
		AnimationListener, ViewComponent, Updatable,Controllable{
	/** 图片展示主视图 */
	private ImageGifComponent gifComponent = null;

	/**
	 * 播放过程
	 */
	private ActionListener actionListener;
	/**
	 * 组件存储的数据
	 */
	public ComponentData componentData = null;
	/**
	 * 播放动画实例
	 */
	public AnimationSet animationSet = null;

	/**
	 * 动画配置
	 */
	private AnimationBuilder animationBuilder = null;

	/**
	 * 组件自身播放的动画
	 */
	private Animation animation = null;
	
	/**
	 * 是否暂停播放
	 */
	private boolean paused = false;
	
	/**
	 * Counts the animation's ends in a play; finish starts the count again.
	 */
	private int playCount=0;

	/**
	 * 无效构造函数
	 */
	public ImageWipeGifComponent(Context context) {
		super(context);
	}

	/**
	 * 设置数据
	 * @param context 用在那里
	 * @param data 要播放的内容
	 */
	public ImageWipeGifComponent(Context context, ComponentData data) {
		super(context);
		this.setData(data);
	}
	
	/**
	 * 获取组件存储的数据
	 */
	@Override
	public ComponentData getData() {
		return this.componentData;
	}
	
	@Override
	public void setScale(float scale) {
		
	}

	/**
	 * 设置动画
	 * @param animationSet 播放动画
	 */
	public void setAnimationSet(AnimationSet animationSet) {
		this.animationSet = animationSet;
	}

	/**
	 * 设置数据,播放动画需要使用
	 * @param componentData 数据
	 */
	@Override
	public void setData(ComponentData componentData) {
		this.componentData = componentData;
	}
	
	/**
	 * 设置组件监听器
	 */
	@Override
	public void setListener(ComponentListener l) {
	}
	
	/**
	 * 播放结束的通知
	 * @param actionListener
	 */
	@Override
	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * 此组件不通过输入流加载图片
	 * @param inputStream 图片输入流
	 */
	@Override
	public void loadImage(InputStream inputStream) {

	}

	/**
	 * 图片在 refresh 中加载
	 */
	@Override
	public void load() {
	}
	
	/**
	 * 获取播放动画
	 */
	public AnimationSet getAnimationSet() {
		return this.animationSet;
	}
	

	/**
	 * 刷新组件
	 */
	@Override
	public void refresh() {
		// The child is built once, by the first call (start2 makes it when no child exists yet);
		// a later call plays it again.
		if (gifComponent != null) {
			gifComponent.refresh();
			return;
		}
		// The child shares this group's componentData and is given the group's width and height.
		gifComponent = new ImageGifComponent(getContext(), componentData);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(this.getLayoutParams().width, this.getLayoutParams().height);
		addView(gifComponent, params);
		gifComponent.load();
		gifComponent.refresh();
		// onLayout uses only right - left and bottom - top, so x and y cancel out. For example,
		// x=100 and width=300 give a child 300 wide at 0.
		int left = componentData.x;
		int top = componentData.y;
		int right = componentData.x
				+ getLayoutParams().width;
		int bottom = componentData.y
				+ getLayoutParams().height;				
		onLayout(true, left, top, right, bottom);
	}

	/**
	 * 回收组件  
	 */
	@Override
	public void recycle() {
	}

	/**
	 * 播放动画
	 */
	@Override
	public void start2() {
		// the picture is built by refresh, which the page does not call before the wipe starts
		if (gifComponent == null) {
			refresh();
		}

		// While paused, a call plays nothing and only clears the flag, so the next call plays.
		if(componentData.animations!=null&&!paused) {
			paused = false;
			this.setVisibility(VISIBLE);
			animationBuilder = new AnimationBuilder(componentData.animations);
			animationSet = animationBuilder.buildAnimationSet(getWidth(), getHeight(),
					ScreenConfig.screenWidth, ScreenConfig.screenHeight,getLeft(),getTop());
			animationSet.getAnimations().get(animationSet.getAnimations().size()-1).setAnimationListener(this);
			animation = animationBuilder.buildAnimation();
			try {
				// gifComponent is non-null here because refresh ran above whenever it was missing.
				gifComponent.startAnimation(animationSet);
				this.startAnimation(animation);
			} catch (Exception err) {
				Log.e("ImageWipeComponent playAimation", "error", err);
			}
		}else {
			paused = false;
		}
		
	}

	@Override
	public void finish() {
		// Resets the count so that the next play counts its ends from zero.
		playCount = 0;
		if(animationSet!=null){
			animationSet.reset();
			clearAnimation();
			invalidate();
		}
	}
	
	/** 隐藏组件 */
	@Override
	public void hide() {
		clearAnimation();
		this.setVisibility(GONE);
		BookController.getInstance().runContainerBehavior(componentData, "BEHAVIOR_ON_HIDE");
	}

	/** 显示组件 */
	@Override
	public void show2() {
		this.setVisibility(VISIBLE);
		BookController.getInstance().runContainerBehavior(componentData, "BEHAVIOR_ON_SHOW");
	}

	@Override
	public void release() {
		// Only the child holds pictures, so releasing it is all this group does.
		if(gifComponent!=null)
			gifComponent.release();
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		// Counts this end before deciding whether to replay.
		playCount++;
		// 按第一个动画的重复次数决定是否重新播放，0 表示一直循环
		String playCountString=((AnimationItem) componentData.animations.get(0)).repeatCount;
		int count=Integer.valueOf(playCountString);
		// A count of 0 restarts on every end and never notifies.
		if(count==0) {
			start2();
		}else {
			// With count 3, the first end restarts. The second end, with playCount 2, notifies and
			// stops.
			if(count>1) {
				// With count 2, the first end already has playCount 1 == count-1, so it notifies
				// at once, the same as count 1.
				if(playCount==(count-1)) {
					actionListener.onAction();
					BookController.getInstance().runContainerBehavior(componentData, "BEHAVIOR_ON_ANIMATION_END");
					return;
				}
				// start2 rebuilds the set; if pause was called meanwhile, start2 only clears the
				// flag, no further end arrives and the loop stops.
				start2();
				return;
			}
			// Reached for a count of 1 or below zero, which notifies at the first end.
			actionListener.onAction();
			BookController.getInstance().runContainerBehavior(componentData, "BEHAVIOR_ON_ANIMATION_END");
			
		}

		
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
		
	}

	@Override
	public void onAnimationStart(Animation anim) {
		// Runs when the set's last animation starts, and again on each restart from
		// onAnimationEnd.
		BookController.getInstance().runContainerBehavior(componentData, "BEHAVIOR_ON_ANIMATION_PLAY");
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The child fills the group from its top-left corner; it is null until refresh has run.
		if(gifComponent!=null)
		gifComponent.layout(0, 0, right - left, bottom- top);
	}

	@Override
	public void pause() {
		// Only sets the flag; the next start2 call, including a restart from onAnimationEnd, reads
		// it.
		paused = true;
	}

	@Override
	public void resume() {
		
	}
}
