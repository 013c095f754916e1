/*
 * Shows one student's attendance as two lists, arrivals and departures, with a segmented control
 * choosing which is visible. initViews reads stuName and userId from the intent extras, gives both
 * TRecyclerViews the same student id but opposite "in" values, and fetches both at once.
 * initListeners subscribes to "click_attendance" events that AttendanceViewHolder rows post, and
 * openDetail forwards the row's JSON and the student name to AttendanceActivity. Both methods read
 * getIntent().getExtras() directly, so a launch without extras throws a NullPointerException.
 */
package com.elterel.hy.wsl.txedu.mainmodule.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.utils.decoration.DividerDecoration;
import com.elterel.hy.wsl.txedu.view.AndroidSegmentedControlView;
import com.elterel.hy.wsl.txedu.view.TRecyclerView;

import io.rong.eventbus.EventBus;

public class AttandceManagerActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.seg)
    AndroidSegmentedControlView mSeg;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.t_rcv)
    TRecyclerView mTRcv;
    @BindView(R.id.t_rcv_out)
    TRecyclerView mTRcvOut;


    public void initViews() {


        setupToolbar(mToolbar);
        Bundle bundle = getIntent().getExtras();
        // The student name fills the placeholder in R.string.attendance.
        mTvTitle.setText(getString(R.string.attendance, bundle.getString("stuName")));
        // A missing or empty userId becomes ""; otherwise ".0" is removed, so "123.0" is sent as
        // "123".
        mTRcv.setParam("in", "true")
                .setParam("stuid", TextUtils.isEmpty(bundle.getString("userId")) ? "" : bundle.getString("userId").replace(".0", ""));
        mTRcv.setView(AttendanceViewHolder.class);
        mTRcv.addItemDecoration(new DividerDecoration(this, 1, R.drawable.divider_light));
        // Both lists are fetched here, before either is hidden, so changing segments later only
        // toggles visibility.
        mTRcv.fetch();


        mTRcvOut.setParam("in", "false")
                .setParam("stuid", TextUtils.isEmpty(bundle.getString("userId")) ? "" : bundle.getString("userId").replace(".0", ""));
        mTRcvOut.addItemDecoration(new DividerDecoration(this, 1, R.drawable.divider_light));
        mTRcvOut.setView(AttendanceViewHolder.class);
        mTRcvOut.fetch();


        // Any exception while setting up the control is printed and swallowed, so the lists keep
        // the visibility the layout gave them.
        try {
            mSeg.setColors(ContextCompat.getColor(this, R.color.bg_shandow_dark), ContextCompat.getColor(this, R.color.navigationBar));
            // The values "1" and "2" are what newSelection receives.
            mSeg.setItems(new String[]{"          进校          ", "          离校          "}, new String[]{"1", "2"});
            // The default selection is set before the listener is attached, so it does not go
            // through newSelection.
            mSeg.setDefaultSelection(0);
            // "1" shows the arrival list, anything else the departure list
            mSeg.setOnSelectionChangedListener(new AndroidSegmentedControlView.OnSelectionChangedListener() {
                @Override
                public void newSelection(String label, String value) {
                    if ("1".equals(value)){
                        mTRcvOut.setVisibility(View.GONE);
                        mTRcv.setVisibility(View.VISIBLE);
                    } else {
                        mTRcvOut.setVisibility(View.VISIBLE);
                        mTRcv.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initListeners() {
        // The event payload is the JSON string that AttendanceViewHolder posts, which is why
        // openDetail casts it to String.
        rxHelper.register("click_attendance", this::openDetail);
    }


    private void openDetail(Object obj) {
        Intent intent = new Intent(this, AttendanceActivity.class);
        // The JSON is passed on unparsed; AttendanceActivity rebuilds the TAttendanceBean from it.
        intent.putExtra("key_all", (String) obj);
        intent.putExtra("stuName", getIntent().getExtras().getString("stuName"));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attandence_manage);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
