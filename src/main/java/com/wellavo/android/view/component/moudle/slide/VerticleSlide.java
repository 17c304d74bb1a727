/*
 * A vertical scroll view that shows a column of images from a ComponentModel and scrolls it by
 * itself. load() takes item sizes from the model, scales them to the screen, and resizes them to
 * the view's width while keeping their ratio. It then decodes each image path through loadImage
 * into an ImageButton in a vertical LinearLayout. Auto-scrolling runs through handler messages
 * tagged with scrollMessage: refresh and attaching to a window start it downward, a swipe sets its
 * direction, and recycle, detaching and release cancel it. load needs itemData set, either by the
 * data constructor or by setData.
 */
package com.wellavo.android.view.component.moudle.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import com.wellavo.android.animation.AnimationPlayer;
import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.ComponentModel;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.util.resource.BitmapRecycler;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.component.base.Updatable;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;

public class VerticleSlide extends ScrollView implements ViewComponent,Updatable {

	public static boolean sDebugMode = false;
	public static boolean sAutoPlay = true;
	
	/**
	 * Shared by all decodes: once an out-of-memory retry sets inSampleSize to 2, every later image
	 * is also decoded at half size.
	 */
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	Context context;
	LinearLayout container;
	ComponentData itemData;
	
	private int itemWidth;
	private int itemHeight;

	/**
	 * Auto-scroll step time: 90 ms unless the model gives a positive TimerDelay.
	 */
	long scrollDelay = 90;
	/**
	 * Holds each decoded bitmap, null ones included, so release can recycle them.
	 */
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * Y where the current touch began; 0 means none is recorded.
	 */
	private float touchStartY = 0;
	/**
	 * -1 scrolls up, 1 scrolls down, and 0 makes autoScroll do nothing.
	 */
	int scrollDirection=0;
	int scrollMessage = 0;
	int lastScrollY = 0;
	
	int unusedCounter = 0;
	private final Handler handler = new VerticleSlideHandler(this);

	private ArrayList<String> imagePaths;
	

	public VerticleSlide(Context ctx, ComponentData data) {
		super(ctx);
		this.context = ctx;
		this.itemData = data;
		container = new LinearLayout( this.context );
		imagePaths = new ArrayList<String>();
		setVerticalScrollBarEnabled( false );
	}
	
	/**
	 * Leaves itemData and imagePaths null, so setData must come before load.
	 */
	public VerticleSlide(Context ctx){
		super(ctx);
		this.context = ctx;
		container = new LinearLayout(this.context);
	}
	
	/**
	 * Moves one pixel. ScrollView clamps smoothScrollBy to its range, so at an end the steps move
	 * nothing and the direction stays.
	 */
	final void autoScroll(){
		if( scrollDirection < 0 ){
			smoothScrollBy(0, -1);
		}
		else if( scrollDirection > 0 ){
			smoothScrollBy(0, 1);
		}
	}

	@Override
	public ComponentData getData() {
		return itemData;
	}

	/**
	 * Decodes the stream and adds it as a button sized itemWidth by itemHeight. An exception
	 * leaves the bitmap null. An OutOfMemoryError triggers one retry at half width and height, and
	 * that retry is not caught.
	 */
	@Override
	public void loadImage(InputStream is) {
		Bitmap b = null;
		// marked, so that the retry below reads the image again from its start
		is = new BufferedInputStream( is );
		is.mark( Integer.MAX_VALUE );
		try{
			b = BitmapFactory.decodeStream( is ,null, decodeOptions);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		catch ( OutOfMemoryError e ){
			decodeOptions.inSampleSize = 2;
			try{
				// If the reset fails, the retry reads on from wherever the stream stopped.
				is.reset();
			}
			catch (IOException ex) {
			}
			b = BitmapFactory.decodeStream( is ,null, decodeOptions);
		}
		try{
			is.close();
		}
		catch (IOException e) {
		}
		bitmaps.add( b );
		BitmapDrawable bd = new BitmapDrawable(b);
		
		ImageButton imageButton = new ImageButton( this.context );
		imageButton.setBackgroundDrawable(bd);
		imageButton.measure(MeasureSpec.makeMeasureSpec(itemWidth,MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getLayoutParams().height,MeasureSpec.EXACTLY));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);

		container.addView(imageButton, params);
		imageButton.setOnClickListener(new VerticleSlideClickListener(this));
	}

	@Override
	public void setListener(ComponentListener listener) {
		
	}

