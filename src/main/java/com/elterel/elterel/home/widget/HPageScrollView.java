/*
 * Horizontal banner carousel that pages through full-width images and loops endlessly. When
 * attached, it finds its container, posts show to run once layout gives it a size, and starts a
 * timer that advances one page every five seconds. setItems copies the list and, for more than one
 * item, adds a copy of the last item at the front and of the first at the end. Touch handling
 * snaps to whole pages and reports taps, while onOverScrolled jumps from a padding copy to the
 * real page it repeats. The timer and pending posts are cancelled on detach.
 */
package com.elterel.elterel.home.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elterel.elterel.R;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.home.model.TopScrollItem;
import com.elterel.elterel.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HPageScrollView extends HorizontalScrollView {
    private LinearLayout mContainer;
    private Context mContext;
    private ArrayList<TopScrollItem> mItems;
    private int subChildCount = 0;
    private ViewGroup firstChild = null;
    /**
     * Zero means no touch start has been recorded yet.
     */
    private int downX = 0;
    /**
     * Index into mItems, padding copies included.
     */
    private int currentPage = 0;
    /**
     * Filled by receiveChildInfo with the left edges of children that have a width; each call
     * appends to it without clearing.
     */
    private ArrayList<Integer> pointList = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the view; the timer thread posts to it so
     * that loopToNext runs there.
     */
    private Handler timerHandler = new Handler();
    private Timer loopTimer;
    private OnTopScrollSelectedListener mOnTopScrollSelectedListener;
    private boolean imageInset = false;

    public HPageScrollView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public HPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public HPageScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public boolean isImageInset() {
        return imageInset;
    }

    /**
     * Only show reads this flag, so it must be set before show runs to take effect.
     */
    public void setImageInset(boolean imageInset) {
        this.imageInset = imageInset;
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The container is looked up among the descendants; show does nothing until it has been
        // found.
        mContainer = (LinearLayout)findViewById(R.id.hpage_scroll_container);
        listenShow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer and drops queued loopToNext posts, so no paging runs after detach.
        if(loopTimer != null) {
            loopTimer.cancel();
            loopTimer = null;
        }
        timerHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Example: [A,B,C] becomes [C,A,B,C,A], where page 1 is the real A and page 3 is the real C. A
     * single item stays [A] with no padding.
     */
    public void setItems(List<TopScrollItem> items) {
        if(items == null || items.isEmpty()) {
            mItems = new ArrayList<>();
            return;
        }

        mItems = new ArrayList<TopScrollItem>(items);
        // Put the last item in front and the first item at the end so paging can wrap around
        if(mItems.size() > 1) {
            TopScrollItem firstItem = items.get(0);
            TopScrollItem lastItem = items.get(items.size() -1);
            mItems.add(firstItem);
            mItems.add(0, lastItem);
        }
        show();
    }

    private void show() {
        if(mContainer == null) {
            return;
        }

        mContainer.removeAllViews();
        if(mItems == null || mItems.isEmpty()) {
            return;
        }

        // Pages are sized from the view itself, so nothing is built until layout has given it a
        // width and height.
        if(getWidth() == 0 || getHeight() == 0) {
            return;
        }

        for(int i = 0; i < mItems.size(); i++) {
            TopScrollItem item = mItems.get(i);

            ImageView view = new ImageView(mContext);
            // Each page is exactly the view's size, so page n starts at x = n × width, which all
            // the paging math relies on.
            view.setLayoutParams(new FrameLayout.LayoutParams(getWidth(), getHeight()));

            if(imageInset) {
                view.setPadding(30, 0, 30, 0);
            }

            view.setScaleType(ImageView.ScaleType.FIT_XY);

            String imgUrl = item.getImgUrl();
            String cacheFile = BschStorage.Inst.imageUrlCacheName(imgUrl);

            ImageLoader.LoadTask task = new ImageLoader.LoadTask(imgUrl, cacheFile);
            if(imageInset) {
                task.setType(4);
                task.setCornerRadius(20);
            }else {
                task.setType(1);
            }

            if(i == 0) {
                task.setMemCache(true);
            }

            task.setListener((status,t,bitmap)->{
                if(status == 0) {
                    new Handler(Looper.getMainLooper()).post(()->{
                        // The bitmap is applied on the main looper.
                        view.setImageBitmap(bitmap);
                    });
                }
            });

            ImageLoader.Inst.addTask(task);
            mContainer.addView(view);
        }

        receiveChildInfo();
    }

    private void listenShow() {
        // Posting defers show until after layout, when getWidth and getHeight are no longer zero.
        post(this::show);
        setLoopTimer();
    }

    private void setLoopTimer() {
        if(loopTimer != null) {
            loopTimer.cancel();
        }

        loopTimer = new Timer();
        // The first tick comes after 5 s and then every 5 s; the tick runs on the Timer's own
        // thread, so it only posts the work.
        loopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    timerHandler.post(()->{
                        loopToNext();
                    });
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000, 5000);
    }

    private void loopToNext() {
        if(mItems == null || mItems.size() <= 1) {
            return;
        }

        // Example with 5 entries: pages go 1, 2, 3, 4 by smooth scroll; landing on page 4, the
        // copy of the first item, lets onOverScrolled move back to page 1. If currentPage passes
        // the end, it resets to 0 with an instant scroll.
        currentPage ++;
        if(currentPage >=  mItems.size()) {
            currentPage = 0;
            scrollTo(0, 0);
        }else{
            smoothScrollTo(getWidth() * currentPage, 0);
        }
    }

    public void receiveChildInfo() {
        firstChild = (ViewGroup) getChildAt(0);
        if(firstChild == null) {
            return;
        }

        subChildCount = firstChild.getChildCount();
        for(int i = 0 ; i < subChildCount; i++) {
            if(firstChild.getChildAt(i).getWidth() > 0) {
                pointList.add(firstChild.getChildAt(i).getLeft());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(mItems == null || mItems.isEmpty()) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down uses the first move as the start point.
                if(downX == 0) {
                    downX = (int)ev.getX();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = (int)ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // offx is how far the view has scrolled past the left edge of the current page.
                int offx = computeHorizontalScrollOffset() % getWidth();
                int clickOff = (int)Math.abs(ev.getX() - downX);
                int newX = 0;
                // Snap to the next/previous page on a long enough swipe, otherwise to the nearest page
                if(downX > 0 && Math.abs(ev.getX() - downX) > getWidth() / 8) {
                    newX += (ev.getX() > downX) ? 0 : getWidth();
                    newX += computeHorizontalScrollOffset() / getWidth() * getWidth();
                    smoothScrollTo(newX, 0);
                }else {
                    newX += (offx > getWidth() / 2) ? getWidth() : 0;
                    newX += computeHorizontalScrollOffset() / getWidth() * getWidth();
                    smoothScrollTo(newX, 0);
                }
                currentPage = newX / getWidth();

                // A lift with less than 40 px of movement counts as a tap on the page just snapped
                // to.
                if(ev.getAction() == MotionEvent.ACTION_UP &&
                        clickOff < 40 &&
                        mOnTopScrollSelectedListener != null &&
                        currentPage < mItems.size()) {
                    TopScrollItem item = mItems.get(currentPage);
                    if(mOnTopScrollSelectedListener != null) {
                        mOnTopScrollSelectedListener.onTopScrollSelected(item);
                    }
                }

                // Clears the start point, and returning true keeps the lift or cancel from
                // reaching the default scroll handling.
                downX = 0;
                return true;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if(mItems == null || mItems.isEmpty()) {
            return;
        }

        // Jump from a padding page to the real page it duplicates
        if(scrollX % getWidth() == 0) {
            int newPage = scrollX / getWidth();
            if (newPage == mItems.size() - 1) {
                currentPage = 1;
                scrollTo(getWidth(), 0);
            }else if(newPage == 0){
                currentPage = mItems.size() - 2;
                scrollTo(getWidth() * currentPage, 0);
            }
        }
    }

    public void setOnTopScrollSelectedListener(OnTopScrollSelectedListener onTopScrollSelectedListener) {
        mOnTopScrollSelectedListener = onTopScrollSelectedListener;
    }

    public interface OnTopScrollSelectedListener {
        void onTopScrollImgLoaded();
        void onTopScrollSelected(TopScrollItem item);
    }
}
