/*
 * Draws a horizontal gallery in a floating window, turning each child like a panel on a cylinder.
 * With static transformations enabled in every constructor, the framework calls
 * getChildStaticTransformation as each child is drawn. That method turns the child's distance from
 * centerX into a Y-axis angle and passes it to applyCylinderTransform, which fills the child's
 * matrix from one shared Camera. centerX is refreshed in onSizeChanged, and createWindowParams
 * must run before setItems, since it records the window size the adapter is built with.
 */
package com.wellavo.android.view.gallary;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.view.gallary.base.AbstractGalley;

import java.util.ArrayList;

public class Galley3D extends AbstractGalley
{
    int windowWidth;
    int windowHeight;

    public Galley3D(Context context)
    {
        super(context);
        this.setStaticTransformationsEnabled(true);
    }

    private Camera camera = new Camera();
    private int centerX;
    private int maxAngle = 60;
    private int depthOffset = -300;

    public Galley3D(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.setStaticTransformationsEnabled(true);
    }

    public Galley3D(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.setStaticTransformationsEnabled(true);
    }

    private static int getViewCenterX(View v)
    {
        return v.getLeft()+v.getWidth()/2;
    }

    private void applyCylinderTransform(ImageView child, Transformation transformation, int rotationAngle)
    {
        // Saving first lets restore undo this child's translations and rotation, so they do not
        // pile onto the next child's.
        camera.save();
        final Matrix imageMatrix = transformation.getMatrix();
        final int imageHeight = child.getLayoutParams().height;
        final int imageWidth = child.getLayoutParams().width;
        final int rotation = Math.abs(rotationAngle);

        // Move the camera along the Z axis.
        camera.translate(0.0f, 0.0f, 100.0f);

        // As the angle of the view gets less, zoom in
        if (rotation < maxAngle)
        {
            // The total Z shift is 100 plus this amount: angle 0 gives -200 and angle 36 gives
            // -146, while at maxAngle itself nothing is added, leaving +100.
            float zoomAmount = (float) (depthOffset + (rotation * 1.5));
            camera.translate(0.0f, 0.0f, zoomAmount);
        }
        // 在Y轴上旋转，对应图片竖向向里翻转。
        // 如果在X轴上旋转，则对应图片横向向里翻转。
        camera.rotateY(rotationAngle);
        camera.getMatrix(imageMatrix);
        // Shifting the image center to the origin before the camera matrix and back after it makes
        // the image turn about its center rather than its top-left corner.
        imageMatrix.preTranslate(-(imageWidth /2), -(imageHeight /2));
        imageMatrix.postTranslate((imageWidth /2), (imageHeight /2));
        camera.restore();
    }

    private int computeCenterX()
    {
        // Width 800 with left padding 20 and right padding 40 gives 740/2 + 20 = 390.
        final int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        return (contentWidth / 2) + getPaddingLeft();
    }

    public int getMaxAngle() {
        return maxAngle;
    }

    public void setMaxAngle(int maxAngle) {
        this.maxAngle = maxAngle;
    }

    @Override
    public void setItems(ArrayList bitmapPaths) {
        final ReflectionImageAdapter adapter = new ReflectionImageAdapter(getContext(), bitmapPaths, windowWidth, windowHeight);
        adapter.isReady();
        setAdapter(adapter);
    }

    public int getDepthOffset() {
        return depthOffset;
    }

    public void setDepthOffset(int depthOffset) {
        this.depthOffset = depthOffset;
    }

    @Override
    public WindowManager.LayoutParams createWindowParams()
    {
        int w , h;
        if(ScreenConfig.landscape)
            h = ScreenConfig.screenHeight/2 + 5;
        else
            h = ScreenConfig.screenWidth/2 + 5;
        w = ScreenConfig.screenWidth ;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(w, h, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);

        windowWidth = w;
        // In landscape with screen height 720, the window is 365 tall and the adapter gets 295.
        windowHeight = h - 70;

        return params;
    }

    @Override
    public void initView()
    {

    }

    @Override
    protected boolean getChildStaticTransformation(final View child, final Transformation t)
    {
        final int childCenter = getViewCenterX(child);
        final int childWidth = child.getWidth();

        // Clear any previous transformations
        t.clear();

        // We're going to apply a matrix transform to the image.
        t.setTransformationType(Transformation.TYPE_MATRIX);

        // Apply the cylindrical transformation to the whole view.
        if (childCenter == centerX)
        {
            applyCylinderTransform((ImageView) child, t, 0);
        }
        else
        {
            // Dividing as float keeps the fraction: centerX 400, child center 520 and width 200
            // give (-120/200)*60 = -36, truncated toward zero.
            int rotationAngle = (int)(((float)(centerX - childCenter)/ childWidth) * maxAngle);

            // If the rotation angle is greater than the maximum, truncate to the maximum.
            if (Math.abs(rotationAngle) > maxAngle)
            {
                // Beyond one child width the angle would pass the limit; two widths give 120,
                // which is cut to 60 with its sign kept.
                rotationAngle = rotationAngle < 0 ? -maxAngle : maxAngle;
            }
            applyCylinderTransform((ImageView) child, t, rotationAngle);

        }

        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        centerX = computeCenterX();
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
