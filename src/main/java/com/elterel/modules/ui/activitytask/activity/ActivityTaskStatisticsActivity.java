/*
 * Shows participation or completion statistics for a class activity or task as counts, a
 * percentage, a ring chart and a per-student list. initEventAndData reads the intent extras and
 * picks a layout mode (mViewType) and a request type (mDatType). It bases them on the condition
 * type, the module type and whether the end time has passed. It then inflates one ViewStub, binds
 * its views, builds the adapter and requests data from the presenter. showContent receives the
 * result and fills every view. In mode 3 the selector button changes mDatType and reloads, and
 * pull-to-refresh repeats the same request as loadData.
 */
package com.elterel.modules.ui.activitytask.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.activitytask.ActivityTaskStatisticsContract;
import com.elterel.modules.model.bean.ActivityTaskStatisticsBean;
import com.elterel.modules.presenter.activitytask.ActivityTaskStatisticsPresenter;
import com.elterel.modules.ui.activitytask.adapter.ActivityTaskStatisticsAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.widget.TwoSelectButton;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActivityTaskStatisticsActivity extends StateActivity<ActivityTaskStatisticsPresenter, ActivityTaskStatisticsAdapter> implements ActivityTaskStatisticsContract.View {

    private String mModuleType;
    private TwoSelectButton mIdSelectBtn;
    private String mEndTime;
    private TextView mIdTxtEndTime;
    private String mSerid;
    private String mClassid;
    private String mSchserid;
    private String mStartTime;
    private TextView mIdTxtSum;
    private TextView mIdTxtPartIn;
    private TextView mIdTxtNoPartIn;
    private AnimatedPieView mIdAnimatedPieView;
    private TextView mIdTxtPercent;
    private CardView mIdCardViewPie;
    /**
     * Layout mode: 1 uses the pie stub, 2 the task stub, 3 the activity stub with a selector, and
     * 4 the task stub with activity labels. It stays 0 when the condition type is neither 1 nor 2.
     */
    private int mViewType;
    private TextView mIdTxtPercentSign;
    private TextView mIdTxtPartInSign;
    private LinearLayout mIdLLayoutPartIn;
    private TextView mIdTxtNoPartInSign;
    private LinearLayout mIdLLayoutNoPartIn;
    /**
     * Sent only to getActStats. It is 4 in pie mode, 1 or 3 in modes 3 and 4, and the selector
     * switches it between 1 and 3. The adapter's synthesize flag is true exactly when it is 3.
     */
    private int mDatType = 1;
    private TextView mIdTxtPartInUnit;
    private int mConditionType;
    private LinearLayout mIdLLayoutThrough;
    private TextView mIdTxtThroughTag;
    private TextView mIdTxtThrough;
    private TextView mIdTxtResidue;
    /**
     * Stays false when the end time cannot be parsed, which sends an activity into mode 3.
     */
    private boolean mIsPastDue = false;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_activity_task_condition;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        Intent intent = getIntent();
        mModuleType = intent.getStringExtra("activity_task_module_type");
        // Defaults to -1 when the extra is absent, which matches neither branch below.
        mConditionType = intent.getIntExtra("activity_task_condition_type",-1);
        //活动相关参数
        mSerid = intent.getStringExtra("classactivity_serid");
        mClassid = intent.getStringExtra("classactivity_classid");
        mSchserid = intent.getStringExtra("classactivity_schserid");
        mStartTime = intent.getStringExtra("classactivity_starttime");
        mEndTime = intent.getStringExtra("classactivity_endtime");
        // Both times are converted here, so the end time parsed below, the label text and the
        // presenter arguments all use the converted strings.
        mStartTime = DateUtil.subStandardTime(mStartTime);
        mEndTime = DateUtil.subStandardTime(mEndTime);

        if (mConditionType == 2) {
            mViewType = 1;//饼状图模式 只显示 参与/完成率, 已参加/已完成
            mDatType = 4;
        } else if (mConditionType == 1) {
            // Activities (module type "1") are split by whether the end time is before now. Tasks
            // always use mode 2, and their request carries no mDatType.
            if ("1".equals(mModuleType)){//活动长条模式
                // The converted end time must match this pattern. A ParseException is only
                // printed, so mIsPastDue keeps its false default.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = sdf.parse(mEndTime);
                    mIsPastDue = (new Date().getTime() > date.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (mIsPastDue){//活动过期
                    mViewType = 4;
                    mDatType = 3;
                }else {//活动未过期
                    mViewType = 3;
                    mDatType = 1;
                }
            }else {//任务长条模式
                mViewType = 2;
            }
        }

        // The order matters: initView binds the views, initRvList creates mMainAdapter (used by
        // the selector callbacks and showContent), and loadData runs last so its response finds
        // both ready.
        initView();
        setTitleBar();
        initRvList();
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Activities send mDatType and an empty string argument, while tasks send only the ids and
        // the time range.
        if ("1".equals(mModuleType)) {//参与
            mPresenter.getActStats(mSerid,mSchserid,mClassid,mDatType,"",mStartTime,mEndTime);
        } else {//任务完成情况
            mPresenter.getTaskStats(mSerid,mSchserid,mClassid,mStartTime,mEndTime);
        }
    }

    private void initView() {
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        ViewStub viewStubPie = (ViewStub) findViewById(R.id.id_stub_pie);
        ViewStub viewStubTask = (ViewStub) findViewById(R.id.id_stub_task);
        ViewStub viewStubActivity = (ViewStub) findViewById(R.id.id_stub_activity);

        // Each branch inflates one stub and passes it to initPicView. The labels set after this
        // chain need one branch to have run, because otherwise mIdTxtPercentSign and
        // mIdTxtNoPartInSign are never bound.
        if (mViewType == 1) {
            View viewPie = viewStubPie.inflate();
            initPicView(viewPie);
            // Pie mode shows no deadline, while the other modes show it with a prefix naming a
            // task or an activity.
            mIdTxtEndTime.setVisibility(View.GONE);
            if ("1".equals(mModuleType)){
                mIdTxtPartInSign.setText("已参与");
            }else {
                mIdTxtPartInSign.setText("已完成");
            }
            mIdTxtPartInUnit.setText("人");
        } else if (mViewType == 2) {
            View viewTask = viewStubTask.inflate();
            initPicView(viewTask);
            mIdTxtEndTime.setVisibility(View.VISIBLE);
            mIdTxtEndTime.setText("任务到" + mEndTime + "截止");
            mIdCardViewPie.setCardBackgroundColor(Color.parseColor("#f9f9f9"));
            mIdCardViewPie.setCardElevation(0);
            // The elapsed and remaining-day views are bound only in modes 2 to 4, which is the
            // same set of modes showContent checks before writing to them.
            mIdTxtThroughTag = (TextView) viewTask.findViewById(R.id.id_txt_through_tag);
            mIdTxtThrough = (TextView) viewTask.findViewById(R.id.id_txt_through);
            mIdTxtResidue = (TextView) viewTask.findViewById(R.id.id_txt_residue);
            mIdTxtThroughTag.setText("任务已经历");
            mIdTxtPartInSign.setText("已完成");
            mIdTxtPartInUnit.setText("人");
        } else if (mViewType == 3) {
            View viewActivityIn = viewStubActivity.inflate();
            initPicView(viewActivityIn);
            mIdTxtEndTime.setVisibility(View.VISIBLE);
            mIdTxtEndTime.setText("活动到" + mEndTime + "截止");
            mIdCardViewPie.setCardBackgroundColor(Color.parseColor("#f9f9f9"));
            mIdCardViewPie.setCardElevation(0);
            mIdTxtThroughTag = (TextView) viewActivityIn.findViewById(R.id.id_txt_through_tag);
            mIdTxtThrough = (TextView) viewActivityIn.findViewById(R.id.id_txt_through);
            mIdTxtResidue = (TextView) viewActivityIn.findViewById(R.id.id_txt_residue);
            mIdLLayoutThrough = (LinearLayout) viewActivityIn.findViewById(R.id.id_lLayout_through);
            mIdSelectBtn = (TwoSelectButton) viewActivityIn.findViewById(R.id.id_select_btn);
            mIdTxtThroughTag.setText("活动已经历");
            mIdTxtPartInSign.setText("已参与");
            mIdTxtPartInUnit.setText("人");
            // Left sets mDatType to 1 and right sets it to 3. Each one relabels the count and its
            // unit, switches the adapter's mode to match, and reloads with the new type.
            mIdSelectBtn.setOnTopbarClickListener(new TwoSelectButton.towSelectButtonClickListener() {
                @Override
                public void leftClick() {
                    mDatType = 1;
                    mIdTxtPartInSign.setText("已参与");
                    mIdTxtPartInUnit.setText("人");
                    mMainAdapter.setmIsSynthesize(false);
                    loadData();

                }

                @Override
                public void rightClick() {
                    mDatType = 3;
                    mIdTxtPartInSign.setText("总参与");
                    mIdTxtPartInUnit.setText("次");
                    mMainAdapter.setmIsSynthesize(true);
                    loadData();
                }
            });

            // Opens the calendar screen and forwards the same five extras this screen received,
            // with the times already converted.
            mIdLLayoutThrough.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ActivityCalendarActivity.class);
                    intent.putExtra("classactivity_serid", mSerid);
                    intent.putExtra("classactivity_classid", mClassid);
                    intent.putExtra("classactivity_schserid", mSchserid);
                    intent.putExtra("classactivity_starttime",mStartTime);
                    intent.putExtra("classactivity_endtime",mEndTime);
                    startActivity(intent);
                }
            });

        } else if (mViewType == 4) {
            // Mode 4 reuses the task stub, which has no selector, so mDatType stays 3 for the life
            // of the screen.
            View viewActivityInFinish = viewStubTask.inflate();
            initPicView(viewActivityInFinish);
            mIdTxtEndTime.setVisibility(View.VISIBLE);
            mIdTxtEndTime.setText("活动到" + mEndTime + "截止");
            mIdCardViewPie.setCardBackgroundColor(Color.parseColor("#f9f9f9"));
            mIdCardViewPie.setCardElevation(0);
            mIdTxtThroughTag = (TextView) viewActivityInFinish.findViewById(R.id.id_txt_through_tag);
            mIdTxtThrough = (TextView) viewActivityInFinish.findViewById(R.id.id_txt_through);
            mIdTxtResidue = (TextView) viewActivityInFinish.findViewById(R.id.id_txt_residue);
            mIdLLayoutThrough = (LinearLayout) viewActivityInFinish.findViewById(R.id.id_lLayout_through);
            mIdTxtThroughTag.setText("活动已经历");
            mIdTxtPartInSign.setText("总参与");
            mIdTxtPartInUnit.setText("次");

            mIdLLayoutThrough.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ActivityCalendarActivity.class);
                    intent.putExtra("classactivity_serid", mSerid);
                    intent.putExtra("classactivity_classid", mClassid);
                    intent.putExtra("classactivity_schserid", mSchserid);
                    intent.putExtra("classactivity_starttime",mStartTime);
                    intent.putExtra("classactivity_endtime",mEndTime);
                    startActivity(intent);
                }
            });

        }

        if ("1".equals(mModuleType)) {//参与
            mIdTitlebar.setTitleText("查看参与情况");
            mIdTxtPercentSign.setText("参与率");
            mIdTxtNoPartInSign.setText("未参与");
        } else {//任务完成情况
            mIdTitlebar.setTitleText("查看完成情况");
            mIdTxtPercentSign.setText("完成率");
            mIdTxtNoPartInSign.setText("未完成");
        }
    }

    /**
     * Binds the views that every stub layout shares, so each inflated stub must contain all of
     * these ids. It has to run before any of these fields is used.
     */
    private void initPicView(View view) {
        mIdAnimatedPieView = (AnimatedPieView) view.findViewById(R.id.id_animatedPieView);
        mIdTxtPercent = (TextView) view.findViewById(R.id.id_txt_percent);
        mIdTxtPercentSign = (TextView) view.findViewById(R.id.id_txt_percent_sign);
        mIdTxtSum = (TextView) view.findViewById(R.id.id_txt_sum);
        mIdTxtPartInSign = (TextView) view.findViewById(R.id.id_txt_part_in_sign);
        mIdTxtPartIn = (TextView) view.findViewById(R.id.id_txt_part_in);
        mIdLLayoutPartIn = (LinearLayout) view.findViewById(R.id.id_lLayout_part_in);
        mIdTxtNoPartInSign = (TextView) view.findViewById(R.id.id_txt_no_part_in_sign);
        mIdTxtNoPartIn = (TextView) view.findViewById(R.id.id_txt_no_part_in);
        mIdLLayoutNoPartIn = (LinearLayout) view.findViewById(R.id.id_lLayout_no_part_in);
        mIdTxtEndTime = (TextView) view.findViewById(R.id.id_txt_end_time);
        mIdCardViewPie = (CardView) view.findViewById(R.id.id_cardview_pie);
        mIdTxtPartInUnit = (TextView) view.findViewById(R.id.id_txt_part_in_unit);
    }

    private void initRvList() {
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mMainAdapter = new ActivityTaskStatisticsAdapter(R.layout.leu_item_list_activity_condition, mModuleType);
        // The initial adapter mode follows mDatType, so it is true only in mode 4, where mDatType
        // starts at 3.
        mMainAdapter.setmIsSynthesize(mDatType == 3);
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.setPreLoadNumber(3);
        mIdRvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mIdRvList.setLayoutManager(new LinearLayoutManager(this));
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    /**
     * Issues the same request as loadData, but it shows the spinner and turns off load-more first,
     * and it skips super.loadData.
     */
    private void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        mMainAdapter.setEnableLoadMore(false);
        if ("1".equals(mModuleType)) {//参与
            mPresenter.getActStats(mSerid,mSchserid,mClassid,mDatType,"",mStartTime,mEndTime);
        } else {//任务完成情况
            mPresenter.getTaskStats(mSerid,mSchserid,mClassid,mStartTime,mEndTime);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showContent(ActivityTaskStatisticsBean bean) {
        // A null result leaves the current screen unchanged.
        if (bean != null) {
            mIdTxtSum.setText(String.valueOf(bean.getStuNum()));
            mIdTxtPartIn.setText(String.valueOf(bean.getStuPartin()));
            mIdTxtNoPartIn.setText(String.valueOf(bean.getStuNoPartin()));
            // Percent formatting multiplies by 100 and shows no decimals, and the sign is removed
            // because a separate view shows it. For example, a rate of "0.5" is shown as "50".
            NumberFormat nFromat = NumberFormat.getPercentInstance();
            nFromat.setMinimumFractionDigits(0);
            mIdTxtPercent.setText(nFromat.format(Double.parseDouble(bean.getRate())).replace("%", ""));
            setPieView(bean);
            // Only modes 2 to 4 bound these two views in initView.
            if (mViewType == 2 || mViewType == 3 || mViewType == 4) {
                mIdTxtThrough.setText(String.valueOf(bean.getExDay()));
                mIdTxtResidue.setText(String.valueOf(bean.getRemainDay()));
            }
            List<ActivityTaskStatisticsBean.ChildBean> child = bean.getChild();
            int size = child != null ? child.size() : 0;
            // A null or empty child list shows the empty state and keeps the previous adapter
            // data. Otherwise the whole list replaces that data at once.
            if (size == 0) {
                stateEmpty();
            }else {
                mMainAdapter.setNewData(child);
                // The whole list arrives in one response, so loading is marked finished and no
                // further page is requested.
                mMainAdapter.loadMoreEnd(true);
                stateMain();
            }
        }
    }

    /**
     * Draws two slices, participants and non-participants, in their respective colors. The start
     * angle of -90 puts the first slice at the top of the ring.
     */
    private void setPieView(ActivityTaskStatisticsBean bean) {
        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
        config.setStartAngle(-90)
                .addData(new SimplePieInfo(bean.getStuPartin(), Color.parseColor("#14339b")))
                .addData(new SimplePieInfo(bean.getStuNoPartin(), Color.parseColor("#c6d9ea")))
                .setDuration(1000)
                .setStrokeWidth(14)
                .setDrawText(false)
                .setCanTouch(false)
                .setStrokePaintCap(Paint.Cap.ROUND);
        // A new config is applied on each result, so every reload rebuilds the ring and plays its
        // one-second animation again.
        mIdAnimatedPieView.applyConfig(config);
        mIdAnimatedPieView.start();
    }
}
