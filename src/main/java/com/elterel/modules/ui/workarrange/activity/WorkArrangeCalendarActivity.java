/*
 * Shows one month of work plans on a calendar, with the selected day's plans listed below it. The
 * calendar's date listener drives loading: when the month changes it calls refresh, and the
 * presenter answers through showContent. showContent spreads each plan over the days that DateUtil
 * returns for that month into mPlanMap, keyed by yyyy-MM-dd. That map feeds both the calendar dots
 * and the list. The edit, add and list screens all start with request code 200, and an OK result
 * reloads the month and the reminder list. Deleting a plan removes its id from every day, cancels
 * its alarm and redraws the dots.
 */
package com.elterel.modules.ui.workarrange.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elterel.modules.R;
import com.elterel.modules.base.BaseActivity;
import com.elterel.modules.base.contract.workarrange.WorkArrangeCalendarContract;
import com.elterel.modules.model.bean.AlarmBean;
import com.elterel.modules.model.bean.WorkPlanBean;
import com.elterel.modules.presenter.workarrange.WorkArrangeCalendarPresenter;
import com.elterel.modules.ui.workarrange.WorkArrangePainter;
import com.elterel.modules.ui.workarrange.WorkPlanComparator;
import com.elterel.modules.ui.workarrange.adapter.WorkArrangeCalendarAdapter;
import com.elterel.modules.util.AlarmTimerUtil;
import com.elterel.modules.util.DateUtil;
import com.elterel.modules.util.MyUtil;
import com.elterel.modules.util.ToastUtil;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.necer.calendar.EmuiCalendar;
import com.necer.entity.NDate;
import com.necer.listener.OnCalendarChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * Acts as the contract's view for the presenter and as the click listener for the header's add
 * icon.
 */
public class WorkArrangeCalendarActivity extends BaseActivity<WorkArrangeCalendarPresenter> implements WorkArrangeCalendarContract.View, View.OnClickListener {


    private EmuiCalendar mIdEmuiCalendar;
    private RecyclerView mIdRvList;
    private WorkArrangeCalendarAdapter mMainAdapter;
    private View notDataView;
    private View errorView;
    private View notNetView;

    private TimePickerView mTimePicker;
    private TextView mIdTxtTimeDistance;
    private ImageView mIdImgAdd;
    /**
     * Selected day as yyyy-MM-dd, the format of LocalDate.toString. It is used as the key into
     * mPlanMap and handed to the publish screen and the title date picker.
     */
    private String mSelectDate;

    /**
     * Maps a day string to the plans shown on that day. A plan spanning several days appears in
     * several lists: the original bean on its first day and deep copies with their own curDate on
     * the rest.
     */
    private HashMap<String, List<WorkPlanBean>> mPlanMap = new HashMap<>();
    private SimpleDateFormat mSdf;
    /**
     * yyyy-MM of the month last requested. It starts empty, so the first date callback always
     * counts as a month change and triggers a load.
     */
    private String mCurYearMonth = "";
    /**
     * Set only in the date listener; showContent reads it to bound the month, so it relies on a
     * date callback having run first.
     */
    private LocalDate mLocalDate;


    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, WorkArrangeCalendarActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.leu_activity_work_arrange_calendar;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initEventAndData() {
        initView();
        setTitleBar();
        setEnableTitleClick(true);
        initRvList();
        initTimePicker();
        // Reminder data is requested once here; month plans are loaded later by refresh when the
        // date listener sees a new month.
        mPresenter.getWorkPlanRemindList();

    }





