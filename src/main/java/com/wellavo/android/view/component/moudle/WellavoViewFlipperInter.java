package com.wellavo.android.view.component.moudle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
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
import com.wellavo.android.view.component.base.Updatable;
import com.wellavo.android.view.component.base.ViewComponent;
import com.wellavo.android.view.component.listener.ComponentListener;
import com.wellavo.android.view.widget.FlipperImageAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows one image page at a time. Pages are built from the model's items in load(), change on a
 * horizontal swipe or on a timer, and run the configured behaviors on a tap and after each flip.
 */
public class WellavoViewFlipperInter extends FrameLayout implements
        Animation.AnimationListener, ViewComponent, Updatable {

    private static final boolean disabledFlag = false;

    /**
     * The default delay is 3000 ms, which is 3 seconds between automatic flips.
     */
    private static final int DEFAULT_DELAY = 3000;

    ComponentData templateData;

    ArrayList bitmaps = new ArrayList();

    FlipperImageAdapter adapter = null;

    Animation inAnimation;

    Animation outAnimation;

    Bitmap currentBitmap = null;

    private float touchDownX;

    BehaviorData clickBehavior = null;

    int currentIndex = 0;

    boolean firstShow = true;

    boolean animationEnabled = true;

    int autoFlipDelay = DEFAULT_DELAY;

    private boolean autoStart = false;

    boolean timerActive = false;

    private int selectedIndex;

    private boolean running = false;

    private boolean windowVisible = false;

    private final int initialMode = 1;

    boolean enabled = true;

    /**
     * Receives the delayed auto-flip messages.
     */
    Handler handler;

    /**
     * Receives screen-off and user-present broadcasts.
     */
    private final BroadcastReceiver screenReceiver = new ScreenReceiver(this);

    public WellavoViewFlipperInter(Context context, AttributeSet attrs) {

        super(context, attrs);
        handler = new FlipperInterHandler(this);

    }

    public WellavoViewFlipperInter(Context context, ComponentData template) {

        super(context);
        handler = new FlipperInterHandler(this);
        templateData = template;
        setBackgroundColor(0x00000000);

    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // 0 is View.VISIBLE, so every added child starts visible until showPage hides the others.
        child.setVisibility(0);
    }

    /**
     * Decodes the stream into a bitmap scaled to this view's size and keeps
     * it for later release.
     * 
     * @param is
     * @return
     */
    public Bitmap decodeStream(InputStream is, String fileName) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inDither = false;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // The decoder uses a 32 KB scratch buffer for each image.
        opt.inTempStorage = new byte[32 * 1024];
        try {

            // A decoded source that the previous call left, when its scaling failed, is recycled
            // before the next decode.
            BitmapRecycler.recycle(currentBitmap);
            currentBitmap = BitmapFactory.decodeStream(is, null, opt);

        } catch (Exception e) {

        } catch (OutOfMemoryError e) {

            // On OutOfMemoryError the decode is retried at half resolution. inSampleSize 2 halves
            // each side, so 800x600 becomes 400x300, a quarter of the pixels.
            opt.inSampleSize = 2;
            BitmapRecycler.recycle(currentBitmap);
            // the first decode read the stream, so the retry reads the picture from a new one
            try (InputStream again = ResourceLoader.getInstance().openStream(getContext(), fileName)) {
                currentBitmap = BitmapFactory.decodeStream(again, null, opt);
            } catch (IOException ioe) {
            }

        }
        // The layout width and height must be explicit pixel sizes. MATCH_PARENT and WRAP_CONTENT
        // are negative values, and createScaledBitmap rejects sizes below 1.
        int w = getLayoutParams().width;
        int h = getLayoutParams().height;
        // a stream that is no picture decodes to null, which stays null
        Bitmap newBitmap = currentBitmap == null ? null : Bitmap.createScaledBitmap(currentBitmap, w, h, true);
        // Only the scaled copy is kept. It goes into bitmaps, which release() recycles; it is the
        // decoded bitmap itself when no scaling was needed, so that one is then not recycled.
        if (newBitmap != currentBitmap)
            BitmapRecycler.recycle(currentBitmap);
        currentBitmap = null;
        bitmaps.add(newBitmap);
        try {

            is.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return newBitmap;

    }

    private Bitmap loadBitmap(String fileName) {

        Bitmap bitMap = null;

        try {

            // AppConfig.loadFromFile decides which ResourceLoader stream supplies the image.
            if (AppConfig.loadFromFile) {

                bitMap = decodeStream(ResourceLoader.getInstance().openFileStream(
                        fileName), fileName);

            } else {

                bitMap = decodeStream(ResourceLoader.getInstance()
                        .openAssetStream(getContext(), fileName), fileName);

            }

        } catch (OutOfMemoryError e) {

            // An OutOfMemoryError is logged, and null is returned.
            Logger.log("imagecomponents", "load", e.toString());

        }

        return bitMap;
    }

    final void updateAutoFlipState() {
        // The timer runs only while the window is visible, the flipper is running and it is
        // enabled. Work happens only on a change of that combined state, so calling this again
        // while already active never queues a second flip message.
        boolean newState = windowVisible && running && enabled;
        if (newState != timerActive) {
            if (newState) {
                // The current page is shown before the first delayed message is posted, so the
                // timer counts from a page that is already on screen.
                showPage(currentIndex);
                final Message msg = handler.obtainMessage(1);
                handler.sendMessageDelayed(msg, autoFlipDelay);
            } else {
                // Dropping pending messages of type 1 cancels a flip that has not fired yet, so
                // stopping takes effect at once.
                handler.removeMessages(1);
            }
            timerActive = newState;
        }
    }

    /**
     * Find click behavior.
     * 
     * @param index
     */
    final void findClickBehavior(int index) {
        for (BehaviorData behaviorData : (ArrayList<BehaviorData>) templateData.behaviors) {
            // Only a behavior whose params name this index and whose action is item-click is kept.
            // If several match, the last one wins. If none match, the earlier clickBehavior stays.
            if (index == StringUtil.toInt(behaviorData.functionValue, 0, -100)) {
                if (behaviorData.eventName
                        .equals("BEHAVIOR_ON_TEMPLATE_ITEM_CLICK")) {
                    clickBehavior = itemBehavior(behaviorData);
                }
            }
        }
    }

    /**
     * A copy of an item's behavior that runs with the item's own param ("index;param"), so that
     * the template's behavior keeps its original params.
     */
    private BehaviorData itemBehavior(BehaviorData behaviorData) {
        String[] tempString = behaviorData.functionValue.split(";");
        BehaviorData bD = new BehaviorData();
        bD.eventName = behaviorData.eventName;
        bD.functionName = behaviorData.functionName;
        bD.componentId = behaviorData.componentId;
        if (tempString.length == 2) {
            bD.functionValue = tempString[1];
        }
        bD.alternateComponentId = templateData.componentId;
        return bD;
    }

    public void setInAnimation(Context context, int resourceID) {
        setInAnimation(AnimationUtils.loadAnimation(context, resourceID));
    }

    /**
     * Specifies the animation that is run on the view being shown.
     * 
     * @param inAnimation
     *            The next view's 'in' animation.
     * @see #showNext()
     * @see #showPrevious()
     */
    public void setInAnimation(Animation inAnimation) {
        this.inAnimation = inAnimation;
    }

    @Override
    public ComponentData getData() {
        return templateData;
    }

    @Override
    public void setData(ComponentData inter) {
        templateData = inter;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    @Override
    public void recycle() {

    }

    /**
     * Animation initialize
     */
    public static Animation createSlideOutToLeft() {
        // The view moves one full parent width to the left over 350 ms, accelerating.
        Animation a = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, -1.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F);
        a.setDuration(350);
        a.setInterpolator(new AccelerateInterpolator());
        return a;
    }

    /**
     * Animation initialize
     */
    public static Animation createSlideOutToRight() {
        // The view moves one full parent width to the right over 350 ms, accelerating.
        Animation a = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 1.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F);
        a.setDuration(350);
        a.setInterpolator(new AccelerateInterpolator());
        return a;
    }

    @Override
    public void load() {

        ViewGroup.LayoutParams params = getLayoutParams();
        ArrayList imageArray = ((ComponentModel) templateData)
                .getImagePaths();
        ArrayList currentArray = new ArrayList();
        ImageView iv = null;
        if (imageArray != null) {
            if (imageArray.size() > 0) {
                for (int i = 0; i < imageArray.size(); i++) {
                    iv = new ImageView(getContext());
                    // Each child is measured at the exact layout size, so layout params must
                    // already be set when load() runs.
                    iv.measure(MeasureSpec.makeMeasureSpec(
                            params.width,
                            MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(
                            params.height,
                            MeasureSpec.EXACTLY));
                    addView(iv);
                    currentArray.add(iv);
                    // The tag holds the page position of the child.
                    iv.setTag(i);
                    iv.setOnTouchListener(new FlipperInterTouchListener(this));
                }
            }
        }

        // The adapter is built even when there are no items, so showPage and release() can use it.
        adapter = new FlipperImageAdapter(getContext(), imageArray, currentArray);

        // a TimerDelay (ms) makes the pages flip by themselves while the flipper is shown
        long timerDelay = ((ComponentModel) templateData).getTimerDelay();
        if (timerDelay > 0) {
            autoFlipDelay = (int) timerDelay;
            autoStart = true;
        }

    }

    void showPage(int index) {
        for (int i = 0, count = getChildCount(); i < count; i++) {

            final View child = getChildAt(i);
            // disabledFlag is a constant false, so this is "not first show, or animation enabled".
            // With animationEnabled false, the first page appears without animation and every
            // later page still animates.
            boolean visible = disabledFlag ? false : (firstShow == false || animationEnabled);

            if (i == index) {

                // The adapter is created in load(), so showPage requires load() to have run first.
                adapter.setSelected(index);

                if (visible && inAnimation != null) {
                    child.startAnimation(inAnimation);
                }

                child.setVisibility(View.VISIBLE);
                firstShow = false;
                selectedIndex = index;

            } else {

                // Only a child that was visible slides out; hidden pages do not animate. A child
                // hidden without an out-slide loses any in-animation still attached to it.
                if (visible && outAnimation != null
                        && child.getVisibility() == View.VISIBLE) {

                    child.startAnimation(outAnimation);

                } else if (child.getAnimation() == inAnimation) {

                    child.clearAnimation();

                }

                child.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Specifies the 'out' animation, loaded from a resource.
     * 
     * @param context
     *            The context used to load the animation.
     * @param resourceID
     *            The resource id of the 'out' animation.
     * @see #showNext()
     * @see #showPrevious()
     */
    public void setOutAnimation(Context context, int resourceID) {
        setOutAnimation(AnimationUtils.loadAnimation(context, resourceID));
    }

    public void setOutAnimation(Animation outAnimation) {
        this.outAnimation = outAnimation;
    }

    /**
     * If set, the view flipper will start flipping itself as soon as it is
     * attached to a window.
     * 
     * @param autoStart
     *            true to enable auto-start
     * @see #startAutoFlip()
     * @see #stopAutoFlip()
     */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /**
     * Animation initialize
     */
    public Animation createSlideInFromRight() {
        // The view starts one parent width to the right and ends in place.
        Animation a = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F);
        a.setDuration(350);
        a.setInterpolator(new AccelerateInterpolator());
        // Only the in-animations carry this listener, so onAnimationEnd fires once per flip, when
        // the incoming page arrives.
        a.setAnimationListener(this);
        return a;
    }

    /**
     * How long to wait before flipping to the next view
     * 
     * @param autoFlipDelay
     *            time in milliseconds
     * @see #startAutoFlip()
     * @see #stopAutoFlip()
     */
    public void setAutoFlipDelay(int autoFlipDelay) {
        this.autoFlipDelay = autoFlipDelay;
    }

    /**
     * Shows the first page.
     */
    @Override
    public void refresh() {
        showPage(0);
    }

    /**
     * @return The baseline for the current view.
     * @see android.view.View#getBaseline()
     */
    @Override
    public int getBaseline() {
        // The baseline comes from the visible page; the parent baseline is used only when no
        // current child exists.
        return (getCurrentView() != null) ? getCurrentView().getBaseline()
                : super.getBaseline();
    }

    @Override
    public void finish() {

    }

    /**
     * Hides the component and runs its hide behavior.
     */
    @Override
    public void hide() {
        setVisibility(View.GONE);
        // The view is hidden before its hide behavior runs.
        BookController.getInstance().runContainerBehavior(templateData,
                "BEHAVIOR_ON_HIDE");
    }

    @Override
    public void start2() {

    }

    /**
     * Shows the component and runs its show behavior.
     */
    @Override
    public void show2() {
        setVisibility(View.VISIBLE);
        // The view is shown before its show behavior runs.
        BookController.getInstance().runContainerBehavior(templateData,
                "BEHAVIOR_ON_SHOW");
    }
    
    @Override
    public void setListener(ComponentListener listener) {
        
    }
    

    /**
     * Releases the bitmaps held by this component.
     */
    @Override
    public void release() {
        // Every child is cast to ImageView, so only image children may be added.
        BitmapRecycler.recycle(bitmaps);
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageBitmap(null);
        }
        // adapter.clear() requires that load() has run.
        this.adapter.clear();
    }
    
    @Override
    public void setScale(float scale) {

    }

    @Override
    public void loadImage(InputStream is) {

    }
    
    /**
     * Animation initialize
     */
    public Animation createSlideInFromLeft() {
        // The view starts one parent width to the left and ends in place.
        Animation a = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F);
        a.setDuration(350);
        a.setInterpolator(new AccelerateInterpolator());
        a.setAnimationListener(this);
        return a;
    }

    /**
     * The current offset, which is the last displayed page
     * 
     * @return The index of currently displayed view.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    public void showNext() {
        setCurrentIndex(currentIndex + 1);
    }

    /**
     * Animation monitor
     */
    @Override
    public void onAnimationEnd(Animation a) {

        // Behavior params take the form "index;extra". The index part is compared with
        // selectedIndex as a string. When there are exactly two parts, the extra part becomes the
        // params of the behavior that runs, so "2;foo" with page 2 selected runs with params
        // "foo".
        for (BehaviorData behaviorData : (ArrayList<BehaviorData>) templateData.behaviors) {

            String[] tempString = behaviorData.functionValue.split(";");

            if (tempString[0].equals(String.valueOf(selectedIndex))) {
                if ("BEHAVIOR_ON_TEMPLATE_ITEM_CHANGE_COMPLETE"
                        .equals(behaviorData.eventName)) {
                    BookController.getInstance().runBehavior(itemBehavior(behaviorData));
                }
            }

        }
    }

    @Override
    public void onAnimationRepeat(Animation a) {

    }

    @Override
    public void onAnimationStart(Animation a) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The flipper should start/stop automatically when
        // it gets attached/detached from a window
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // This registration is paired with the unregister in onDetachedFromWindow; each attach
        // must be matched by one detach.
        getContext().registerReceiver(screenReceiver, filter);

        // autoStart is read only here, so changing it after attaching has no effect until the next
        // attach.
        if (autoStart)
            startAutoFlip();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing windowVisible before the update makes the timer stop on detach.
        windowVisible = false;
        getContext().unregisterReceiver(screenReceiver);
        updateAutoFlipState();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Each layout pass while this view is visible shows the current page again.
        if (getVisibility() == View.VISIBLE) {

            showPage(currentIndex);

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDownX = event.getX();
            break;

        case MotionEvent.ACTION_UP:
            float touchUpX = event.getX();
            // Cycling flipping
            if (touchDownX - touchUpX < -5) {
                setInAnimation(createSlideInFromLeft());
                setOutAnimation(createSlideOutToRight());
                showPrevious();
            } else if (touchDownX - touchUpX > 5) {
                setInAnimation(createSlideInFromRight());
                setOutAnimation(createSlideOutToLeft());
                showNext();
            } else {
                if (clickBehavior != null)
                    BookController.getInstance().runBehavior(clickBehavior);
            }
            break;

        default:
            break;
        }
        // Returning true claims the gesture from ACTION_DOWN, so ACTION_UP is delivered here too.
        return true;
    }

    /**
     * Ensures correct operation with onAttachedToWindow().
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any window visibility other than VISIBLE counts as hidden and stops the timer.
        windowVisible = visibility == VISIBLE;
        updateAutoFlipState();
    }

    /**
     * Show only the previous view, or if there is no previous view, show the
     * last one. The outgoing view and incoming view will have in and out
     * animations applied respectively.
     */
    public void showPrevious() {
        setCurrentIndex(currentIndex - 1);
    }

    /**
     * Sets which child view will be displayed.
     * 
     * @param index
     *            the index of the child view to display
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;

        // Indexes wrap around. With 4 children, showNext from 3 asks for 4 and lands on 0, and
        // showPrevious from 0 asks for -1 and lands on 3.
        if (index >= getChildCount()) {
            currentIndex = 0;

        } else if (index < 0) {
            currentIndex = getChildCount() - 1;
        }

        // This will get reset once we call showPage() if any of our children
        // have focus.
        final boolean restoreFocusNeeded = getFocusedChild() != null;
        showPage(currentIndex);
        if (restoreFocusNeeded) {
            // One of our children had focus, so we've lost it until we find the
            // new displayed child. Restore it now to prevent it from going to
            // another View.
            requestFocus(View.FOCUS_FORWARD);
        }
    }

    /**
     * Returns the current View.
     * 
     */
    public View getCurrentView() {
        return getChildAt(currentIndex);
    }

    /**
     * The animation that is run on the view being shown.
     * 
     * @return inAnimation The next view's 'in' animation.
     * @see #showNext()
     * @see #showPrevious()
     */
    public Animation getInAnimation() {
        return inAnimation;
    }

    /**
     * Removes all child views (from the end).
     * 
     * @see #removeView(android.view.View)
     * @see #removeViewAt(int)
     */
    @Override
    public void removeAllViews() {
        // Resetting firstShow means the next first page follows the first-show animation rule
        // again.
        super.removeAllViews();
        // Affect the Flipper itself and not its children
        currentIndex = 0;
        firstShow = true;
    }

    /**
     * Removes a view from this ViewGroup. After removing, the index of every
     * sibling beyond the removed view is decremented.
     * 
     * @param view
     *            The view to remove
     * @see #removeAllViews()
     * @see #removeViewAt(int)
     * @see #removeViewInLayout(android.view.View)
     */
    @Override
    public void removeView(View view) {
        int index = indexOfChild(view);
        if (index >= 0) {
            removeViewAt(index);
        }
    }

    /**
     * Same as {@link #removeView(android.view.View)}.
     * 
     * @param view
     *            The view to remove
     * @see #removeViewsInLayout(int,int)
     */
    @Override
    public void removeViewInLayout(View view) {
        removeView(view);
    }

    /**
     * Removes the view at the specified position in the ViewGroup.
     * 
     * @param index
     *            The position in the ViewGroup of the view to remove.
     * @see #removeView(android.view.View)
     * @see #removeViewInLayout(android.view.View)
     * @see #removeViewsInLayout(int,int)
     */
    @Override
    public void removeViewAt(int index) {
        // If the current index now points past the end, it moves to the last child. If the removed
        // child was the current one, the same index is shown again, which now holds the next
        // sibling.
        super.removeViewAt(index);
        final int childCount = getChildCount();
        if (childCount == 0) {
            currentIndex = 0;
            firstShow = true;
        } else if (currentIndex >= childCount) {
            setCurrentIndex(childCount - 1);
        } else if (currentIndex == index) {
            setCurrentIndex(currentIndex);
        }
    }

    /**
     * Removes the specified range of views from the ViewGroup. After removing,
     * the indices of views following the range are decremented by
     * <code>count</code>.
     * 
     * @param start
     *            The first view to remove from the group.
     * @param count
     *            The number of views to remove from the group.
     * @see #removeView(android.view.View)
     * @see #removeViewAt(int)
     * @see #removeViewInLayout(android.view.View)
     */
    @Override
    public void removeViews(int start, int count) {
        // When the current page lies inside the removed range, the same index is shown again.
        super.removeViews(start, count);
        if (getChildCount() == 0) {
            // Affect the Flipper itself and not its children
            currentIndex = 0;
            firstShow = true;
        } else if (currentIndex >= start && currentIndex < start + count) {
            setCurrentIndex(currentIndex);
        }
    }

    /**
     * Same as {@link #removeViews(int,int)}.
     * 
     * @param start
     *            The first view to remove from the group
     * @param count
     *            The number of views to remove from the group
     * @see #removeViewInLayout(android.view.View)
     */
    @Override
    public void removeViewsInLayout(int start, int count) {
        removeViews(start, count);
    }

    /**
     * Returns the animation that is run on the view being hidden.
     * 
     * @return outAnimation The currently set out animation.
     * @see #setOutAnimation(Animation)
     * @see #setOutAnimation(android.content.Context, int)
     * @see #showNext()
     * @see #showPrevious()
     */
    public Animation getOutAnimation() {
        return outAnimation;
    }

    /**
     * Starts the auto-flip timer. Calling this method on an already running
     * flipper has no effect.
     * 
     * @see #autoFlipDelay
     * @see #stopAutoFlip()
     */
    public void startAutoFlip() {
        running = true;
        updateAutoFlipState();
    }

    /**
     * Stops the flipping of views triggered by {@link #startAutoFlip()}.
     * 
     * @see #startAutoFlip()
     */
    public void stopAutoFlip() {
        running = false;
        updateAutoFlipState();
    }

    /**
     * Indicates whether the views are currently cycling through with
     * {@link #startAutoFlip()} or not.
     * 
     * @return true if the views are cycling through at predefined intervals,
     *         false otherwise
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * Indicates whether the flipper will start flipping automatically when it
     * gets attached to a window.
     * 
     * @return true if the flipper will start flipping when attached to a
     *         window.
     * @see #setAutoStart(boolean)
     */
    public boolean isAutoStart() {
        return autoStart;
    }

}
