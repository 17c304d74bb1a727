/*
 * Shows one image at a time from a ComponentModel's paths and cycles through them as the user
 * drags horizontally. load takes the paths and shows the first. onTouchEvent compares each move or
 * up event with the last down position and calls flip. flip wraps the index, runs the behaviors
 * bound to the new index, and then swaps in the new bitmap while recycling the old one. hide and
 * show2 change visibility and then run the container's hide or show behaviors. decodeBitmap and
 * loadBitmap decode a picture from a stream and scale it to the layout size.
 */
package com.wellavo.android.view.component.moudle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.wellavo.android.attribute.model.BehaviorData;
import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.ComponentModel;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.util.resource.BitmapRecycler;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.util.StringUtil;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Wellavo3DViewFlipper extends ImageView implements
        ViewComponent {
   /**
    * Set only by load; showImage and flip index into it, so load must run before either.
    */
   ArrayList imagePaths =null;

    /**
     * Read and written only through setImages and getImages; nothing here draws from it.
     */
    private ArrayList extra;

    public Wellavo3DViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Wellavo3DViewFlipper(Context context,ComponentData data ) {
        super(context);
        this.data = data;
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    Bitmap currentBitmap =null;
   /**
    * Position of the shown image, kept between 0 and size-1 by flip.
    */
   int index =0;
   
   boolean looping = true;
   boolean forward = true;
   
   boolean animating = false;
   
   ComponentData data;
   
   // runs the behaviors bound to the image at this index
   private void triggerActions(int index) {
	   // Several behaviors may match one index; each match runs in list order. The index comes
	   // from StringUtil.toInt applied to the behavior's eventValue.
	   for(BehaviorData b: (ArrayList<BehaviorData>)data.behaviors){
		   if(index == StringUtil.toInt(b.eventValue, 0, -100)){
			   BookController.getInstance().runBehavior(b);
		   }
	   }
   }
	@Override
	public ComponentData getData() {
		return data;
	}

	@Override
	public void setScale(float scale) {
		
	}
    
    
	public void showImage(int i) {
		Bitmap oldBitmap = null;
		// The previous bitmap is captured before the new one is set, so it is recycled only after
		// it no longer backs this view.
		Drawable drawable = this.getDrawable();
		if(drawable instanceof BitmapDrawable){
			oldBitmap = ((BitmapDrawable)drawable).getBitmap();
		}
	    this.setImageBitmap(BitmapRecycler.loadBitmap(getContext(), (String)imagePaths.get(i),getLayoutParams().width,getLayoutParams().height)); 
		this.postInvalidate();
		// The isRecycled check avoids recycling a bitmap twice.
		if(oldBitmap != null && !oldBitmap.isRecycled()){
			oldBitmap.recycle();
		}
		
	}
	@Override
	public void setData(ComponentData data) {
		this.data = data;
	}

	@Override
	public void setListener(ComponentListener l) {
		
	}

	@Override
	public void loadImage(InputStream is) {
	}

	public void setImages(ArrayList helpImages) {
        this.extra = helpImages;
		
	}

	/**
	 * Wraps in both directions: with 4 images, going back from 0 lands on 3, and going forward
	 * from 3 lands on 0. Behaviors run before the new image is shown.
	 */
	public void flip(boolean forward) {
		if(!forward) {
			if(index==0) {
				index = imagePaths.size()-1;
			} else {
				index --;
			}
            triggerActions(index);
			showImage(index);
		} else {
			if(index < imagePaths.size()-1) {
				index ++;
			} else {
				index =0;
			}
            triggerActions(index);
			showImage(index);
		}
	}


    /**
     * Uses ARGB_4444 at 2 bytes per pixel instead of ARGB_8888's 4. On OutOfMemoryError it reopens
     * url and retries at inSampleSize 2, which halves width and height. It then scales the result
     * to the layout size and keeps the unscaled decode in currentBitmap only until it is recycled.
     */
    public Bitmap decodeBitmap(InputStream is, String url) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inDither = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        try {
            currentBitmap = BitmapFactory.decodeStream(is, null, opts);
        } catch (Exception e) {
        } catch (OutOfMemoryError error) {
            opts.inSampleSize = 2;
            // the first decode read the stream, so the retry reads the picture from a new one
            try (InputStream again = ResourceLoader.getInstance().openStream(getContext(), url)) {
                currentBitmap = BitmapFactory.decodeStream(again, null, opts);
            } catch (IOException e) {
            }
        }
        
        Bitmap culeBitmap = null;
        int width =(int)this.getLayoutParams().width;
        int height = (int)this.getLayoutParams().height;
        // a stream that is no picture decodes to null, which stays null
        culeBitmap = currentBitmap == null ? null : Bitmap.createScaledBitmap(currentBitmap, width, height, true); 
        
        // the scaled bitmap is the decoded one itself when no scaling was needed
        if(currentBitmap!=null && currentBitmap!=culeBitmap) {
            currentBitmap.recycle();
            currentBitmap = null;
        }

       try {
            // Closes the caller's stream whatever happened, so callers must not reuse it.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return culeBitmap;

    }

	@Override
	public void load() {
        // data must be a ComponentModel, or the cast throws.
        imagePaths = ((ComponentModel)data).getImagePaths();
		showImage(0);
		
	}
	public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            // AppConfig.loadFromFile chooses between a file stream and an asset stream for the
            // same url. An OutOfMemoryError that escapes decodeBitmap is logged, and null is
            // returned.
            bitmap = AppConfig.loadFromFile?decodeBitmap(ResourceLoader.getInstance().openFileStream(url), url):decodeBitmap(ResourceLoader.getInstance().openAssetStream(getContext(), url), url);
        } catch (OutOfMemoryError oom) {
            Logger.log("imagecomponents", "load", oom.toString());
        }
        return bitmap;    	
    }


	
    public ArrayList getImages() {
        return extra;
    }

	@Override
	public void refresh() {
	}

	/**
	 * x of the last ACTION_DOWN; each later move or up event is measured from it.
	 */
	private float downX;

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
		// Visibility changes first, then the container's hide behaviors run.
		this.setVisibility(View.GONE);
		/** BEHAVIOR_ON_HIDE事件的行为开始执行 **/
		BookController.getInstance().runContainerBehavior(data, "BEHAVIOR_ON_HIDE");
	}

	@Override
	public void show2() {
		this.setVisibility(View.VISIBLE);
		/** BEHAVIOR_ON_SHOW事件的行为开始执行 **/
		BookController.getInstance().runContainerBehavior(data, "BEHAVIOR_ON_SHOW");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// downX changes only on ACTION_DOWN, so each move event with a nonzero offset flips again
		// during one drag. For example, with a down at 100, a move to 80 gives distance 20, which
		// goes forward. A move to 130 gives -30, which goes back. Returning true keeps the rest of
		// the gesture coming to this view.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			float upX = event.getX();
			float distance = downX - upX;
			if (distance < 0) {
				forward = false;
				flip(forward);
			} else if (distance > 0) {
				forward = true;
				flip(forward);
			}
			break;
		default:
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
