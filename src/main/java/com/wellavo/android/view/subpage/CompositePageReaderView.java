/*
 * Pages side by side through a list of page paths, keeping only the current page and its
 * neighbours attached as children. Drags add to offsetX/offsetY through the gesture callbacks.
 * Flings and page moves drive a Scroller whose per-frame deltas run() adds to the same offsets.
 * Each onLayout consumes those offsets to place the pages, advancing currentIndex when the current
 * page crosses the middle of the view. Detached views are pooled for obtainPage to reuse, and
 * setCurrentIndex rebuilds everything around a new index.
 */
package com.wellavo.android.view.subpage;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.config.ScreenConfig;
import com.wellavo.android.controller.BookController;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * Implements Runnable so it can post itself once per frame while the scroller runs; the adapter is
 * built internally, so getAdapter returns null and setAdapter ignores its argument.
 */
public class CompositePageReaderView extends AdapterView implements GestureDetector.OnGestureListener, Runnable {

    /**
     * Pixels the origin may lie outside a page's scroll bounds and still let a fling start.
     */
    private static final int FLING_MARGIN = 100;

    /**
     * Pixels between adjacent pages, added to both pages' centering offsets when neighbours are
     * laid out.
     */
    private static final int PAGE_GAP = 20;

    private static final int DIRECTION_NONE = 0;

    private static final int DIRECTION_LEFT = 1;

    private static final int DIRECTION_RIGHT = 2;

    private static final int DIRECTION_UP = 3;

    private static final int DIRECTION_DOWN = 4;

    /**
     * Configures how flings are interpreted.
     */
    private static int getFlingDirection(final float velocityX, final float velocityY) {
        // One axis must be more than twice as fast as the other. Example: (-900, 300) gives LEFT
        // since 900 > 600, while (500, 400) gives NONE.
        if (Math.abs(velocityX) > Math.abs(velocityY) * 2.0f) {
            return (velocityX > 0.0f) ? DIRECTION_RIGHT : DIRECTION_LEFT;
        } else if (Math.abs(velocityY) > Math.abs(velocityX) * 2.0f) {
            return (velocityY > 0.0f) ? DIRECTION_DOWN : DIRECTION_UP;
        }
        return DIRECTION_NONE;
    }


    /**
     * The page views currently laid out, keyed by page index.
     */
    private final SparseArray pageViews = new SparseArray(3);
    /**
     * Detached page views; obtainPage hands the first one to the adapter for reuse.
     */
    private final LinkedList recycledViews = new LinkedList();
    /**
     * Paths of the pages shown.
     */
    private ArrayList pagePaths;
    private Adapter adapter;

    /**
     * Detects scroll and fling gestures on this view.
     */
    private final GestureDetector gestureDetector = new GestureDetector(this);

    /**
     * Handles scrolling / fling animations.
     */
    private final Scroller scroller;

    /**
     * The zero-count page index that is currently focused / existing in the center.
     */
    private int currentIndex;

    /**
     * Set by setCurrentIndex so the next onLayout discards every page and rebuilds around the new
     * index.
     */
    private boolean selectionChanged;

    /**
     * Drag or scroll offset gathered since the last layout; onLayout adds it to the current page
     * position and then zeroes it.
     */
    private int offsetX;
    private int offsetY;

    private boolean scrolling;
    /**
     * True between ACTION_DOWN and ACTION_UP; while set, layout skips the horizontal pull-back and
     * run() does not snap.
     */
    private boolean touching;
    /**
     * Scroller position already added to the offsets, so run() adds only the change since the
     * previous frame.
     */
    private int flingLastX;
    private int flingLastY;

    public CompositePageReaderView(final Context context) {
        super(context);

        // No pages: the pager lays out nothing.
        this.pagePaths = new ArrayList();
        // Unlike the other constructor, this one does not pass the gesture detector to
        // PageGestureManager.
        adapter = new PageAdapter(context, this.pagePaths);
        scroller = new Scroller(context);
    }

    public CompositePageReaderView(final Context context, final ArrayList pages) {
        super(context);

        this.pagePaths = pages;
        adapter = new PageAdapter(context, this.pagePaths);
        PageGestureManager.getInstance().setGestureDetector(gestureDetector);
        scroller = new Scroller(context);
    }

