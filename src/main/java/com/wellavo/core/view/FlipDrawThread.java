/*
 * Drawing loop for Hor3DFlipperView. Each time the loader publishes a nextBitmap other than
 * shownBitmap, it draws that bitmap to the surface, runs the page's behaviors and records the
 * bitmap as shown. It then steps pageIndex with wraparound and sleeps 300 ms. Any exception,
 * including an interrupt during the sleep, clears running and so stops both loops.
 */
package com.wellavo.core.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

class FlipDrawThread extends Thread{
	
	final Hor3DFlipperView flipper;
	private boolean reverse=false;
	
	FlipDrawThread(Hor3DFlipperView flipper){
		this.flipper=flipper;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	private long lastFrameTime=0;
	@Override
	public void run() {
		try{
			while(flipper.running){
					// Bitmaps are compared by reference, so a newly loaded bitmap always differs
					// from the one last drawn.
					if(flipper.nextBitmap!=null&&flipper.shownBitmap!=flipper.nextBitmap){
						
						Canvas canvas=flipper.getHolder().lockCanvas();
						canvas.drawBitmap(flipper.nextBitmap, 0, 0,new Paint());
						flipper.getHolder().unlockCanvasAndPost(canvas);
						flipper.triggerPageBehaviors(flipper.pageIndex);
						
						Log.d("wellavo", "last draw dur is "+(System.currentTimeMillis()-lastFrameTime));
						lastFrameTime=System.currentTimeMillis();
						flipper.shownBitmap=flipper.nextBitmap;
						
						
						// Reverse steps back and wraps from 0 to the last page; forward with 3
						// pages goes 0, 1, 2, 0.
						if(reverse){
							if(flipper.pageIndex==0){
								flipper.pageIndex=flipper.pagePaths.size()-1;
							}else{
								flipper.pageIndex--;
							}
							
						}else{
							if(flipper.pageIndex<flipper.pagePaths.size()-1){
								flipper.pageIndex++;
							}else{
								flipper.pageIndex=0;
							}
						}
						
						Thread.sleep(300);
					}
			}
		}catch(Exception e){
			flipper.running=false;
		}
	}
}
