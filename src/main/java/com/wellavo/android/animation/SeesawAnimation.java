/*
 * Animation that rocks a view back and forth around its center. The rotation moves linearly from
 * 0° to 15°, swings between 15° and -15° three times, and returns to 0° over the last eighth.
 */
package com.wellavo.android.animation;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SeesawAnimation extends Animation {
	
	float startAngle;
	float rotation;
	float span;
	float delta;
	float start;
	float pivotX;
	float pivotY;
	
	public SeesawAnimation() {
		startAngle = 0.0f;
		rotation = 0.0f;
		span = 0.0f;
		delta = 0.0f;
		start = 0.0f;
		
		pivotX = 0.5f;
		pivotY = 0.5f;
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		
		final Matrix matrix = t.getMatrix();
		
		if(interpolatedTime <= 0.125){
			startAngle = 0;
			span = 0.125f;
			delta = 15;
			start = 0.0f;
		}else if(interpolatedTime <= 0.375){
			startAngle = 15;
			span = 0.25f;
			delta = -30;
			start = 0.125f;
		}else if(interpolatedTime <= 0.625){
			startAngle = -15;
			span = 0.25f;
			delta = 30;
			start = 0.375f;
		}else if(interpolatedTime <= 0.875){
			startAngle = 15;
			span = 0.25f;
			delta = -30;
			start = 0.625f;
		}else if(interpolatedTime <= 1){
			startAngle = -15;
			span = 0.125f;
			delta = 15;		
			start = 0.875f;
		}
		
		// Interpolates inside the chosen segment: at 0.25 the second segment gives 15 + (0.125 ×
		// -30) / 0.25 = 0°, reaching -15° at 0.375. A time above 1 matches no branch and reuses
		// the previous frame's segment.
		rotation = startAngle + ((interpolatedTime - start) * delta) / span;
		
		matrix.setRotate(rotation, pivotX, pivotY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		
		// Turns the relative 0.5 into pixels, half the view's width and height, replacing the
		// constructor's defaults.
		pivotX = resolveSize(RELATIVE_TO_SELF, 0.5f, width, parentWidth);
		pivotY = resolveSize(RELATIVE_TO_SELF, 0.5f, height, parentHeight);
	}
}
