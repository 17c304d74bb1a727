/*
 * A horizontally scrolling adapter view that keeps only the children overlapping its width and
 * reuses the ones that scroll away. onLayout does the work: it takes the Scroller's current x as
 * scrollX, clamps it to 0..maxScroll, and turns the change since lastScrollX into dx. It then
 * removes children that dx pushes off screen, fills the gaps on both sides from the adapter, and
 * shifts every child by dx. leftIndex and rightIndex hold the adapter positions just outside the
 * shown children, and leftOffset holds the x of the first child. Flings and one-pixel auto-scroll
 * steps start the Scroller and call onLayout directly with the saved bounds, and the shared state
 * is guarded by synchronizing on the view.
 */
package com.wellavo.android.view.component.moudle.slide;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

public class HorizontialListView extends AdapterView {
	
	
	public boolean enabled = true;

	/**
	 * Source of the children; while it is null, onLayout only records its bounds and adds nothing.
	 */
	protected ListAdapter adapter;
	private GestureDetector gestureDetector;

	protected Scroller scroller;
	private GestureDetector.OnGestureListener gestureListener = new HorizontialListViewGestureListener(this);
	private DataSetObserver dataSetObserver = new HorizontialListViewDataObserver(this);
	
	
	/**
	 * Set on ACTION_DOWN, so ACTION_UP resumes auto-scrolling only after a press this view has
	 * seen.
	 */
	private boolean touchDown = false;
	
	
	
	public HorizontialListView(Context context,AttributeSet attrs ) {
		super(context, attrs);
		reset();
	}

	public HorizontialListView(Context context) {
		super(context);
		reset();
	}
	
	/**
	 * leftIndex -1 means no item lies left of the first child, and maxScroll stays unbounded until
	 * the last item has been measured. New Scroller and GestureDetector instances drop any running
	 * animation.
	 */
	private synchronized void reset() {
		leftIndex = -1;
		rightIndex = 0;
		leftOffset = 0;
		lastScrollX = 0;
		scrollX = 0;
		maxScroll = Integer.MAX_VALUE;
		scroller = new Scroller(getContext());
		gestureDetector = new GestureDetector(getContext(), gestureListener);
	}

	/**
	 * Appends items while the right edge, moved by deltaX, is still inside the width. Example:
	 * width 300, edge 0, items 120 wide: items are added at edges 0, 120 and 240, and the loop
	 * stops at 360. A queued recycled view is handed to getView for reuse, and null when the queue
	 * is empty.
	 */
	private void fillRight(int leftEdge, int deltaX) {
		while (leftEdge + deltaX < getWidth() && rightIndex < adapter.getCount()) {
			View newView = adapter.getView(rightIndex, (View) recycledViews.poll(), this);
			addAndMeasure(newView, -1);
			leftEdge += newView.getMeasuredWidth();
			
			// the last item fixes how far the list can scroll; items narrower than the view do not
			if (rightIndex == adapter.getCount() - 1)
				maxScroll = Math.max(0, lastScrollX + leftEdge - getWidth());
			
			rightIndex++;
		}
	}

	/**
	 * Index -1 appends and 0 prepends. AT_MOST specs keep each child no larger than this view.
	 */
	private void addAndMeasure(View child, int index) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
		addViewInLayout(child, index, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				      MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
	}
	
	// lets the helper classes of this package rebuild the list
	static void resetAndRelayoutView(HorizontialListView view) {
		view.resetAndRelayout();
	}
	
	private synchronized void resetAndRelayout() {
		reset();
		removeAllViewsInLayout();
		requestLayout();
	}

	/**
	 * With no children both edges start at 0, so the right fill builds the first screen.
	 */
	private void fillBothSides (int deltaX) {
		View rightChild = getChildAt(getChildCount() -1);
		int rightEdge = 0;
		if (rightChild != null)
			rightEdge = rightChild.getRight();
		
		fillRight(rightEdge, deltaX);
		
		View leftChild = getChildAt(0);
		int leftEdge = 0;
		if (leftChild != null)
			leftEdge = leftChild.getLeft();
			
		fillLeft(leftEdge, deltaX);
	}

	/**
	 * Prepends items counting leftIndex down and moves leftOffset left by each width, so
	 * positionChildren starts the new first child that far left.
	 */
	private void fillLeft(int leftEdge, int deltaX) {
		while (leftEdge + deltaX > 0 && leftIndex >= 0) {
			View newView = adapter.getView(leftIndex, (View) recycledViews.poll(), this);
			addAndMeasure(newView, 0);
			leftEdge -= newView.getMeasuredWidth();
			leftIndex --;
			leftOffset -= newView.getMeasuredWidth();
		}
	}
	
