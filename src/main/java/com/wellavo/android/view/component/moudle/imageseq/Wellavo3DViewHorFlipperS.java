/*
 * SurfaceView that shows one frame of an image sequence and steps through the frames on horizontal
 * scroll gestures. onScroll moves index, and loadFrame decodes that image into frameBitmap, scaled
 * to the layout size. A thread started in surfaceCreated redraws frameBitmap every 100 ms until
 * surfaceDestroyed stops it and waits for it. drawFrame and decodeFrame both synchronize on this
 * view, so the thread never draws a frame while it is being replaced. Only the ComponentData
 * constructor sets imagePaths and the gesture detector, which surfaceCreated and onTouchEvent rely
 * on.
 */
package com.wellavo.android.view.component.moudle.imageseq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.wellavo.android.animation.AnimationPlayer;
import com.wellavo.android.attribute.model.ComponentData;
import com.wellavo.android.attribute.model.ComponentModel;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.controller.BookController;
import com.wellavo.android.util.resource.BitmapRecycler;
import com.wellavo.android.util.resource.ResourceLoader;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Wellavo3DViewHorFlipperS extends SurfaceView implements GestureDetector.OnGestureListener,
        SurfaceHolder.Callback, ViewComponent, Runnable {
    public static String label = "自定义SurfaceView";

    ComponentData data;
    private SurfaceHolder holder;
    private Canvas canvas;
    private Paint paint;
    /**
     * The UI thread writes this and the draw loop reads it. volatile makes sure the loop sees the
     * false set in surfaceDestroyed.
     */
    private volatile boolean running;
    private Thread drawThread;
    private ArrayList imagePaths = null;
    private GestureDetector gestureDetector = null;
    private int index = 0;
    /**
     * Every decode shares these options, so once an OutOfMemoryError sets inSampleSize to 2, all
     * later frames decode at half size.
     */
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    /**
     * The scaled frame that the draw thread posts. It is replaced and recycled only while this
     * view's lock is held.
     */
    Bitmap frameBitmap = null;
    Bitmap sourceBitmap = null;

    public Wellavo3DViewHorFlipperS(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setKeepScreenOn(true);
        this.setFocusable(true);
        this.holder = this.getHolder();
        this.holder.addCallback(this);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(20);
    }

    public Wellavo3DViewHorFlipperS(Context context, ComponentData data) {
        super(context);
        this.data = data;
        this.setKeepScreenOn(true);
        this.setFocusable(true);
        this.holder = this.getHolder();
        this.holder.addCallback(this);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(20);

        imagePaths = ((ComponentModel) this.data).getImagePaths();

        this.setBackgroundColor(Color.TRANSPARENT);
        gestureDetector = new GestureDetector(context, this);
        // A translucent surface format lets the transparent parts of a frame show whatever lies
        // behind the view.
        this.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        decodeOptions.inDither = false;
        // inPurgeable and inInputShareable allow the decoded pixels to be purged and decoded again
        // from the input. inTempStorage gives decoding a reused buffer of 32 * 1024 bytes.
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
        decodeOptions.inTempStorage = new byte[32 * 1024];
    }

    private void loadFrame(String frameName) {
        try {
            // AppConfig.loadFromFile chooses which ResourceLoader stream to open; decodeFrame closes
            // it. OutOfMemoryError is only logged, so a failed frame does not end the gesture.
            if (AppConfig.loadFromFile) {
                decodeFrame(ResourceLoader.getInstance().openFileStream(
                        frameName));
            } else {
                decodeFrame(ResourceLoader.getInstance().openAssetStream(
                        this.getContext(), frameName));
            }
        } catch (OutOfMemoryError e) {
            Logger.log("imagecomponents", "load", e.toString());
        }
    }

    private synchronized void drawFrame() {
        // lockCanvas returns null while no surface is available, and then nothing is drawn or
        // posted.
        canvas = holder.lockCanvas();
        if (frameBitmap != null && canvas != null) {
            // The frame is drawn at 0,0 without scaling, because decodeFrame has already sized it
            // to the layout.
            canvas.drawBitmap(frameBitmap, 0, 0, new Paint());
        }
        if (canvas != null)
            this.holder.unlockCanvasAndPost(canvas);
    }

    private void advance() {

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
    public void setListener(ComponentListener listener) {
    }

    @Override
    public void loadImage(InputStream is) {

    }

    @Override
    public void load() {
    }
    
    /**
     * Decodes into sourceBitmap, scales it to the layout size as frameBitmap, then recycles the
     * source, so only the scaled frame stays. The stream is closed. Holds the draw thread off while
     * the frame is swapped.
     */
    public synchronized void decodeFrame(InputStream inputStream){
        // marked, so that the retry below reads the image again from its start
        inputStream = new BufferedInputStream(inputStream);
        // A read limit of Integer.MAX_VALUE keeps the whole image buffered, so reset works no
        // matter how far the first decode read.
        inputStream.mark(Integer.MAX_VALUE);
        try {
            BitmapRecycler.recycle(sourceBitmap);                           
            sourceBitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            // The retry decodes at half the width and height, a quarter of the pixels, so
            // 2048x1536 becomes 1024x768.
            decodeOptions.inSampleSize = 2;                         
            try {
                inputStream.reset();
            } catch (IOException ex) {
            }
            // An OutOfMemoryError from this retry propagates to loadFrame, which logs it.
            sourceBitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
        }
        try {
            inputStream.close();
        } catch (IOException e) {
        }
        // an unreadable image leaves the shown frame
        if (sourceBitmap == null)
            return;

        // The layout params must hold positive pixel sizes. createScaledBitmap throws
        // IllegalArgumentException for a width or height of 0 or less, such as MATCH_PARENT (-1).
        int width = this.getLayoutParams().width;
        int height = this.getLayoutParams().height;

        // The old frame is recycled before it is replaced. An image already at the layout size
        // is the frame itself.
        BitmapRecycler.recycle(frameBitmap);
        frameBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);            
        if (frameBitmap != sourceBitmap)
            BitmapRecycler.recycle(sourceBitmap);
        sourceBitmap = null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void recycle() {
    }

    @Override
    public void start2() {
        // Plays the component's animations from its x/y position.
        new AnimationPlayer().playAnimation(data.animations, this,
                getData().x, getData().y);
    }

    @Override
    public void finish() {
    }

    @Override
    public void hide() {
        this.setVisibility(View.GONE);
        BookController.getInstance().runContainerBehavior(this.data,
                "BEHAVIOR_ON_HIDE");
    }

    @Override
    public void show2() {
        this.setVisibility(View.VISIBLE);
        BookController.getInstance().runContainerBehavior(this.data,
                "BEHAVIOR_ON_SHOW");
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on the down event lets GestureDetector go on to report scrolls for this
        // gesture.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        // e1 is the down event and onScroll fires repeatedly during a drag. While the finger stays
        // left of where it started, each call advances one frame and decodes it on the UI thread.
        if (e2.getX() < e1.getX()) {
            // At the last image the scroll is consumed without a step.
            if (index >= imagePaths.size() - 1)
                return true;
            index++;
            loadFrame((String) imagePaths.get(index));
        }

        // A drag to the right steps back one frame per call and stops at index 0.
        if (e2.getX() > e1.getX() && index != 0) {
            index--;
            loadFrame((String) imagePaths.get(index));
        }

        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // running is set before the thread starts so that its loop runs. The first frame is
        // decoded afterwards, so the first passes may draw nothing. imagePaths must not be empty.
        this.running = true;
        drawThread = new Thread(this);
        drawThread.start();
        loadFrame((String) imagePaths.get(0));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing running ends the draw loop after its current pass and sleep, which is waited
        // for before the frame is recycled.
        this.running = false;
        try {
            // An interrupt is ignored, and the frame is recycled anyway.
            drawThread.join();
        } catch (InterruptedException e) {
        }
        BitmapRecycler.recycle(frameBitmap);
        frameBitmap = null;
        BitmapRecycler.recycle(sourceBitmap);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the gesture detector, and returning true keeps the whole gesture
        // coming to this view.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
        }
        return true;
    }

    @Override
    public void run() {
        // Redraws the current frame until the surface is destroyed
        while (this.running) {
            drawFrame();
            advance();
            try {
                // A 100 ms pause between passes gives about ten redraws a second. An interrupted
                // sleep is printed and the loop carries on.
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }
}
