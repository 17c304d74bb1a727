/*
 * Routes gestures from a GestureDetector to a HorizontialListView. Down and fling go straight to
 * the list view's own handlers. A scroll moves its scrollX offset and lays the children out at
 * once. A confirmed single tap is hit-tested against the children to fire the item click and item
 * selected listeners.
 */
package com.wellavo.android.view.component.moudle.slide;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontialListViewGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final HorizontialListView listView;

    HorizontialListViewGestureListener(HorizontialListView listView)
    {
        super();
        this.listView = listView;
    }

    public boolean onDown(MotionEvent e)
    {
        return listView.onDown(e);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return listView.onFling(e1, e2, velocityX, velocityY);
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // Updated under the same lock as resetPending. distanceX is positive when the finger moves
        // left, so the offset grows.
        synchronized (listView)
        {
            listView.scrollX += (int)distanceX;
        }
        // range is the whole drag since the down event, not this step's delta, so a drag back to
        // its start point leaves scrollForward as it was.
        float range = e1.getX() - e2.getX();
        // autoScrollOffset is kept equal to scrollX after each manual scroll step.
        listView.autoScrollOffset = listView.scrollX;
        if (range > 0.0F)
        {
            listView.scrollForward = true;
        }
        else if (range < 0.0F)
        {
            listView.scrollForward = false;
        }
        // Calls onLayout directly with the last stored bounds instead of waiting for a layout
        // pass, so the children move during the drag.
        listView.onLayout(true, listView.layoutLeft, listView.layoutTop, listView.layoutRight, listView.layoutBottom);
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        Rect viewRect = new Rect();

        for (int i = 0; i < listView.getChildCount(); i++)
        {
            View child = listView.getChildAt(i);
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getTop();
            int bottom = child.getBottom();
            viewRect.set(left, top, right, bottom);
            // Child bounds are in the list view's coordinates, the same space as the tap's getX
            // and getY.
            if (!viewRect.contains((int)e.getX(), (int)e.getY()))
            {
                continue;
            }

            if (listView.onItemClickListener != null)
            {
                // Assumes leftIndex is the adapter index just before the first child. With
                // leftIndex -1, child 0 is position 0.
                listView.onItemClickListener.onItemClick(listView, child, listView.leftIndex + 1 + i, listView.adapter.getItemId(listView.leftIndex + 1 + i));
            }

            if (listView.onItemSelectedListener != null)
            {
                listView.onItemSelectedListener.onItemSelected(listView, child, listView.leftIndex + 1 + i, listView.adapter.getItemId(listView.leftIndex + 1 + i));
            }
            // Only the first child that contains the tap is reported.
            break;
        }

        return true;
    }
}