    @Override
    public void showContent(List<WorkPlanBean> mainList) {
        // The map is rebuilt from scratch, so a reply with a null list leaves no dots and an empty
        // list.
        mPlanMap.clear();
        if (mainList != null) {
            for (WorkPlanBean item : mainList) {
                // substring(0, 10) keeps the yyyy-MM-dd part of the start and end, for example
                // "2019-04-02 08:00" becomes "2019-04-02". The last two arguments are the first
                // and last day of mLocalDate's month.
                List<String> dates = DateUtil.getMonthBetweenDates(item.getStartDate().substring(0, 10), item.getEndDate().substring(0, 10), mLocalDate.dayOfMonth().withMinimumValue().toDate(), mLocalDate.dayOfMonth().withMaximumValue().toDate());
                for (int j = 0; j < dates.size(); j++) {
                    String date = dates.get(j);
                    // The first day reuses the bean and later days get deep copies, because each
                    // entry needs its own curDate. With one shared object, every day would show
                    // the last date set.
                    if (j == 0) {
                        item.setCurDate(date);
                        if (mPlanMap.containsKey(date)) {
                            mPlanMap.get(date).add(item);
                        } else {
                            List<WorkPlanBean> list = new ArrayList<>();
                            list.add(item);
                            mPlanMap.put(date, list);
                        }
                    } else {
                        WorkPlanBean newItem = MyUtil.deepCopy(item);
                        newItem.setCurDate(date);
                        if (mPlanMap.containsKey(date)) {
                            mPlanMap.get(date).add(newItem);
                        } else {
                            List<WorkPlanBean> list = new ArrayList<>();
                            list.add(newItem);
                            mPlanMap.put(date, list);
                        }
                    }
                }
            }

            //▼▼▼▼【排序】▼▼▼▼
            Collection<List<WorkPlanBean>> lists = mPlanMap.values();
            WorkPlanComparator mComparator = new WorkPlanComparator();
            // Each day's list is sorted separately with WorkPlanComparator once all plans have
            // been placed.
            for (List<WorkPlanBean> list : lists) {
                Collections.sort(list, mComparator);
            }
        }

        Set<String> keys = mPlanMap.keySet();
        // A dot is drawn on every date that has at least one plan.
        mIdEmuiCalendar.setPointList(new ArrayList<>(keys));

        // After a reload, the list shows the selected day's plans if it has any, otherwise the
        // empty state.
        if (mPlanMap.containsKey(mSelectDate)) {
            mMainAdapter.setNewData(mPlanMap.get(mSelectDate));
            stateMain();
        } else {
            stateEmpty();
        }

    }

    @Override
    public void onDeleteSuccess(int planId, int position) {
        // Removes every entry with planId across all days, since a multi-day plan sits in several
        // lists as copies sharing one id. A day left with no plans is dropped, so its dot
        // disappears.
        for (Iterator<Map.Entry<String, List<WorkPlanBean>>> it = mPlanMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, List<WorkPlanBean>> next = it.next();
            List<WorkPlanBean> list = next.getValue();
            for (Iterator<WorkPlanBean> iterator = list.iterator(); iterator.hasNext(); ) {
                WorkPlanBean item2 = iterator.next();
                if (planId == item2.getId()) {
                    iterator.remove();
                }
            }

            if (list.size() == 0)
                it.remove();
        }

        // position is the data index, so the header count is added to get the adapter row.
        // setNewData handed the adapter the same list held in mPlanMap, which is why the removal
        // above already shrank its data.
        mMainAdapter.notifyItemRemoved(position + mMainAdapter.getHeaderLayoutCount());
        if (mMainAdapter.getData().size() == 0)
            stateEmpty();

        Set<String> keys = mPlanMap.keySet();
        mIdEmuiCalendar.setPointList(new ArrayList<>(keys));
        //删除计时
        AlarmTimerUtil.cancelAlarmTimer(mActivity, planId);
        ToastUtil.show("删除成功");

    }

    @Override
    public void onSetReminds(List<AlarmBean> alarmBeans) {
        //设置下次提醒计时
        if (alarmBeans != null && alarmBeans.size() > 0) {
            // A null or empty list schedules nothing and leaves existing alarms untouched.
            AlarmTimerUtil.setAllAlarmTimer(mActivity, alarmBeans);
        }
    }

