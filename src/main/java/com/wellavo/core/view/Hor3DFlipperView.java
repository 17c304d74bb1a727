/*
 * SurfaceView component that shows a sequence of page images one after another. load takes the
 * image paths from the model and starts BitmapLoaderThread; surfaceCreated draws page 0 directly
 * and starts FlipDrawThread. Both threads share pageIndex, loadedIndex, nextBitmap, shownBitmap
 * and running through package-private fields, and surfaceDestroyed clears running so both loops
 * end. load must run before the surface is created, because surfaceCreated reads pagePaths.
 */
package com.wellavo.core.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.BehaviorData;
import com.wellavo.android.attribute.model.ComponentModel;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.util.resource.BitmapRecycler;
import com.wellavo.android.util.StringUtil;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.InputStream;
import java.util.ArrayList;

public class Hor3DFlipperView extends SurfaceView implements SurfaceHolder.Callback,ViewComponent{

	
	BitmapLoaderThread loader=new BitmapLoaderThread(this);
	
	Bitmap shownBitmap,nextBitmap;
	
	ArrayList pagePaths=null;
	
	int pageIndex=0;
	
	boolean running=true;
	
	int loadedIndex=-1;
	
	ComponentData model;
	
	/**
	 * This constructor leaves model null and registers no holder callback, so surfaceCreated never
	 * runs for it.
	 */
	public Hor3DFlipperView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	public Hor3DFlipperView(Context context,ComponentData model) {
		super(context);
		this.model=model;
		this.setBackgroundColor(Color.TRANSPARENT);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	private float lastTouchX;
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		pageIndex=0;
		// The first page is loaded and drawn on the calling thread, before FlipDrawThread starts.
		Bitmap bmp=BitmapRecycler.loadBitmap(getContext(),(String)pagePaths.get(pageIndex),getLayoutParams().width,getLayoutParams().height);
		
		Canvas canvas=getHolder().lockCanvas();
		canvas.drawBitmap(bmp, 0, 0,new Paint());
		getHolder().unlockCanvasAndPost(canvas);
		new FlipDrawThread(this).start();
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The threads notice this only at their next loop check, which for the drawing thread can
		// be after its 300 ms sleep.
		running=false;
	}
	
	// Runs every behavior bound to the given page index.
	void triggerPageBehaviors(int pageIndex){

		ArrayList<BehaviorData> actions=model.behaviors;
		for(BehaviorData action:actions){
			// A behavior matches when its eventValue, converted by StringUtil.toInt, equals the
			// index; FlipDrawThread is the caller, so behaviors run on that thread.
			if(pageIndex==StringUtil.toInt(action.eventValue,0,-100)){

				BookController.getInstance().runBehavior(action);
			}
		}
	}

	@Override
	public ComponentData getData() {
		return model;
	}

	@Override
	public void setData(ComponentData data) {
		
	}

	@Override
	public void setListener(ComponentListener listener) {
		
	}

	@Override
	public void loadImage(InputStream is) {
		
	}

	@Override
	public void load() {
		// The model must be a ComponentModel, otherwise this cast throws.
		pagePaths=((ComponentModel)model).getImagePaths();
		new BitmapLoaderThread(this).start();
	}

	@Override
	public void setScale(float scale) {
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	public void recycle() {
		
	}

	@Override
	public void start2() {
		
	}

	@Override
	public void finish() {
		
	}

	@Override
	public void hide() {
		// Hiding and showing also run the model's container behaviors for those events.
		setVisibility(View.GONE);
		BookController.getInstance().runContainerBehavior(model,"BEHAVIOR_ON_HIDE");
	}

	@Override
	public void show2() {
		setVisibility(View.VISIBLE);
		BookController.getInstance().runContainerBehavior(model,"BEHAVIOR_ON_SHOW");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Every touch is consumed by returning true; lastTouchX is updated on down, move and up.
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			lastTouchX=event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float x=event.getX();
			lastTouchX=x;
			
			break;
		
		}
		return true;
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}
}
