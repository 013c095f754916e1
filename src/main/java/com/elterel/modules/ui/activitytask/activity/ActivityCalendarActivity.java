/*
 * Shows how many students joined one class activity on the day picked in a month calendar. Intent
 * extras supply the activity, class and school ids, plus the start and end times. initView fills
 * the static labels, attaches ActivityPainter and marks dates on the calendar. Every date
 * selection stores mSelectDate and calls loadData, which sends getActStats to the presenter;
 * pull-to-refresh sends the same request. The answer arrives in showContent, which fills the
 * counts, the percentage, the pie chart and the per-item list.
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
import android.text.TextUtils;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.elterel.modules.R;
import com.elterel.modules.base.StateActivity;
import com.elterel.modules.base.contract.activitytask.ActivityTaskStatisticsContract;
import com.elterel.modules.model.bean.ActivityTaskStatisticsBean;
import com.elterel.modules.presenter.activitytask.ActivityTaskStatisticsPresenter;
import com.elterel.modules.ui.activitytask.ActivityPainter;
import com.elterel.modules.ui.activitytask.adapter.ActivityTaskStatisticsAdapter;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.ToastUtil;
import com.necer.calendar.MonthCalendar;
import com.necer.entity.NDate;
import com.necer.listener.OnMonthSelectListener;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityCalendarActivity extends StateActivity<ActivityTaskStatisticsPresenter, ActivityTaskStatisticsAdapter> implements ActivityTaskStatisticsContract.View {

    private MonthCalendar mIdMonthCalendar;
    private CardView mIdCardViewPie;
    private AnimatedPieView mIdAnimatedPieView;

    private TextView mIdTxtPercent;//参与率
    private TextView mIdTxtPercentSign;

    private TextView mIdTxtSum;//总数

    private TextView mIdTxtPartInSign;//已参与标志位
    private TextView mIdTxtPartIn;//已参与人数

    private TextView mIdTxtPartInUnit;

    private TextView mIdTxtNoPartInSign;//未参与标志位
    private TextView mIdTxtNoPartIn;//未参与人数
    private TextView mIdTxtEndTime;//截止时间

    /**
     * Set only by the calendar listener; loadData and refresh send it as the date to query.
     */
    private String mSelectDate;//选择日期
    /**
     * Starting empty means the first selected date always counts as a month change and replaces
     * the title.
     */
    private String mCurYearMonth = "";//当前显示的年月
    private String mStartTime;
    private String mEndTime;

    private String mSerid;//活动id
    private String mClassid;//班级id
    private String mSchserid;//学校id

    @Override
    protected void initEventAndData() {
        super.initEventAndData();

        Intent intent = getIntent();
        mSerid = intent.getStringExtra("classactivity_serid");
        mClassid = intent.getStringExtra("classactivity_classid");
        mSchserid = intent.getStringExtra("classactivity_schserid");

        mStartTime = intent.getStringExtra("classactivity_starttime");
        mEndTime = intent.getStringExtra("classactivity_endtime");

        // initView needs mStartTime and mEndTime, so the extras must be read first.
        initView();
        setTitleBar();
        initRvList();
    }

    private void initView() {
        // mIdTitlebar, mIdSwipeRefresh, mIdRvList and mMainAdapter are not declared here; this
        // class assigns or uses them as inherited fields.
        mIdTitlebar = findViewById(R.id.id_titlebar);
        mIdAnimatedPieView = findViewById(R.id.id_animatedPieView);
        mIdTxtPercent = findViewById(R.id.id_txt_percent);
        mIdTxtPercentSign = findViewById(R.id.id_txt_percent_sign);
        mIdTxtSum = findViewById(R.id.id_txt_sum);
        mIdTxtPartInSign = findViewById(R.id.id_txt_part_in_sign);
        mIdTxtPartIn = findViewById(R.id.id_txt_part_in);
        mIdTxtPartInUnit = findViewById(R.id.id_txt_part_in_unit);
        mIdTxtNoPartInSign = findViewById(R.id.id_txt_no_part_in_sign);
        mIdTxtNoPartIn = findViewById(R.id.id_txt_no_part_in);
        mIdTxtEndTime = findViewById(R.id.id_txt_end_time);

        mIdCardViewPie = findViewById(R.id.id_cardview_pie);
        mIdMonthCalendar = findViewById(R.id.id_month_calendar);

        mIdTitlebar.setTitleText("查看参与情况");
        mIdTxtPercentSign.setText("参与率");
        mIdTxtPartInSign.setText("已参与");
        mIdTxtNoPartInSign.setText("未参与");
        mIdTxtPartInUnit.setText("人");
        mIdTxtEndTime.setText("活动到" + mEndTime + "截止");


        ActivityPainter painter = new ActivityPainter(this);
        mIdMonthCalendar.setPainter(painter);
        mIdMonthCalendar.setOnMonthSelectListener(new OnMonthSelectListener() {
            @Override
            public void onMonthSelect(NDate date, boolean refresh) {
                // Every selection queries the presenter again, even within the same month. The
                // title changes only when the year-month string differs, so moving between days of
                // one month leaves it alone.
                mSelectDate = date.localDate.toString();
                String newYearMonth = date.localDate.toString("yyyy-MM");
                if (!TextUtils.equals(newYearMonth, mCurYearMonth)) {
                    mCurYearMonth = newYearMonth;
                    mIdTitlebar.setTitleText(date.localDate.toString("yyyy.MM"));
                }
                loadData();
            }
        });

        //获取开始时间，默认到结束时间结束
        String startDate = mStartTime.substring(0, 10);
        // Both times must begin with a 10-character yyyy-MM-dd date. A shorter string throws
        // StringIndexOutOfBoundsException, and a null one throws NullPointerException.
        String endDate = mEndTime.substring(0, 10);

        // The calendar opens at the activity's start date.
        mIdMonthCalendar.setInitializeDate(startDate);
        Date currentDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date, in the same yyyy-MM-dd form, is passed alongside the start and end dates
        // to choose which days get a marker.
        String currentStr = simpleDateFormat.format(currentDate);

        List<String> activityDates = DateUtil.getBetweenDates(startDate, currentStr, startDate, endDate);
        // The result is copied into a new ArrayList before it is handed to setPointList.
        mIdMonthCalendar.setPointList(new ArrayList<>(activityDates));


    }

    @Override
    protected void loadData() {
        super.loadData();
        // The fixed 2 and both times are sent unchanged on every query; only mSelectDate varies.
        mPresenter.getActStats(mSerid, mSchserid, mClassid, 2, mSelectDate, mStartTime, mEndTime);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_activity_calendar;
    }

    private void initRvList() {
        // Pulling down repeats the current date's query through refresh.
        mIdSwipeRefresh.setColorSchemeColors(Color.rgb(47, 223, 189));
        mIdSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

        });

        mMainAdapter = new ActivityTaskStatisticsAdapter(R.layout.leu_item_list_activity_condition, "1");
        mMainAdapter.setHeaderAndEmpty(true);
        // Headers and the empty view show together, and load-more triggers when three items
        // remain.
        mMainAdapter.setPreLoadNumber(3);

        mIdRvList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mIdRvList.setLayoutManager(new LinearLayoutManager(this));

        // With no item animator, setNewData and notifyDataSetChanged redraw rows without change
        // animations.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);

    }

    private void refresh() {
        mIdSwipeRefresh.setRefreshing(true);
        // Load-more is disabled while the refresh runs, and the same request as loadData is sent
        // without calling super.loadData.
        mMainAdapter.setEnableLoadMore(false);

        mPresenter.getActStats(mSerid, mSchserid, mClassid, 2, mSelectDate, mStartTime, mEndTime);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showContent(ActivityTaskStatisticsBean bean) {
        int stuNum, stuPartIn, stuNoPartIn;
        String rate;

        // A null bean means there is no data for the date; the else branch blanks the figures
        // instead of clearing the list.
        if (bean != null) {
            //获取活动统计信息
            stuNum = bean.getStuNum();
            stuPartIn = bean.getStuPartin();
            stuNoPartIn = bean.getStuNoPartin();
            rate = bean.getRate();

            mIdTxtSum.setText(String.valueOf(stuNum));
            mIdTxtPartIn.setText(String.valueOf(stuPartIn));
            mIdTxtNoPartIn.setText(String.valueOf(stuNoPartIn));

            //百分比形式
            NumberFormat instance = NumberFormat.getPercentInstance();
            instance.setMinimumFractionDigits(0);
            // rate must be a numeric string, or parseDouble throws. It is a fraction: 0.756 is
            // formatted as 76% with no decimals, and stripping the sign leaves 76.
            String s = instance.format(Double.parseDouble(rate)).replace("%", "");
            mIdTxtPercent.setText(s);

            //设置饼状图显示
            setPieView(stuPartIn, stuNoPartIn);



            //获取RV数据
            List<ActivityTaskStatisticsBean.ChildBean> list = bean.getChild();
            // A null child list counts as empty and shows the empty state.
            int listSize = (list != null) ? list.size() : 0;
            if (listSize == 0) {
                stateEmpty();
            } else {
                ((ActivityTaskStatisticsAdapter) mMainAdapter).setNewData(list);
                // loadMoreEnd(true) marks the whole list as loaded from this one response.
                mMainAdapter.loadMoreEnd(true);
                stateMain();
            }
        } else {
            //该日期无数据
            ToastUtil.show("该日期无数据");

            //内容显示暂无
            mIdTxtSum.setText("无");
            mIdTxtPartIn.setText("无");
            mIdTxtNoPartIn.setText("无");
            mIdTxtPercent.setText("0");

            //饼状图显示
            setPieView(0,0);

            //参与人数显示0
            List<ActivityTaskStatisticsBean.ChildBean> list = ((ActivityTaskStatisticsAdapter) mMainAdapter).getData();
            for (ActivityTaskStatisticsBean.ChildBean childBean : list) {
                childBean.setNum(0);
            }
            mMainAdapter.notifyDataSetChanged();


        }


    }

    /***
     * 设置饼形图显示，开始角度指向上
     */
    private void setPieView(int stuPartIn,int stuNoPartIn) {
        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
        // Participants are added first, then non-participants. When both are 0, as in the no-data
        // case, neither slice has any size.
        config.setStartAngle(-90)// 设置饼状图起始角度
                .addData(new SimplePieInfo(stuPartIn, Color.parseColor("#14339b")))// 添加数据 ，参数（大小，颜色）
                .addData(new SimplePieInfo(stuNoPartIn, Color.parseColor("#c6d9ea")))
                .setDuration(1000)// 设置动画时间
                .setStrokeWidth(14)//设置边框宽度
                .setDrawText(false)//是否设置绘制文本
                .setCanTouch(false)//是否触摸响应
                .setStrokePaintCap(Paint.Cap.ROUND);
        // A fresh config is applied and the 1000 ms animation is restarted on every result.
        mIdAnimatedPieView.applyConfig(config);
        mIdAnimatedPieView.start();
    }

}
