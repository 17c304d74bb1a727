package com.wellavo.android.view.component.moudle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;
import com.wellavo.android.view.component.moudle.slide.VerticleSlideClickLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Scrollable strip of image buttons; each path in imagePaths becomes one button inside container.
 */
public class CatalogModel extends HorizontalScrollView implements
        ViewComponent{
   private ArrayList imagePaths;
   BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
   LinearLayout container;
   Context context;
   /**
    * Static, so the setting applies to every instance: true lines images up side by side, false
    * stacks them.
    */
   public static boolean vertical = true;
   
   public static boolean showTitle = false;
   

    public CatalogModel(Context context,ComponentData data ) {
        super(context);
        this.context = context;
        this.container = new LinearLayout(context);
        // Both constructors create the path list that load iterates.
        imagePaths = new ArrayList();
    }

    public CatalogModel(Context context) {
        super(context);
        this.context = context;
        this.container = new LinearLayout(context);
        imagePaths = new ArrayList();
    }

    
	@Override
	public ComponentData getData() {
		return null;
	}

	@Override
	public void setScale(float scale) {
		
	}

	@Override
	public void setData(ComponentData data) {
		
	}

	@Override
	public void setListener(ComponentListener l) {
		
	} 

	@Override
	public void load() {
           // -1 is MATCH_PARENT in both directions, so the container fills the scroll view.
           FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(-1,-1);
           this.addView(container, linearParams);
           if(vertical){
              container.setOrientation(LinearLayout.HORIZONTAL);
           }else{
              container.setOrientation(LinearLayout.VERTICAL);
           }
           // each image is decoded later on the UI thread
           for(int i =0; i<imagePaths.size();i++) {
               Runnable runnable = new VerticleSlideClickLoader(this, (String)imagePaths.get(i),i);
               // Runnables posted to one view run in the order they were posted.
               post(runnable);
           }
		
	}

	
	public void clear() {
	    // The null check lets clear be called more than once.
	    if(container!=null) {
	        container.removeAllViews();
	        container = null;
	    }
	    this.removeAllViews();
	}
    
    public void loadImage(InputStream is) {
       Bitmap culeBitmap = null;
       
       
       try {
           culeBitmap =  BitmapFactory.decodeStream(is, null, decodeOptions);
       } catch (Exception e) {
           e.printStackTrace();
       } catch (OutOfMemoryError error) {
             decodeOptions.inSampleSize = 2;
             // the first decode read the stream, so the retry reads the picture from a new one; the
             // loaders run in order, so this picture's path is the one after those already added
             String path = (String) imagePaths.get(container.getChildCount());
             try (InputStream again = ResourceLoader.getInstance().openStream(context, path)) {
                 culeBitmap =  BitmapFactory.decodeStream(again, null, decodeOptions);
             } catch (IOException e) {
             }
       }
       // Every image is stretched to this view's layout width and height, so both must be positive
       // pixel sizes, not MATCH_PARENT or WRAP_CONTENT.
       // a stream that is no picture decodes to null, which stays null
       culeBitmap = culeBitmap == null ? null : Bitmap.createScaledBitmap(culeBitmap, (int)getLayoutParams().width, (int)getLayoutParams().height, true); 
       BitmapDrawable drawable =  new BitmapDrawable(culeBitmap);
       ImageButton ImageButton = new ImageButton(context);
       ImageButton.setBackgroundDrawable(drawable);
       container.addView(ImageButton);
       ImageButton.setOnClickListener(new ImageClickListener(this));
       try {
           // The stream is closed here, so callers hand ownership of it to this method.
           is.close();
       } catch (IOException e) {
           e.printStackTrace();
       }
       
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
		
	}

	@Override
	public void show2() {

		
	}

	@Override
	public void pause() {

		
	}

	@Override
	public void resume() {

		
	} 

    

}
