/*
 * Every touch the RecyclerView offers is fed to a gesture detector, and the stream is never
 * claimed, so scrolling and the rows' own handling go on. When the detector sees a single tap, the
 * row under the tap point is looked up and its holder is passed to the subclass's
 * OnItemClickListener.
 */
package com.elterel.hy.wsl.txedu.utils.recyclerview;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap on a row of the RecyclerView into OnItemClickListener(the row's holder); scrolling
 * touches pass through.
 */
public abstract class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private final GestureDetectorCompat gestureDetector;

    public ItemClickTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The coordinates are relative to the RecyclerView, as the intercepted event
                // carries them. A tap on padding or on a gap between rows finds no child and calls
                // nothing.
                View child = ItemClickTouchListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    OnItemClickListener(ItemClickTouchListener.this.recyclerView.getChildViewHolder(child));
                }
                return true;
            }
        });
    }

    public abstract void OnItemClickListener(RecyclerView.ViewHolder vh);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
