/*
 * Animation that spins a view one full turn around its vertical axis through a Camera, pivoting on
 * the view's center and decelerating toward the end.
 */
package com.wellavo.android.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
	Camera camera = new Camera();
	boolean reverse;
	int centerX;
	int centerY;

	public FlipAnimation(boolean reverse) {
		this.reverse = reverse;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final Matrix matrix = t.getMatrix();
		camera.save();
		int d = -1;
		if (!reverse) {
			// Unreversed, time runs backward and the turn is positive: at 0.25 elapsed the angle
			// is 270° and the depth offset -5. Reversed, the same moment gives -90° and -15.
			interpolatedTime = 1 - interpolatedTime;
			d = 1;
		}
		float currentRotation = 360.0f * interpolatedTime;
		camera.translate(0, 0, 20 * (interpolatedTime - 1));
		camera.rotateY(d * currentRotation);
		camera.getMatrix(matrix);
		// Pre- and post-translating by the center pivots the turn on the view's middle rather than
		// its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
		camera.restore();
	}


	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2;
		centerY = height / 2;
		setFillAfter(true);
		setInterpolator(new DecelerateInterpolator());
	}

}
