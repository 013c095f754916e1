/*
 * Vertical ScrollView that, when the finger lifts, snaps to either the top or the bottom of its
 * content depending on drag direction. It also asks to be offered focus before its children.
 */
package com.elterel.elterel.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class MainScrollView extends ScrollView {
    private Context mContext;
    /**
     * Zero means no touch start has been recorded yet.
     */
    private int downY = 0;

    public MainScrollView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MainScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MainScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

        // With FOCUS_BEFORE_DESCENDANTS and focusable set, the scroll view itself is offered focus
        // ahead of its children.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if(downY == 0) {
                    downY = (int)ev.getY();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downY = (int)ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                log("touch over: " + ev.getY() + " - " + downY + " = " + (ev.getY() - downY));
                // Example with a down at 300: a lift at 310 (+10) scrolls to the top, and a lift
                // at 290 (−10) or a plain tap (0) scrolls to the bottom. A difference of exactly 5
                // matches neither test.
                if(ev.getY() - downY > 5) {
                    scrollToTop();
                }

                if(ev.getY() - downY < 5) {
                    scrollToBottom();
                }

                downY = 0;
                // Returning true consumes the lift or cancel, so the default fling handling does
                // not run.
                return true;
        }

        return super.onTouchEvent(ev);
    }

    private void log(String msg) {
        Log.i(getClass().getName(), msg);
    }

    public void scrollToTop() {
        log("scroll to top");
        smoothScrollTo(0, 0);
    }

    public void scrollToBottom() {
        log("scroll to bottom");

        if (getChildCount() == 0) return;
        // The target is the content height minus the viewport height, which is the last fully
        // scrolled position.
        smoothScrollTo(0, getChildAt(0).getHeight() - getHeight());
    }
}
