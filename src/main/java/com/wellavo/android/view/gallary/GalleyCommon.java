/*
 * Shows a gallery in a floating window that rises from below the screen. createWindowParams fixes
 * the window size from ScreenConfig. initView then places the window below the bottom edge and
 * starts a ScrollHandler, which calls updateLayout every 100 ms. Each call lifts the window by 10
 * pixels through the WindowManager until ScrollHandler's stop line is reached.
 */
package com.wellavo.android.view.gallary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.WindowManager;

import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.view.gallary.base.AbstractGalley;

import java.util.ArrayList;

public class GalleyCommon extends AbstractGalley
{
    WindowManager windowManager;
    android.view.WindowManager.LayoutParams layoutParams;

    int windowWidth;
    int windowHeight;
    int xOffset;
    int yOffset;
    Handler scrollHandler = null;
    int scrollMessage = 1;

    public GalleyCommon(Context context)
    {
        super(context);
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setSpacing(5);
    }

    final void updateLayout()
    {
        layoutParams.x = xOffset;
        // Each call moves the window 10 pixels up and rewrites the layout params in full before
        // pushing them.
        yOffset -= 10;
        layoutParams.y = yOffset;
        layoutParams.width = windowWidth;
        layoutParams.height = windowHeight;
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowManager.updateViewLayout(this, layoutParams);
    }

    @Override
    public void setItems(ArrayList bitmapPaths)
    {
        ImageAdapter adapter = new ImageAdapter(getContext(), bitmapPaths, windowWidth, windowHeight - 5);
        setAdapter(adapter);
    }

    @Override
    public WindowManager.LayoutParams createWindowParams()
    {
        windowHeight = ScreenConfig.galleyHeight;
        windowWidth = ScreenConfig.screenWidth ;
        windowHeight += 5;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(windowWidth, windowHeight, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);

        return params;
    }

    @Override
    public void initView()
    {
        xOffset = 0;
        // The window starts one window height below the screen bottom: with screen height 800 and
        // window height 125 it starts at 925 and stops at 675 after 25 steps, about 2.5 s. This
        // relies on createWindowParams having set windowHeight first.
        yOffset = ScreenConfig.screenHeight + windowHeight;
        scrollHandler = new ScrollHandler(this);
        scrollHandler.sendEmptyMessage(scrollMessage);
    }

}
