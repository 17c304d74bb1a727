/*
 * Shows one picture inside a view group and plays configured animations on it. load picks a stream
 * source from AppConfig.loadFromFile, and loadImage decodes it, retrying at a smaller sample size
 * after an OutOfMemoryError. loadImage then scales the picture to the layout params' width and
 * height and adds it as an ImageView child. start2 builds an AnimationSet for that child and a
 * separate animation for the group from componentData.animations, and listens on the set's last
 * animation so that its end reaches actionListener and the BookController behaviors. Touches are
 * passed to TouchDispatcher or the page gesture manager, and then the mouse-down and click
 * behaviors run.
 */
package com.wellavo.android.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.wellavo.android.animation.AnimationBuilder;
import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.controller.TouchDispatcher;
import com.wellavo.android.util.resource.BitmapRecycler;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.component.base.Updatable;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ActionListener;
import com.wellavo.android.view.component.listener.ComponentListener;
import com.wellavo.android.view.subpage.PageGestureManager;

import java.io.InputStream;

public class ImageWipeComponent extends ViewGroup implements
		AnimationListener, ViewComponent, Updatable,Controllable{
	/**
	 * Child view made by loadImage, with a new one added on each call; it stays null until then,
	 * which onLayout checks for.
	 */
	private ImageView imageView = null;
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
	 * Full-size decode result, needed only until loadImage has made scaledBitmap from it.
	 */
	Bitmap originalBitmap;
	/**
	 * Bitmap sized to the layout params and shown by imageView; release recycles it.
	 */
	Bitmap scaledBitmap;
	/**
	 * 是否暂停播放
	 */
	private boolean paused = false;

	/**
	 * 无效构造函数
	 */
	public ImageWipeComponent(Context context) {
		// Leaves componentData null, so setData must be called before load, start2 or the behavior
		// calls use it.
		super(context);
	}

	/**
	 * 设置数据
	 * @param context 用在那里
	 * @param data 要播放的内容
	 */
	public ImageWipeComponent(Context context, ComponentData data) {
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
	
	/**
	 * Does nothing here; the picture's size comes only from the layout params read in loadImage.
	 */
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
	 * 加载图片，缩放
	 * @param inputStream 图片输入流
	 */
	@Override
	public void loadImage(InputStream inputStream) {
		Options options = new Options();
		
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		// Gives the decoder a fixed scratch buffer of 32 * 1024 = 32768 bytes.
		options.inTempStorage = new byte[32 * 1024];
		try {
			// Other exceptions are swallowed, so originalBitmap keeps its earlier value, which is
			// null on a first load.
			originalBitmap = BitmapFactory.decodeStream(inputStream, null, options);
			
		} catch (Exception err) {
			// 忽略解码异常
		}catch(OutOfMemoryError err){
			//内存溢出
			options.inSampleSize=2;
			// the first decode read the stream, so the retry reads the picture from a new one
			try (InputStream again = ResourceLoader.getInstance().openStream(getContext(), getData().getSourcePath().trim())) {
				// inSampleSize 2 halves both sides, so a 2048x1536 picture decodes as 1024x768, a
				// quarter of the pixels.
				originalBitmap=BitmapFactory.decodeStream(again,null,options);
			} catch (Exception e) {
			}
		}
		// The layout params must be set before this call, and createScaledBitmap rejects a width
		// or height of zero or less, so they must be exact pixel sizes.
		int width = getLayoutParams().width;
		int height = getLayoutParams().height;
		imageView = new ImageView(this.getContext());
		// a stream that is no picture decodes to null, which leaves the view empty
		scaledBitmap=originalBitmap == null ? null : Bitmap.createScaledBitmap(originalBitmap, width, height, true);
		// The full-size bitmap is recycled at once, so only scaledBitmap is kept and shown; it is
		// the same bitmap when no scaling was needed.
		if (originalBitmap != scaledBitmap)
			BitmapRecycler.recycle(originalBitmap);
		imageView.setImageBitmap(scaledBitmap);
		
		this.addView(imageView);
		try {
			// The caller's stream is closed here even when decoding failed; the retry stream is
			// closed by its own try block.
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载图片
	 */
	@Override
	public void load() {
		// An OutOfMemoryError raised while loading is only logged; other errors from opening the
		// stream reach the caller.
		try {
			// AppConfig.loadFromFile chooses between file storage and the context's resources
			// for the trimmed source path.
			if(AppConfig.loadFromFile) {
				this.loadImage(ResourceLoader.getInstance().openFileStream(getData().getSourcePath().trim()));
			} else {
				this.loadImage(ResourceLoader.getInstance().openAssetStream(getContext(), getData().getSourcePath().trim()));
			}

		} catch (OutOfMemoryError err) {
			Logger.log("imagecomponents", "load", err.toString());
		}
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

		// A call made while paused plays nothing and only clears the flag. For example, pause()
		// then start2() leaves it still, and a second start2() plays.
		if(componentData.animations!=null&&!paused) {
			paused = false;
			this.setVisibility(VISIBLE);
			animationBuilder = new AnimationBuilder(componentData.animations);
			// Uses the group's current size and position and the screen size, so the set matches
			// where the group is when start2 runs.
			animationSet = animationBuilder.buildAnimationSet(getWidth(), getHeight(),
					ScreenConfig.screenWidth, ScreenConfig.screenHeight,getLeft(),getTop());
			// Only the set's last animation reports to this class, so onAnimationStart and
			// onAnimationEnd follow that one animation.
			animationSet.getAnimations().get(animationSet.getAnimations().size()-1).setAnimationListener(this);
			animation = animationBuilder.buildAnimation();
			try {
				// The child moves with the set while the group plays its own animation, and both
				// start together.
				imageView.startAnimation(animationSet);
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
		// Does nothing unless start2 has built a set; clearAnimation acts on the group's own
		// animation.
		if(animationSet!=null){
			animationSet.reset();
			clearAnimation();
			invalidate();
		}
	}
	
	/** 隐藏组件 */
	@Override
	public void hide() {
		// The animation is cleared before the view is hidden, and BEHAVIOR_ON_HIDE runs after
		// that.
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
		// Once recycled, the bitmaps cannot be drawn, so loadImage must run again before the
		// picture is shown.
		try {
			if (originalBitmap != null) {
				originalBitmap.recycle();
				originalBitmap = null;
			}
			if(scaledBitmap!=null){
				scaledBitmap.recycle();
				scaledBitmap=null;
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void onAnimationEnd(Animation anim) {

		// actionListener is called without a check, so setActionListener must come before any
		// animation ends.
		actionListener.onAction();
		BookController.getInstance().runContainerBehavior(componentData, "BEHAVIOR_ON_ANIMATION_END");
		
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
		
	}

	@Override
	public void onAnimationStart(Animation anim) {
		BookController.getInstance().runContainerBehavior(componentData, "BEHAVIOR_ON_ANIMATION_PLAY");
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The child fills the whole group, measured from the group's own top-left corner.
		if(imageView!=null)
		imageView.layout(0, 0, right - left, bottom- top);
	}
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
// AppConfig.inSubPage decides whether the touch goes to the global dispatcher or to the sub-page
// gesture detector.
if(!AppConfig.inSubPage){
		TouchDispatcher.getInstance().handleTouch(event);
	}else{
		PageGestureManager.getInstance().gestureDetector.onTouchEvent(event);
				
	}
		// Returning true claims the gesture, so the later MOVE and UP events arrive; only an
		// exception from a behavior returns false.
		boolean onTouch = true;
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				BookController.getInstance().runContainerBehavior(getData(), "BEHAVIOR_ON_MOUSE_DOWN");

				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				// Runs on every finger lift, even after a move, since ACTION_MOVE is ignored.
				BookController.getInstance().runContainerBehavior(getData(), "BEHAVIOR_ON_CLICK");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Logger.log(this.getClass().toString(), "ontouch", e.toString());
			onTouch = false;
		}
		return onTouch;	}

	@Override
	public void pause() {
	// Only sets the flag and leaves running animations alone; start2 reads the flag and clears it.
	paused = true;
	}

	/**
	 * Does nothing; paused is cleared only by start2.
	 */
	@Override
	public void resume() {
		
	}
}