	@Override
	public void load() {
		// The view's layout params must already hold a pixel width and height, since both are read
		// below.
		itemWidth = ((ComponentModel) itemData).getItemWidth();
		itemHeight = ((ComponentModel) itemData).getItemHeight();
		// without a TimerDelay the default step time stays: a step of 0 ms would never yield
		if (((ComponentModel) itemData).getTimerDelay() > 0) {
			scrollDelay = ((ComponentModel) itemData).getTimerDelay();
		}
		
		// Compound assignment truncates back to int, so 201 scaled by 1.5 gives 301.
		if ( AppConfig.fitToScreen ){
			itemWidth *= ScreenConfig.scaleX;
			itemHeight*= ScreenConfig.scaleY;
		}
		else{
			itemWidth*=ScreenConfig.scale;
			itemHeight*=ScreenConfig.scale;
		}
		
		// items fill the view width and keep their aspect ratio
		itemHeight = (int) ( (double)itemHeight / (double)itemWidth * this.getLayoutParams().width ); 
		// Example: a 400 by 300 item in a 600 pixel wide view became 450 high on the line above,
		// and the width now becomes 600.
		itemWidth = this.getLayoutParams().width;

		// With no image paths, no container is added and the view stays empty.
		if( ((ComponentModel) itemData).getImagePaths() != null && ((ComponentModel) itemData).getImagePaths().size() > 0){
			imagePaths = ((ComponentModel) itemData).getImagePaths();
			
			LayoutParams lp = new LayoutParams(this.getLayoutParams().width,this.getLayoutParams().height);
			for( int i = 0; i < imagePaths.size() ; i ++ ){
				if ( AppConfig.loadFromFile ){
					loadImage( ResourceLoader.getInstance().openFileStream( imagePaths.get(i) ));
				}
				else{
					loadImage( ResourceLoader.getInstance().openAssetStream(this.getContext(), imagePaths.get(i) ));
				}
			}
			container.setOrientation(LinearLayout.VERTICAL);
			
			// Example: five images of height 450 give a column 2250 pixels high.
			int height = itemHeight*imagePaths.size();
			container.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
				
			this.addView(container, lp);

		}
	}

	/**
	 * Starts the auto-scroll downwards, even when there are no images.
	 */
	@Override
	public void refresh() {
		scrollDirection = 1;
		// Pending steps are dropped first so that only one message chain runs.
		handler.removeMessages( scrollMessage );
		Message msg = new Message();
		msg.what = scrollMessage;
		handler.sendMessage( msg );
	}
	

	@Override
	public void recycle() {
		handler.removeMessages( scrollMessage );
	}

	// the column scrolls by itself while it is shown
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		refresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops scrolling before the view leaves the window.
		recycle();
		super.onDetachedFromWindow();
	}
	
	@Override
	public void start2(){
		// Plays the model's animations at the model's position.
		new AnimationPlayer().playAnimation( itemData.animations , this, getData().x, getData().y );
	}
	
	@Override
	public void finish() {
		
	}

	@Override
	public void hide() {
		this.setVisibility( View.GONE );
		BookController.getInstance().runContainerBehavior(this.itemData, "BEHAVIOR_ON_HIDE");
	}

	@Override
	public void show2() {
		this.setVisibility( View.VISIBLE );
		BookController.getInstance().runContainerBehavior(this.itemData, "BEHAVIOR_ON_SHOW");
	}

	@Override
	public void release() {
		// Messages stop first. Backgrounds are cleared before the bitmaps are recycled, so no
		// button draws a recycled bitmap.
		handler.removeMessages( scrollMessage );
		int total = container.getChildCount();
	    for(int i = 0; i < total; i++) {
	        container.getChildAt(i).setBackgroundDrawable(null);;
	    }
		
		if( bitmaps != null && bitmaps.size() > 0){
			BitmapRecycler.recycle( bitmaps );
		}
		
		if( container != null ){
			container.removeAllViews();
			container = null;
		}
		this.removeAllViews();
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// If no start was recorded, the first event seen becomes the start.
		if( touchStartY == 0){
			touchStartY= event.getY();
		}
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:     
			touchStartY= event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// auto-scrolling follows the direction of the last swipe
			float delta = touchStartY - event.getY();
			// Example: a touch from y 300 to y 500 gives delta -200, so the column scrolls up. A
			// delta of 0, as from a tap, leaves the direction as it was.
			if( delta < 0 ){
				handler.removeMessages( scrollMessage );
				scrollDirection = -1;
				Message msg = new Message();
				msg.what = scrollMessage;
				handler.sendMessage( msg );
			}
			else if( delta > 0 ){

				handler.removeMessages( scrollMessage );
				scrollDirection = 1;
				Message msg = new Message();
				msg.what = scrollMessage;
				handler.sendMessage( msg );
			}
			// Back to 0, which marks no recorded start.
			touchStartY =0;
			break;
		}
		// ScrollView still handles the drag and fling itself.
		return super.onTouchEvent(event);
	}

	@Override
	public void setData(ComponentData data) {
		// Data that is not a ComponentModel throws ClassCastException here, and load relies on the
		// same cast.
		this.itemData = (ComponentModel) data;
	}

	@Override
	public void setScale(float scale) {
		
	}

}