    /**
     * Bounds hold the allowed offsets, so a left fling needs bounds.left <= 0, meaning there is
     * room to shift negative. With no direction, the origin must lie inside the bounds.
     */
    private static boolean canFling(final Rect bounds, final float velocityX, final float velocityY) {
        switch (getFlingDirection(velocityX, velocityY)) {
            case DIRECTION_LEFT:
                return bounds.left <= 0;

            case DIRECTION_RIGHT:
                return bounds.right >= 0;

            case DIRECTION_UP:
                return bounds.top <= 0;

            case DIRECTION_DOWN:
                return bounds.bottom >= 0;

            case DIRECTION_NONE:
                return bounds.contains(0, 0);

            default:
                throw new NoSuchElementException();
        }
    }

    /**
     * Outputs the correction required for the given bounding rectangle to contain 0,0 in both dimensions.
     *
     * @param bounds Bounds.
     * @return To be added to the position to ensure bounds contain 0,0.
     */
    private Point getScrollCorrection(final Rect bounds) {
        // Clamps 0 into [left, right]. Example: bounds (-420, 100) give 0, no correction; (40, 40)
        // give 40; (-300, -200) give -200.
        final int dx = Math.min(Math.max(0, bounds.left), bounds.right);
        final int dy = Math.min(Math.max(0, bounds.top), bounds.bottom);

        return new Point(dx, dy);
    }

    /**
     * Outputs what the bounds on this page's position should be to avoid space off the sides.
     */
    private Rect getScrollBounds(final int left, final int top, final int right, final int bottom) {
        // Allowed offsets keep the page edges at or beyond the view edges. Example: in a 1080-wide
        // view, a page from -100 to 1500 gives minX = 1080 - 1500 = -420 and maxX = 100.
        int minX = getWidth() - right;
        int maxX = -left;
        int minY = getHeight() - bottom;
        int maxY = -top;

        // A page narrower than the view gets one value that centers it. Example: a page from 100
        // to 900 in a 1080 view gives minX 180 and maxX -100, so both become 40, leaving 140 px on
        // each side.
        if (minX > maxX) {
            maxX = minX = (maxX + minX) / 2;
        }

        if (minY > maxY) {
            maxY = minY = (maxY + minY) / 2;
        }

        return new Rect(minX, minY, maxX, maxY);
    }

    private Rect getPageBounds(final View view) {
        // Adds the offset not yet consumed by layout, so the bounds describe where the next layout
        // will put the page.
        return getScrollBounds(view.getLeft() + offsetX, view.getTop() + offsetY, view.getLeft() + view.getMeasuredWidth() + offsetX, view.getTop() + view.getMeasuredHeight() + offsetY);
    }

    /**
     * Example: a full-width next page laid out at left 1100 in a 1080 view has bounds (-1100,
     * -1100), so the scroller shifts everything by -1100 px.
     */
    private void scrollToPage(final View view) {
        final Point correction = getScrollCorrection(getPageBounds(view));

        // Acts only when the page's bounds do not contain the origin. Fling deltas restart from
        // zero, and the scroller slides the page in by the correction.
        if ((correction.x != 0) || (correction.y != 0)) {
            flingLastX = 0;
            flingLastY = 0;
            scroller.startScroll(0, 0, correction.x, correction.y, AppConfig.flipDuration);
            post(this);
        }
    }

    /**
     * While the pager is on screen, the touches its pages' components take go to its gestures.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppConfig.inSubPage = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppConfig.inSubPage = false;
    }

    /**
     * Hook called after currentIndex changes, both from setCurrentIndex and from onLayout when a
     * drag crosses the middle.
     */
    protected void onPageChanged(final int index) {
        // noop
    }

    protected void showPage(final View page) {
        ((ViewPage) page).onShow();
    }

    protected void hidePage(final View page) {
        ((ViewPage) page).onHide();
    }

    protected void bindPage(final int index, final View page) {
        ((ViewPage) page).setPageData(BookController.getInstance().getPageData((String) this.pagePaths.get(index)));
    }

