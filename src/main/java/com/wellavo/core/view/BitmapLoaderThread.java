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
			
			if(flipper.pageIndex!=flipper.loadedIndex){
				
				String imagePath=(String)flipper.pagePaths.get(flipper.pageIndex);
				
				flipper.nextBitmap=BitmapRecycler.loadBitmap(flipper.getContext(), imagePath, flipper.getLayoutParams().width, flipper.getLayoutParams().height);
				
				flipper.loadedIndex=flipper.pageIndex;
			}
		}
	}

}
