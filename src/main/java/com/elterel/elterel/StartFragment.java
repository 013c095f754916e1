/*
 * Start-page overlay inside MainActivity. It shows cached or remote start pages with a skip button
 * and calls onFinishHandle when its timer fires or the user skips. showStartPage may run before
 * the views exist, so it sets needShowPage and init replays the call once the view is built. The
 * timer works as in StartActivity, with delayRunned blocking a late remote result.
 */
package com.elterel.elterel;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterel.elterel.home.model.StartPageItem;
import com.elterel.elterel.home.service.TopScrollService;
import com.elterel.elterel.home.widget.HPageScrollView;
import com.elterel.utils.BschCallback;
import com.elterel.utils.DeviceUtils;

public class StartFragment extends MainBaseFragment {
    private HPageScrollView mHPageScrollView;
    private RelativeLayout mSkipButton;

    private BschCallback onFinishHandle;
    /**
     * Set when showStartPage was called before the views were looked up.
     */
    private boolean needShowPage = false;

    private final Handler delayHandler = new Handler();
    private boolean delayRunned = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Widgets are looked up in init, after super.onCreateView has produced the view.
        init();
        return v;
    }

    @Override
    protected int getResource() {
        return R.layout.fragment_start;
    }

    public void setOnFinishHandle(BschCallback onFinishHandle) {
        this.onFinishHandle = onFinishHandle;
    }

    private void init() {
        showVersion();
        mHPageScrollView = (HPageScrollView) mView.findViewById(R.id.top_scroll_panel);

        mSkipButton = (RelativeLayout) mView.findViewById(R.id.btn_skip);
        // Hidden until showStartPage runs.
        mSkipButton.setVisibility(View.GONE);
        // Skip: hide the button, cancel the timer, mark done, and tell the host to hide the
        // overlay.
        mSkipButton.setOnClickListener(view -> {
            mSkipButton.setVisibility(View.GONE);
            delayHandler.removeCallbacks(delayRunnable);
            delayRunned = true;

            if (onFinishHandle != null) {
                onFinishHandle.callback();
            }
        });

        if (needShowPage){
            showStartPage();
        }
    }

    /**
     * The timer's end does the same as skip, except cancelling itself.
     */
    final Runnable delayRunnable = () -> {
        delayRunned = true;
        mSkipButton.setVisibility(View.GONE);
        if (onFinishHandle != null) {
            onFinishHandle.callback();
        }
    };

    private void showVersion() {
        TextView txt = (TextView) mView.findViewById(R.id.tv_version);
        if (txt == null) {
            return;
        }

        txt.setText("版本号: " + DeviceUtils.getVersionName(BschApplication.inst()));
    }

    public void showStartPage() {
        // Views not looked up yet, since MainActivity commits this fragment asynchronously:
        // remember the request so init replays it.
        if (mHPageScrollView == null) {
            needShowPage = true;
            return;
        }

        mSkipButton.setVisibility(View.VISIBLE);

        int delay = 2000;
        StartPageItem pages = TopScrollService.Inst.getStartPages();
        if (pages != null) {
            mHPageScrollView.setItems(pages.getPages());
            // Same 2000 ms floor as StartActivity; a retention of 3 s gives 3000 ms.
            delay = pages.getRetentTime() * 1000;
            if (delay < 2000) {
                delay = 2000;
            }
        }

        delayHandler.postDelayed(delayRunnable, delay);

        // Remote pages replace the display only when no cached pages were shown and the overlay is
        // still up; the timer then restarts with their retention time.
        TopScrollService.Inst.loadStartPage(item -> {
            if (delayRunned) {
                return;
            }

            if (pages != null && pages.getPages() != null && !pages.getPages().isEmpty()) {
                return;
            }

            if (item == null) {
                return;
            }

            delayHandler.removeCallbacks(delayRunnable);
            mHPageScrollView.setItems(item.getPages());
            int delayx = item.getRetentTime() * 1000;
            if (delayx < 2000) {
                delayx = 2000;
            }

            delayHandler.postDelayed(delayRunnable, delayx);
        });
    }
}