    @Override
    public Adapter getAdapter() {
        return null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(final int index) {
        if (index < 0 || index >= this.adapter.getCount()) {
            return;
        }
        currentIndex = index;

        onPageChanged(index);

        selectionChanged = true;
        // The requested layout sees selectionChanged and rebuilds around index.
        requestLayout();
    }

    public void moveToNext() {
        final View view = (View) pageViews.get(currentIndex + 1);
        if (view != null) {
            scrollToPage(view);
        }
    }

    public void moveToPrevious() {
        final View view = (View) pageViews.get(currentIndex - 1);
        if (view != null) {
            scrollToPage(view);
        }
    }

    public View getCurrentPage() {
        return (View) pageViews.get(currentIndex);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(final Adapter adapter) {
        // noop
    }

    @Override
    public void setSelection(final int position) {
        // noop
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        // Stops any running fling or slide so the new touch continues from the current position.
        scroller.forceFinished(true);
        return true;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        if (scrolling) {
            return true;
        }

        final View page = (View) pageViews.get(currentIndex);
        if (page == null) {
            return true;
        }

        final Rect bounds = getPageBounds(page);

        // A fling toward a neighbour turns the page only if the current page is already at that
        // edge. For a left fling, bounds.left >= 0 means the page's right edge is inside the view.
        switch (getFlingDirection(velocityX, velocityY)) {
            case CompositePageReaderView.DIRECTION_LEFT:
                if (bounds.left >= 0) {
                    final View view = (View) pageViews.get(currentIndex + 1);
                    if (view != null) {
                        scrollToPage(view);
                        return true;
                    }
                }

                break;
            case CompositePageReaderView.DIRECTION_RIGHT:
                if (bounds.right <= 0) {
                    final View view = (View) pageViews.get(currentIndex - 1);
                    if (view != null) {
                        scrollToPage(view);
                        return true;
                    }
                }
            default:
                break;
        }

        flingLastX = 0;
        flingLastY = 0;

        final Rect marginBounds = new Rect(bounds);
        // Widens the bounds by FLING_MARGIN on each side; a page dragged more than 100 px past its
        // allowed range does not fling.
        marginBounds.inset(-CompositePageReaderView.FLING_MARGIN, -CompositePageReaderView.FLING_MARGIN);

        if (canFling(bounds, velocityX, velocityY) && marginBounds.contains(0, 0)) {
            // The bounds serve as the fling's limits, so the fling cannot carry the page past its
            // edges.
            scroller.fling(0, 0, (int) velocityX, (int) velocityY, bounds.left, bounds.right, bounds.top, bounds.bottom);
            post(this);
        }

        return true;
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.adapter.getCount() == 0) {
            return;
        }

        View currentPage = (View) pageViews.get(currentIndex);

        // Normal pass: move currentIndex if the drag carried the current page past the view's
        // middle, then drop pages farther than one from it.
        if (!selectionChanged) {
            if (currentPage != null) {
                final Point centerOffset = getPageCenterOffset(currentPage);
                // Example: in a 1080 view, a full-width page at left 0 with offsetX -560 gives 0 +
                // 1080 + 0 + 10 - 560 = 530 < 540, so the next page becomes current.
                if ((currentPage.getLeft() + currentPage.getMeasuredWidth() + centerOffset.x + CompositePageReaderView.PAGE_GAP / 2 + offsetX < getWidth() / 2) && (currentIndex + 1 < this.adapter.getCount())) {
                    this.postPageShift(currentPage);
                    post(this);
                    currentIndex++;
                    onPageChanged(currentIndex);
                }
                // Mirror check for a rightward drag: the page's left edge, less its centering
                // offset and half the gap, has reached the middle.
                if ((currentPage.getLeft() - centerOffset.x - CompositePageReaderView.PAGE_GAP / 2 + offsetX >= getWidth() / 2) && (currentIndex > 0)) {
                    this.postPageShift(currentPage);
                    post(this);
                    currentIndex--;
                    onPageChanged(currentIndex);
                }
            }

            final int count = pageViews.size();
            // Keys are copied first, because removing entries while walking the SparseArray would
            // shift its positions.
            final int[] toDrop = new int[count];

            for (int i = 0; i < count; i++) {
                toDrop[i] = pageViews.keyAt(i);
            }

            for (int i = 0; i < count; i++) {
                final int index = toDrop[i];
                if ((index < currentIndex - 1) || (index > currentIndex + 1)) {
                    final View view = (View) pageViews.get(index);
                    recycledViews.add(view);
                    this.removeViewInLayout(view);
                    pageViews.remove(index);
                }
            }
        } else {
            // Selection changed: offsets are dropped and every page view is recycled, so the pages
            // below are rebuilt at their centered positions.
            selectionChanged = false;
            offsetX = offsetY = 0;

            final int size = pageViews.size();

            for (int i = 0; i < size; i++) {
                final View view = (View) pageViews.valueAt(i);

                postPageShift(view);

                recycledViews.add(view);
                removeViewInLayout(view);
            }

            pageViews.clear();

            // Queues run() so postPageSnap follows for the new current page once the scroller is
            // idle and no finger is down.
            post(this);
        }

        int pageLeft = 0;
        int pageTop = 0;

        final boolean isNew = pageViews.get(currentIndex) == null;
        currentPage = this.obtainPage(currentIndex);
        final Point centerOffset = getPageCenterOffset(currentPage);

        if (isNew) {
            pageLeft = centerOffset.x;
            pageTop = centerOffset.y;
        } else {
            pageLeft = currentPage.getLeft() + offsetX;
            pageTop = currentPage.getTop() + offsetY;
        }

        // The offset is now part of the position, so it is cleared to keep the next layout from
        // applying it twice.
        offsetX = offsetY = 0;

        int pageRight = pageLeft + currentPage.getMeasuredWidth();
        int pageBottom = pageTop + currentPage.getMeasuredHeight();

        // At rest, the page is pulled fully inside its scroll bounds. While a finger is down or
        // the scroller runs, only the vertical axis is corrected, and only for pages no taller
        // than the view.
        if (!touching && scroller.isFinished()) {
            Rect pageBounds = getScrollBounds(pageLeft, pageTop, pageRight, pageBottom);
            Point correction = getScrollCorrection(pageBounds);

            pageLeft += correction.x;
            pageRight += correction.x;
            pageTop += correction.y;
            pageBottom += correction.y;
        } else if (currentPage.getMeasuredHeight() <= getHeight()) {
            final Rect verticalBounds = getScrollBounds(pageLeft, pageTop, pageRight, pageBottom);
            final Point verticalCorrection = getScrollCorrection(verticalBounds);

            pageTop += verticalCorrection.y;
            pageBottom += verticalCorrection.y;
        }
        currentPage.layout(pageLeft, pageTop, pageRight, pageBottom);

        // Neighbours sit PAGE_GAP plus both centering offsets beyond the current page, centered on
        // its vertical middle. Example: with full-screen pages and the current one at 0 to 1080,
        // the next spans 1100 to 2180.
        if (currentIndex > 0) {
            final View previousPage = this.obtainPage(currentIndex - 1);
            final Point previousCenter = getPageCenterOffset(previousPage);
            final int start = centerOffset.x + CompositePageReaderView.PAGE_GAP + previousCenter.x;

            previousPage.layout(pageLeft - previousPage.getMeasuredWidth() - start, (pageTop + pageBottom - previousPage.getMeasuredHeight()) / 2, pageLeft - start, (pageTop + pageBottom + previousPage.getMeasuredHeight()) / 2);
        }

        // Position the next page
        if (currentIndex + 1 < this.adapter.getCount()) {
            final View nextPage = this.obtainPage(currentIndex + 1);
            final Point nextCenter = getPageCenterOffset(nextPage);
            final int start = centerOffset.x + CompositePageReaderView.PAGE_GAP + nextCenter.x;

            nextPage.layout(pageRight + start, (pageTop + pageBottom - nextPage.getMeasuredHeight()) / 2, pageRight + nextPage.getMeasuredWidth() + start, (pageTop + pageBottom + nextPage.getMeasuredHeight()) / 2);
        }
        invalidate();
    }

    @Override
    public void onLongPress(final MotionEvent e) {
        // noop
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Children are measured at the ScreenConfig screen size, whatever specs this view
        // receives.
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            measurePage(getChildAt(i));
        }
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        if (scrolling) {
            return true;
        }

        // GestureDetector reports distance as previous minus current position, so subtracting it
        // moves the offset with the finger.
        offsetX -= distanceX;
        offsetY -= distanceY;

        requestLayout();

        return true;
    }

