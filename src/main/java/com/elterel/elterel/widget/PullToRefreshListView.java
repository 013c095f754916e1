/*
 * Adds pull-to-refresh to a ListView through a header TextView whose height follows the finger.
 * onTouchEvent follows a drag that starts at the top of the list and moves a small state machine
 * from idle to pull, then to release, then to refreshing. setState keeps the header's text and
 * height in step with that state. The owner must call onRefreshComplete to return to idle.
 */
package com.elterel.elterel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down from its top: a header line follows the pull ("下拉刷新",
 * then "松开刷新" past the threshold); letting go past it shows "正在刷新..." and calls the
 * listener until onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private TextView mHeader;
    private OnRefreshListener mOnRefreshListener;
    private int mState = STATE_IDLE;
    /**
     * The Y position where the pull started; -1 means no pull is being followed.
     */
    private float mDownY = -1;
    /**
     * The pull in pixels that arms a refresh, 60 dp converted for the screen; it is also the
     * header's height while refreshing.
     */
    private int mThreshold;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        // The header starts at height 0, so it stays invisible until a pull grows it; passing
        // false to addHeaderView makes it unselectable.
        mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeader, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Ends the refresh: the header closes.
     */
    public void onRefreshComplete() {
        setState(STATE_IDLE, 0);
    }

    private boolean atTop() {
        // The list is at the top when position 0, the header, is the first visible row and is not
        // scrolled above the list's edge; an empty list also counts as at the top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    private void setState(int state, int headerHeight) {
        mState = state;
        switch (state) {
            case STATE_PULL:
                mHeader.setText("下拉刷新");
                break;
            case STATE_RELEASE:
                mHeader.setText("松开刷新");
                break;
            case STATE_REFRESHING:
                mHeader.setText("正在刷新...");
                break;
            default:
                mHeader.setText("");
                break;
        }
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeader.getLayoutParams();
        lp.height = headerHeight;
        mHeader.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState == STATE_REFRESHING) {
            // While refreshing, touches just scroll the list; only onRefreshComplete leaves this
            // state.
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that began mid-list starts a pull once the list reaches the top, so
                // scrolling up and then pulling works in one gesture.
                if (mDownY < 0 && atTop()) {
                    mDownY = ev.getY();
                }
                if (mDownY >= 0) {
                    // Halving the finger's travel makes the header resist the pull. A 150 px drag
                    // gives a 75 px header. At a density of 2 the threshold is 120 px, so the
                    // finger must travel 240 px to reach release.
                    int pull = (int) ((ev.getY() - mDownY) / 2);
                    if (pull > 0) {
                        setState(pull >= mThreshold ? STATE_RELEASE : STATE_PULL, pull);
                        // Consuming the move stops the list from scrolling while the header grows.
                        return true;
                    }
                    // Dragging back above the start point closes the header.
                    if (mState != STATE_IDLE) {
                        setState(STATE_IDLE, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                // Only lifting the finger past the threshold starts a refresh. A cancelled gesture
                // falls through and closes the header instead.
                if (mState == STATE_RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
                    setState(STATE_REFRESHING, mThreshold);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                    return true;
                }
                if (mState != STATE_IDLE) {
                    setState(STATE_IDLE, 0);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