	/**
	 * Children that will lie wholly outside 0..width after the shift are queued for reuse. Each
	 * left removal adds its width to leftOffset, which keeps the next child in place. Example: a
	 * child whose right edge is 50 is removed when dx is -60.
	 */
	private void removeOffscreen(int deltaX) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + deltaX <= 0) {
			leftOffset += child.getMeasuredWidth();
			recycledViews.offer(child);
			removeViewInLayout(child);
			leftIndex++;
			child = getChildAt(0);
		}
		
		child = getChildAt(getChildCount() -1);
		while (child != null && child.getLeft() + deltaX >= getWidth()) {
			recycledViews.offer(child);
			removeViewInLayout(child);
			
			rightIndex--;
			
			child = getChildAt(getChildCount() -1);
		}
	}
	
	/**
	 * Lays the children end to end from leftOffset, all with top 0.
	 */
	private void positionChildren(int deltaX) {
		int childCount = getChildCount();
		if (childCount > 0) {
			leftOffset += deltaX;
			int left = leftOffset;
			for (int index = 0; index < childCount; index ++) {
				View child = getChildAt(index);
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
	}

	/**
	 * A target outside 0..maxScroll is clamped when onLayout reads the scroller.
	 */
	public synchronized void smoothScrollTo(int x) {
		scroller.startScroll(scrollX, 0, x-scrollX, 0);
		requestLayout();
	}

	
	public void setListAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		// A null adapter throws here.
		this.adapter.registerDataSetObserver(dataSetObserver);
		
		resetAndRelayout();
	}
	
	protected boolean onDown(MotionEvent e) {
		// Stops a running fling so that a touch holds the list still.
		scroller.forceFinished(true);
		return true;
	}

	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized(HorizontialListView.this) {
			// The velocity is negated: a leftward swipe has negative velocityX and must raise
			// scrollX. The fling stays within 0..maxScroll.
			scroller.fling(scrollX, 0, (int)-velocityX, 0, 0, maxScroll, 0, 0);
		}
		
		onLayout(true, this.layoutLeft, layoutTop, layoutRight, layoutBottom);
		
		return true;
	}

	/**
	 * Adapter position just left of the first child, or -1 if there is none.
	 */
	int leftIndex = -1;
	/**
	 * Adapter position of the next item to the right.
	 */
	private int rightIndex = 0;
	private int maxScroll = Integer.MAX_VALUE;
	private int leftOffset = 0;
	/**
	 * Views taken off screen, waiting to be passed back to getView as convert views.
	 */
	private Queue recycledViews = new LinkedList();
	/**
	 * When set, the next onLayout rebuilds all children at the current scroll position.
	 */
	boolean resetPending = false;
	/**
	 * Direction of autoScrollStep; onLayout flips it at either end.
	 */
	protected boolean scrollForward = true;
	
	protected int scrollMessage = 0;
	protected int autoScrollOffset = 0;
	
	HorizontialListView.OnItemSelectedListener onItemSelectedListener;
	HorizontialListView.OnItemClickListener onItemClickListener;
	
	public ListAdapter getListAdapter(){
		return adapter;
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// auto-scrolling pauses while the finger is down and resumes shortly after release
		if( ev.getAction() == MotionEvent.ACTION_DOWN){
			touchDown = true;
			handler.removeMessages( scrollMessage );
		}
		else if( ev.getAction() == MotionEvent.ACTION_UP){
			if( touchDown){
				// Schedules the auto-scroll message 100 ms after release.
				handler.sendEmptyMessageDelayed( scrollMessage, 100 );
			}
			touchDown = false;
		}
		// Touch goes only to the gesture detector; super is not called, so children receive no
		// touch events.
		return gestureDetector.onTouchEvent(ev);
	}
	
	/**
	 * scrollX as applied by the previous onLayout; its difference from scrollX gives dx.
	 */
	protected int lastScrollX;
	protected int scrollX;
	
	protected final Handler handler = new HorizontialListViewHandler(this);
	
	Runnable scrollRunnable = new HorizontialListViewLayoutRunnable(this);
	/**
	 * Bounds saved by onLayout so that onFling and autoScrollStep can run it again.
	 */
	protected int layoutLeft;
	protected int layoutTop;
	protected int layoutRight;
	protected int layoutBottom;
	
	protected void autoScrollStep(){
		// moves one pixel in the current direction
		if (scrollForward) {
			scroller.startScroll(autoScrollOffset, 0, 1, 0);
			autoScrollOffset += 1;
		} else {
			scroller.startScroll(autoScrollOffset, 0, -1, 0);
			autoScrollOffset -= 1;
		}
		onLayout(true, this.layoutLeft, layoutTop, layoutRight, layoutBottom );
	}

	@Override
	public Adapter getAdapter() {
		return this.getListAdapter();
	}

	@Override
	public View getSelectedView() {
		return null;
	}
	
	@Override
	public void setSelection(int position) {
	}
	
	@Override
	protected synchronized void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		this.layoutLeft = l;
		this.layoutTop = t;
		this.layoutRight = r;
		this.layoutBottom = b;
		if (adapter == null){
			return;
		}
		// rebuilds the children but keeps the current scroll position
		if (resetPending) {
			// reset zeroes lastScrollX, so restoring scrollX gives dx = -old value, and the refill
			// covers that distance. Example: old value 200, width 300, items 120: five items are
			// added, and the first starts at -200.
			int tmpLastScrollX = lastScrollX;
			reset();
			removeAllViewsInLayout();
			scrollX = tmpLastScrollX;
			resetPending = false;
		}

		if (scroller.computeScrollOffset()) {
			// computeScrollOffset is true while an animation or fling still has frames.
			scrollX = scroller.getCurrX();
		}
		
		// at either end the auto-scroll direction turns around
		if (scrollX < 0) {
			scrollForward = true;
			scrollX = 0;
			scroller.forceFinished(true);
		} 
		
		if (scrollX > maxScroll){
			scrollForward = false;
			scrollX = maxScroll;
			scroller.forceFinished(true);
		}

		// Example: lastScrollX 100, scrollX 130 gives dx -30, and the children move 30 pixels
		// left.
		int dx = lastScrollX - scrollX;
		
		// Removal comes first so that the removed views can be reused by the fill. Both steps test
		// edges before the shift, plus dx.
		removeOffscreen(dx);
		
		fillBothSides(dx);
		
		positionChildren(dx);
		
		lastScrollX = scrollX;
		
		if (!scroller.isFinished()) {
			// Queues scrollRunnable again for as long as the scroller has frames left.
			post(scrollRunnable);
		}
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// An adapter that is not a ListAdapter throws ClassCastException.
		this.setListAdapter((ListAdapter) adapter);
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public void setOnItemSelectedListener(
			OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}
}