    @Override
    public void onShowPress(final MotionEvent e) {
        // noop
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        gestureDetector.onTouchEvent(event);

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touching = true;
        }

        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // On release, the page is slid back inside its bounds if needed, and postPageSnap runs
            // directly only when no slide started. If a fling is already running, neither happens,
            // and run() snaps once it ends.
            scrolling = false;
            touching = false;

            final View page = (View) pageViews.get(currentIndex);

            if (page != null) {
                if (scroller.isFinished()) {
                    scrollToPage(page);
                }

                if (scroller.isFinished()) {
                    this.postPageSnap(page);
                }
            }
        }

        requestLayout();

        return true;
    }

    @Override
    public void run() {
        // One frame: the scroller's change since the last frame is added to the offsets, and the
        // runnable reposts itself until the scroller finishes.
        if (!scroller.isFinished()) {
            scroller.computeScrollOffset();
            final int x = scroller.getCurrX();
            final int y = scroller.getCurrY();
            offsetX += x - flingLastX;
            offsetY += y - flingLastY;
            flingLastX = x;
            flingLastY = y;
            requestLayout();
            post(this);
        } else if (!touching) {
            // Once the scroller is done and no finger is down, whatever page is attached at
            // currentIndex is snapped.
            final View page = (View) pageViews.get(currentIndex);
            this.postPageSnap(page);
        }
    }

    private View pollRecycledView() {
        return recycledViews.size() == 0 ? null : (View) recycledViews.removeFirst();
    }

    private void addPageView(final int pageIndex, final View view) {
        // Views without layout params get WRAP_CONTENT both ways; measuring right away lets layout
        // use the page's size at once.
        LayoutParams lp = view.getLayoutParams();

        if (lp == null) {
            lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Added at child index 0 without requesting another layout, since this runs inside
        // onLayout.
        this.addViewInLayout(view, 0, lp, true);
        pageViews.append(pageIndex, view);

        measurePage(view);
    }

    /**
     * Gets a new or previously created view, and binds it with the right data and the right page index.
     *
     * @param pageIndex Index of the page to render in the view.
     * @return The -not otherwise used- view.
     */
    private View obtainPage(final int pageIndex) {
        View page = (View) pageViews.get(pageIndex);
        if (page == null) {
            page = this.adapter.getView(pageIndex, pollRecycledView(), CompositePageReaderView.this);
            // Bound once, when the page comes in: binding builds its components.
            this.bindPage(pageIndex, page);
            this.addPageView(pageIndex, page);
        }
        return page;
    }

    /**
     * Measure a given page with the right flags.
     */
    private void measurePage(final View page) {
        // The first pass fixes the page to the screen size; the second re-measures it with its
        // measured size as an exact spec.
        page.measure(MeasureSpec.makeMeasureSpec(ScreenConfig.screenWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ScreenConfig.screenHeight, MeasureSpec.EXACTLY));
        page.measure(MeasureSpec.EXACTLY | page.getMeasuredWidth(), MeasureSpec.EXACTLY | page.getMeasuredHeight());
    }

    private void postPageSnap(final View page) {
        post(new ViewRemoveTask(this, page));
    }

    private void postPageShift(final View page) {
        post(new ViewAddTask(this, page));
    }

    /**
     * Offset that centers the given page in this view, never negative.
     */
    private Point getPageCenterOffset(final View page) {
        // Example: a 1080 by 1920 view and an 800 by 1920 page give (140, 0); a page wider than
        // the view gets 0.
        return new Point(Math.max((getWidth() - page.getMeasuredWidth()) / 2, 0), Math.max((getHeight() - page.getMeasuredHeight()) / 2, 0));
    }

}
