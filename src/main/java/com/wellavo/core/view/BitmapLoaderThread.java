/*
 * Background loop that, while the flipper is running, decodes the image for the flipper's current
 * pageIndex into nextBitmap, sized to the flipper's layout width and height. FlipDrawThread draws
 * that bitmap and advances pageIndex, which causes the next load.
 */
package com.wellavo.core.view;

import com.wellavo.android.util.resource.BitmapRecycler;

class BitmapLoaderThread extends Thread{
	
	final Hor3DFlipperView flipper;
	
	BitmapLoaderThread(Hor3DFlipperView flipper){
		this.flipper=flipper;
	}
	
	@Override
	public void run(){
		while(flipper.running){
			
			int index=flipper.pageIndex;
			// Loads only when the page index has moved; e.g. after a step from 2 to 3, loadedIndex
			// then marks 3 as done.
			if(index!=flipper.loadedIndex){
				
				String imagePath=(String)flipper.pagePaths.get(index);
				
				flipper.nextBitmap=BitmapRecycler.loadBitmap(flipper.getContext(), imagePath, flipper.getLayoutParams().width, flipper.getLayoutParams().height);
				
				flipper.loadedIndex=index;
			}
		}
	}

}