    private void initView() {
        // mIdTitlebar is a field inherited from the base activity.
        mIdTitlebar = (BGATitleBar) findViewById(R.id.id_titlebar);
        mIdEmuiCalendar = (EmuiCalendar) findViewById(R.id.id_emui_calendar);
        mIdRvList = (RecyclerView) findViewById(R.id.id_rv_list);

        WorkArrangePainter painter = new WorkArrangePainter(this);
        mIdEmuiCalendar.setPainter(painter);
        mIdEmuiCalendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarStateChanged(boolean b) {

            }

            @Override
            public void onCalendarDateChanged(NDate nDate, boolean b) {
                mLocalDate = nDate.localDate;
                mSelectDate = nDate.localDate.toString();
                String curYearMonth = nDate.localDate.toString("yyyy-MM");
                // Compares months, not days, so moving within a month does not reload. Moving to a
                // new month reloads it and sets the title to yyyy.MM.
                boolean monthChanged = !TextUtils.equals(curYearMonth, mCurYearMonth);
                if (monthChanged) {
                    mCurYearMonth = curYearMonth;
                    refresh();

                    mIdTitlebar.setTitleText(nDate.localDate.toString("yyyy.MM"));
                }

                // Counts days from today to the picked day. For example, three days ago gives -3
                // and the text "3天前  周" followed by the weekday. Joda's getDayOfWeek runs from 1
                // for Monday to 7 for Sunday before MyUtil.number2ZH converts it.
                int days = Days.daysBetween(new LocalDate(), nDate.localDate).getDays();
                StringBuilder builder = new StringBuilder();
                if (days < 0) {
                    builder.append(Math.abs(days));
                    builder.append("天前  ");
                    builder.append("周");
                } else if (days > 0) {
                    builder.append(Math.abs(days));
                    builder.append("天后  ");
                    builder.append("周");
                } else {
                    builder.append("今天" + "  ");
                    builder.append("周");
                }
                builder.append(MyUtil.number2ZH(nDate.localDate.getDayOfWeek()));
                mIdTxtTimeDistance.setText(builder);

                // On a month change the list is cleared, because mPlanMap still holds the previous
                // month until showContent arrives.
                if (monthChanged) {
                    mMainAdapter.setNewData(null);
                } else if (mPlanMap.containsKey(mSelectDate)) {
                    mMainAdapter.setNewData(mPlanMap.get(mSelectDate));
                } else {
                    stateEmpty();
                }
            }
        });

        // An optional "startDate" extra opens the calendar on that day; only its first 10
        // characters (yyyy-MM-dd) are used.
        String startDate = getIntent().getStringExtra("startDate");
        if (!TextUtils.isEmpty(startDate)) {
            startDate = startDate.substring(0, 10);
            mIdEmuiCalendar.setInitializeDate(startDate);
        }

        //▲▲▲▲【没数据】▲▲▲▲
        notDataView = getLayoutInflater().inflate(
                R.layout.leu_state_empty_view, (ViewGroup) mIdRvList.getParent(), false);
        TextView tvName = (TextView) notDataView.findViewById(R.id.id_txt_name);
        tvName.setText("暂无安排");
        // Tapping the empty, error or no-network view reloads the current month.
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        //▲▲▲▲【网络有误】▲▲▲▲
        errorView = getLayoutInflater().inflate(
                R.layout.leu_state_error_view, (ViewGroup) mIdRvList.getParent(), false);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });


        //▲▲▲▲【网络无法连接】▲▲▲▲
        notNetView = getLayoutInflater().inflate(
                R.layout.leu_state_no_network_view, (ViewGroup) mIdRvList.getParent(), false);
        notNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });

    }


    private void initRvList() {
        mMainAdapter = new WorkArrangeCalendarAdapter();
        // Keeps the header, with its date text and add icon, visible while an empty or loading
        // view is shown.
        mMainAdapter.setHeaderAndEmpty(true);
        mMainAdapter.addHeaderView(getHeaderView());

        mMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // position excludes the header, so it indexes the adapter's data directly.
                final WorkPlanBean entity = mMainAdapter.getItem(position);
                int viewId = view.getId();
                if (viewId == R.id.id_txt_edit) {
                    Intent intent = new Intent(mActivity, WorkArrangePublishActivity.class);
                    intent.putExtra("work_arrange_bean", (Parcelable) entity);
                    // The edited bean is passed as a Parcelable; code 200 makes onActivityResult
                    // reload on return.
                    mActivity.startActivityForResult(intent, 200); //该页面固定code
                } else if (viewId == R.id.id_txt_delete) {
                    new MaterialDialog.Builder(mActivity)
                            .content(R.string.leu_dialog_delect)
                            .positiveText(R.string.leu_dialog_agree)
                            .negativeText(R.string.leu_dialog_disagree)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // position is passed through the presenter so onDeleteSuccess
                                    // can notify the right row.
                                    mPresenter.deleteWorkPlanById(entity.getId(), position);
                                }
                            })
                            .show();
                }
            }
        });
        mIdRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With no item animator, removals and data swaps redraw without animation.
        mIdRvList.setItemAnimator(null);
        mIdRvList.setAdapter(mMainAdapter);
    }

    private View getHeaderView() {
        View header = getLayoutInflater().inflate(R.layout.leu_header_work_arrange_calendar, (ViewGroup) mIdRvList.getParent(), false);
        mIdTxtTimeDistance = (TextView) header.findViewById(R.id.id_txt_time_distance);
        mIdImgAdd = (ImageView) header.findViewById(R.id.id_img_add);
        mIdImgAdd.setOnClickListener(this);

        return header;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_img_add) {
            Intent intent = new Intent(mActivity, WorkArrangePublishActivity.class);
            // A new plan starts on the currently selected day.
            intent.putExtra("work_arrange_date", mSelectDate);
            mActivity.startActivityForResult(intent, 200); //该页面固定code
        }
    }

    //▲▲▲▲【修改成功，刷新数据】▲▲▲▲
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child screen started with code 200 that returns OK triggers a reload of the month
        // and the reminders.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            refresh();
            mPresenter.getWorkPlanRemindList();
        }
    }

    /**
     * Shows the loading view, then asks for the month in mCurYearMonth. The answer comes back
     * through showContent or one of the state methods.
     */
    private void refresh() {
        stateLoading();
        mPresenter.getWorkPlanData(mCurYearMonth);
    }

    @Override
    protected void clickTitleCtv() {
        Calendar calendar = Calendar.getInstance();
        Date dateNow = null;
        try {
            // mSdf is built in initTimePicker with yyyy-MM-dd, the same format as mSelectDate, so
            // the picker opens on the selected day.
            dateNow = mSdf.parse(mSelectDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(dateNow);
        mTimePicker.setDate(calendar);

        mTimePicker.show();
    }


    private void initTimePicker() {
        mSdf = new SimpleDateFormat("yyyy-MM-dd");
        //时间选择器
        mTimePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked day is turned back into yyyy-MM-dd and the calendar jumps to it.
                String selectDate = mSdf.format(date);
                mIdEmuiCalendar.jumpDate(selectDate);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setSubmitColor(ContextCompat.getColor(this, R.color.leu_colorAccent))
                .setCancelColor(ContextCompat.getColor(this, R.color.leu_colorAccent))
                .build();

    }

    @Override
    protected void clickRightCtv() {
        Intent intent = new Intent(mActivity, WorkArrangeListActivity.class);
        // The list screen also uses code 200, so changes made there reload this month on return.
        mActivity.startActivityForResult(intent, 200); //该页面固定code
    }


    @Override
    public void stateError(int errorCode) {
        mMainAdapter.setEmptyView(errorView);
    }

    @Override
    public void stateEmpty() {
        // Clears the data so the adapter falls back to the no-plans view.
        mMainAdapter.setNewData(null);
        mMainAdapter.setEmptyView(notDataView);
    }

    @Override
    public void stateLoading() {
        // The loading view is inflated again on each call, and load-more stays off because a month
        // loads in one request.
        mMainAdapter.setEmptyView(R.layout.leu_state_loading_view, (ViewGroup) mIdRvList.getParent());
        mMainAdapter.setEnableLoadMore(false);
    }

    @Override
    public void stateMain() {
        // Once data is shown, the no-plans view is set as the fallback in case deletions empty the
        // list.
        mMainAdapter.setEmptyView(notDataView);
    }

    @Override
    public void stateNoNetWork() {
        mMainAdapter.setEmptyView(notNetView);
    }


}
