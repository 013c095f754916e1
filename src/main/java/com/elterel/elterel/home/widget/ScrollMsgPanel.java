/*
 * Auto-scrolling message ticker built on a ListView. setItems pads the message list so it can
 * loop, and onAttachedToWindow creates the adapter and starts a timer that advances the list two
 * rows per tick. The Timer thread only posts doScroll to the handler created with the view, so
 * scrolling runs on that handler's thread. onDetachedFromWindow cancels the timer and drops
 * pending posts.
 */
package com.elterel.elterel.home.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elterel.elterel.message.model.BschMessage;
import com.elterel.utils.BschLog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScrollMsgPanel extends ListView {

    private ScrollMsgAdapter mAdapter;

    private List<BschMessage> mItems;

    private Handler timerHandler = new Handler();

    private Timer loopTimer;

    public ScrollMsgPanel(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ScrollMsgPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ScrollMsgPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BschLog.logi("onItemSelected: " + position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A new adapter is built on every attach and given the list stored by setItems. If that
        // list is null, no rows are shown.
        mAdapter = new ScrollMsgAdapter();
        setAdapter(mAdapter);
        mAdapter.setItems(mItems);

        setLoopTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (loopTimer != null) {
            loopTimer.cancel();
            loopTimer = null;
        }
        timerHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void setLoopTimer() {
        // Cancelling any earlier timer keeps only one running. The new timer first fires after
        // 3000 ms and then every 5000 ms.
        if (loopTimer != null) {
            loopTimer.cancel();
        }
        loopTimer = new Timer();
        loopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    timerHandler.post(() -> {
                        ScrollMsgPanel.this.doScroll();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000, 5000);
    }

    /**
     * The list passed in is changed in place. An empty list gets one placeholder message, and a
     * list of three or more gets copies of its first two messages appended.
     */
    public void setItems(List<BschMessage> items) {
        mItems = items;
        if (mItems == null) {
            return;
        }

        if (mItems.isEmpty()) {
            BschMessage message = new BschMessage();
            message.setContent("欢迎加入我们的大家庭");
            mItems.add(message);
        }

        // 末尾追加前两条，便于循环滚动
        if (mItems.size() > 2) {
            // Example: four messages become six rows, with rows 4 and 5 repeating rows 0 and 1.
            mItems.add(mItems.get(0));
            mItems.add(mItems.get(1));
        }

        if (mAdapter != null) {
            mAdapter.setItems(mItems);
        }
    }

    /**
     * Position targeted by the last scroll; starts at 1 and moves in steps of two.
     */
    private int scrollPos = 1;
    public void doScroll() {
        if (mItems == null) {
            return;
        }
        if (mItems.size() <= 2) {
            return;
        }

        scrollPos += 2;
        smoothScrollToPosition(scrollPos);

        // Example with six rows: ticks scroll to row 3, then row 5. Row 5 reaches size - 1, so
        // scrollPos resets to 1, and 100 ms later the list jumps to row 0, which matches the
        // copied rows at the end.
        if (scrollPos >= mItems.size() - 1) {
            scrollPos = 1;
            new Handler().postDelayed(() -> {
                setSelection(0);
            }, 100);
        }
    }
}
