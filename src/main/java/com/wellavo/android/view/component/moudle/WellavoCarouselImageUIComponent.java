/*
 * Shows a ComponentModel's images in a Gallery where the selected item is drawn on top. The other
 * items shrink the further their centres sit from the selected one. load sets a GalleryAdapter
 * over the image paths. getChildDrawingOrder and getChildStaticTransformation are the Gallery
 * hooks that give the stacking and the shrinking; the other lifecycle calls do nothing.
 */
package com.wellavo.android.view.component.moudle;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.ComponentModel;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;
import com.wellavo.android.view.component.moudle.gallery.GalleryAdapter;

import java.io.InputStream;

public class WellavoCarouselImageUIComponent extends Gallery implements
		ViewComponent {
	private ComponentData data;	
	/**
	 * Centre x of the selected child, measured on the first transformation and kept afterwards; 0
	 * means not measured yet.
	 */
	private int centerX = 0;
	/**
	 * Scale a child reaches when its distance from centerX equals centerX.
	 */
	private float scaleFactor = 0.7f;
	private Camera camera = new Camera();


	public WellavoCarouselImageUIComponent(Context context, ComponentData data) {
		super(context);
		this.data = data;
	}

	public WellavoCarouselImageUIComponent(Context context) {
		super(context);
	}

	@Override
	public ComponentData getData() {
		return data;
	}

	@Override
	public void setScale(float scale) {
		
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

	@Override
	public void load() {
        // data must be a ComponentModel, or the cast throws.
        this.setAdapter(new GalleryAdapter(getContext(), ((ComponentModel)data).getImagePaths()));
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
	
    /**
     * Draws the selected child last so that it stays on top of its neighbours.
     */
    @Override  
    protected int getChildDrawingOrder(int childCount, int i) { 
        // With 5 children and the selected one at child 2 the order is 0, 1, 4, 3, 2. The
        // selected child comes last, and those after it are drawn in reverse.
        int selPosition = getSelectedItemPosition() - getFirstVisiblePosition(); 
        if (i > selPosition) 
            i=childCount-1-Math.abs(selPosition-i); 
        else if (i>=selPosition) 
            i = childCount - 1; 
        return i; 
    } 

    /**
     * Shrinks each child by its distance from the centre of the selected child.
     */
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) 
    { 
       // Uses the child's current left edge, so the scale follows the child as the gallery
       // scrolls.
       int childCenter = child.getLeft() + child.getWidth() / 2; 
       if(centerX==0){ 
          centerX = getSelectedView().getLeft() + 
             getSelectedView().getWidth()/2; } 
       // save and restore keep the shared Camera unchanged between children.
       camera.save(); 
       // Example: with centerX 200 and a child centred at 300, rate is 0.5, so the factor is 0.5 +
       // 0.7 × 0.5 = 0.85. Past rate 1 the factor is 1 - 0.3 × rate, which keeps shrinking.
       float rate = (Math.abs(childCenter - centerX) / (float)centerX); 
       float scale1 = 1 - rate; 
       float scale2 = scaleFactor * rate;
       Matrix matrix = t.getMatrix(); 
       camera.getMatrix(matrix); 
       // The factor is applied twice about the child's centre, once before and once after the
       // camera matrix.
       matrix.preScale(scale1 + scale2, scale1 + scale2, 
          child.getWidth()/2, child.getHeight()/2); 
       matrix.postScale(scale1 + scale2, scale1 + scale2, 
          child.getWidth()/2, child.getHeight()/2); 
       camera.restore(); 
       // Returning true tells the Gallery to apply this transformation.
       return true; 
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
