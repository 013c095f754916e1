/*
 * Shows a month calendar pager above a list of work entries for the chosen day, and keeps both
 * filled from the same query endpoint. loadCalendarMarks (type "1") marks the days that have
 * entries, and loadWorkList (type "3") fills the list below. Both go through requestWork on the io
 * scheduler, parse the "post" array with Gson, and deliver results on the main thread. Page swipes
 * and cell taps change selectedDate and trigger new requests, with pendingSelectDate carrying a
 * tapped adjacent-month day across a page turn. Tapping an unread row sends a mark-read request,
 * whose "True" reply reloads the list for selectedDate.
 */
package com.elterel.hy.wsl.txedu.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.b.a.a;
import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.CustomDate;
import com.elterel.hy.wsl.txedu.bean.SetWorkBean;
import com.elterel.hy.wsl.txedu.bean.SetWorkContentBean;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.utils.DateUtils;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.ToastUtils;
import com.elterel.hy.wsl.txedu.utils.recycler.DividerDecoration;
import com.elterel.hy.wsl.txedu.utils.recycler.ItemClickTouchListener;
import com.elterel.hy.wsl.txedu.view.calendar.CalendarView;
import com.elterel.hy.wsl.txedu.view.calendar.MonthPager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SetWorkActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.vp_calendar)
    MonthPager vpCalendar;
    @BindView(R.id.cdl)
    CoordinatorLayout cdl;
    @BindView(R.id.rcv)
    RecyclerView rcv;
    private CalendarViewPagerAdapter<CalendarView> pagerAdapter;
    private CalendarView[] calendarViews;
    private SetWorkDateAdapter workDateAdapter;
    /**
     * Snapshot of the adapter's views taken on each page change; indexed by pager position modulo
     * its length.
     */
    private CalendarView[] currentViews;
    private CalendarView.OnCellCallBack cellCallBack;
    /**
     * Day tapped in the previous or next month's overflow cells; it is held until the page turn
     * lands and is then selected instead of day 1.
     */
    private CustomDate pendingSelectDate;
    /**
     * Date whose list was last requested; reloadIfMarkedRead reloads for it, and loadCalendarMarks
     * only requests today's list while it is still null.
     */
    private CustomDate selectedDate;
    /**
     * Current pager position, used to step one page back or forward when an adjacent-month day is
     * tapped.
     */
    private int currentPageIndex = MonthPager.CURRENT_DAY_INDEX;

    private static int collapsedOffset;
    private static int bottomOffset;
    /**
     * Read once when the activity is constructed; its user id and school id go into every request
     * this class sends.
     */
    private UserInfo userInfo = BellSchApplication.getUserInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    /**
     * Sets up the toolbar, calendar and list, then requests marks for the current month.
     * initCalendar must run before loadCalendarMarks, because the marks response reads
     * pagerAdapter.getViews().
     */
    public void initViews() {
        setupToolbar(toolbar);
        tvTitle.setText("工作安排");
        initCalendar();
        bottomOffset = vpCalendar.getBottom();
        collapsedOffset = bottomOffset - vpCalendar.getWholeMovableDistance();
        rcv.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        rcv.addItemDecoration(new DividerDecoration(this, 1));
        rcv.addOnItemTouchListener(new ItemClickTouchListener(rcv) {
            @Override
            public void OnItemClickListener(RecyclerView.ViewHolder vh) {
                // The size check skips the placeholder row the adapter shows for an empty list, so
                // tapping it does nothing.
                if (null != workDateAdapter && workDateAdapter.getItems().size() > 0) {
                    SetWorkContentBean contentBean = workDateAdapter.getItems().get(vh.getAdapterPosition());
                    // A readtype of "0" marks an unread entry, so the mark-read request is sent
                    // before the detail screen opens.
                    if ("0".equals(contentBean.getReadtype())) {
                        markRead(contentBean.getSerID());
                    }
                    Intent intent = new Intent(SetWorkActivity.this, SetWorkDetailActivity.class);
                    // The entry travels as Gson JSON under EXTRA_DATA, and SetWorkDetailActivity
                    // parses it back into a SetWorkContentBean.
                    intent.putExtra(AppConstants.EXTRA_DATA, gson.toJson(contentBean));
                    startActivity(intent);
                }
            }
        });
        // First marks request, for the current year and month, with today's formatted day as the
        // day argument.
        loadCalendarMarks("1", String.valueOf(DateUtils.getCurrentYear()), DateUtils.getCurrentMonth(), DateUtils.formatDay(System.currentTimeMillis()));
    }

    public void initListeners() {
        vpCalendar.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Alpha is sqrt(1 - |position|): the centred page (0) is fully opaque, a page half
                // off screen (0.5) gets about 0.71, and one fully off (1) gets 0.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        vpCalendar.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored so that later adjacent-month taps can move relative to this page.
                SetWorkActivity.this.currentPageIndex = position;
                currentViews = pagerAdapter.getViews();
                // 视图可能尚未创建
                if (currentViews[position % currentViews.length] != null) {
                    CustomDate selectDate = currentViews[position % currentViews.length].getmShowDate();
                    // The day is left empty, so this request covers the whole month shown on the
                    // new page.
                    loadCalendarMarks("1", String.valueOf(selectDate.getYear()), selectDate.getMonthStr(), "");
                    // A pending date comes from an overflow-cell tap; it is consumed here and
                    // cleared so that a later plain swipe falls back to day 1.
                    if (pendingSelectDate != null) {
                        currentViews[position % currentViews.length].setSelect(pendingSelectDate);
                        pendingSelectDate = null;
                    } else {
                        // Without a pending date, the first day of the newly shown month becomes
                        // the selection and its list is loaded.
                        selectDate.setDay(1);
                        selectedDate = selectDate;
                        loadWorkList("3", String.valueOf(selectedDate.getYear()), selectedDate.getMonthStr(), selectedDate.toEditString());
                        currentViews[position % currentViews.length].setSelect(selectDate);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initCalendar() {
        cellCallBack = new CalendarView.OnCellCallBack() {
            @Override
            public void changeDate(CustomDate date) {

            }

            @Override
            public void clickDate(CustomDate date) {
                // Stores the selection first, because reloadIfMarkedRead later reloads the list for
                // selectedDate.
                mTvDate.setText(DateUtils.formatDate(date));
                selectedDate = date;
                loadWorkList("3", String.valueOf(date.getYear()), date.getMonthStr(), date.toEditString());
            }

            @Override
            public void clickDatePosition(CustomDate date, CalendarView.State clickState) {
                // Cleared for any other state, so a stale pending date is never applied on a later
                // swipe.
                pendingSelectDate = (clickState == CalendarView.State.PAST_MONTH_DAY
                        || clickState == CalendarView.State.NEXT_MONTH_DAY) ? date : null;
                switch (clickState) {
                    case PAST_MONTH_DAY:
                        // Changing the page fires onPageSelected, which selects pendingSelectDate
                        // on the new month's view.
                        vpCalendar.setCurrentItem(currentPageIndex - 1);
                        break;
                    case NEXT_MONTH_DAY:
                        vpCalendar.setCurrentItem(currentPageIndex + 1);

                        break;
                }
            }

            @Override
            public void clickPosition(int position) {
                // Forwards the tapped cell index to the pager.
                vpCalendar.setSelectedIndex(position);
            }

            @Override
            public void init(CustomDate customDate) {
                // Called by the calendar view with its starting date; this loads the list for that
                // date.
                selectedDate = customDate;
                loadWorkList("3", String.valueOf(customDate.getYear()), customDate.getMonthStr(), customDate.toEditString());
            }

            @Override
            public void onMesureCellHeight(int cellHeight) {

            }
        };
        // Three views are created and reused across pager positions; onPageSelected addresses them
        // by position modulo 3.
        calendarViews = new CalendarView[3];
        for (int i = 0; i < 3; i++) {
            calendarViews[i] = new CalendarView(this, 0, cellCallBack);
        }
        pagerAdapter = new CalendarViewPagerAdapter<>(calendarViews);
        vpCalendar.setAdapter(pagerAdapter);
        // Starts on the same index that currentPageIndex defaults to, so the two agree before the
        // first page change.
        vpCalendar.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);

    }

    /**
     * 加载和更新日历标注
     */
    private void loadCalendarMarks(String type, String year, String month, String day) {
        // Type "1" asks for the dates that have entries; the Gson step runs on the io scheduler
        // set by requestWork.
        Subscription sub = requestWork(type, year, month, day)
                .map(s -> s)
                .map(new Func1<String, List<SetWorkBean>>() {
                    @Override
                    public List<SetWorkBean> call(String s) {
                        a.a("queryDate    " + s);
                        JSONObject jsonObject;
                        JSONArray jsonArray;
                        List<SetWorkBean> mlist = new ArrayList<>();
                        try {
                            jsonObject = new JSONObject(s);
                            // A JSONException here, such as a missing "post" key, is logged and
                            // yields an empty list, so no days are marked.
                            jsonArray = jsonObject.getJSONArray("post");
                            mlist = gson.fromJson(jsonArray.toString(), new TypeToken<List<SetWorkBean>>() {
                            }.getType());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return mlist;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<SetWorkBean>>(this) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.show(SetWorkActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onNext(List<SetWorkBean> setWorkBeen) {
                        super.onNext(setWorkBeen);
                        if (setWorkBeen.size() > 0) {
                            // The first entry's datetime, split on "-", decides the year and
                            // month; every entry is then placed on the view showing that month.
                            String[] strs = setWorkBeen.get(0).getDatetime().split("-");
                            for (int i = 0; i < pagerAdapter.getViews().length; i++) {
                                CustomDate showDate = pagerAdapter.getViews()[i].getmShowDate();
                                // Only views whose shown year and month match receive the marks,
                                // so a response for a month that has scrolled out of the three
                                // views is dropped.
                                if (showDate.getYear() == Integer.valueOf(strs[0])
                                        && showDate.getMonth() == Integer.valueOf(strs[1])) {
                                    List<CustomDate> mlist = new ArrayList<>();
                                    for (int j = 0; j < setWorkBeen.size(); j++) {
                                        String[] strs2 = setWorkBeen.get(j).getDatetime().split("-");
                                        // Year, month and day come from the first three "-" pieces
                                        // of each entry's datetime.
                                        CustomDate customDate = new CustomDate(Integer.valueOf(strs2[0]), Integer.valueOf(strs2[1]), Integer.valueOf(strs2[2]));
                                        mlist.add(customDate);
                                    }
                                    pagerAdapter.getViews()[i].setHasDataDate(mlist);
                                }
                            }

                        }
                        // Runs only until selectedDate is set, so today's list is requested once,
                        // after the first marks response, if no callback has selected a date yet.
                        if (selectedDate == null) {
                            selectedDate = new CustomDate();
                            loadWorkList("3", String.valueOf(DateUtils.getCurrentYear()), DateUtils.getCurrentMonth(), DateUtils.formatDay(System.currentTimeMillis()));
                        }
                    }
                });
        subscriptions.add(sub);
    }

    private void handleError(Throwable e) {
        // Only HTTP errors show the server-error toast; any other error passed here produces no
        // message.
        if (e instanceof HttpException) {
            String msg = getString(R.string.server_error);
            ToastUtils.show(this, msg);
        }
    }

    /**
     * 加载日历下方待办列表
     */
    private void loadWorkList(String type, String year, String month, String day) {
        // Type "3" asks for the entries of one day, passed as CustomDate.toEditString().
        Subscription sub = requestWork(type, year, month, day)
                .map(s -> s)
                .map(new Func1<String, List<SetWorkContentBean>>() {
                    @Override
                    public List<SetWorkContentBean> call(String s) {
                        a.a("queryData    " + s);
                        JSONObject jsonObject;
                        JSONArray jsonArray;
                        List<SetWorkContentBean> mlist = new ArrayList<>();
                        try {
                            jsonObject = new JSONObject(s);
                            jsonArray = jsonObject.getJSONArray("post");
                            mlist = gson.fromJson(jsonArray.toString(), new TypeToken<List<SetWorkContentBean>>() {
                            }.getType());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return mlist;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultSubscriber<List<SetWorkContentBean>>(this) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.show(SetWorkActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onNext(List<SetWorkContentBean> workBeen) {
                        super.onNext(workBeen);
                        // The first response creates and attaches the adapter with that list;
                        // later responses replace its items in place.
                        if (workDateAdapter == null) {
                            workDateAdapter = new SetWorkDateAdapter(workBeen);
                            rcv.setAdapter(workDateAdapter);
                        } else {
                            workDateAdapter.updateItems(workBeen);
                        }
                    }
                });
        subscriptions.add(sub);
    }

    /**
     * 发起工作安排查询请求
     */
    private Observable<String> requestWork(String type, String year, String month, String day) {
        // The request body holds the user id, type, year, month, school id and day, encoded by
        // RequestEncoder and posted to URL_WORK; subscribeOn puts the network call and the
        // callers' map steps on the io scheduler.
        return apiService.request(AppConstants.URL_WORK, RequestEncoder.encode(
                RequestBuilder.buildWorkQuery(userInfo.getUserId(),
                        type,
                        year,
                        month,
                        userInfo.getSchserid(),
                        day))).subscribeOn(Schedulers.io());
    }

    /**
     * Sends the mark-read request for one entry. There is no observeOn, so reloadIfMarkedRead is
     * called on the io scheduler.
     */
    private void markRead(String id) {
        // Uses the same URL_WORK endpoint, with a body from buildMarkRead holding the school id,
        // entry id and user id.
        Subscription sub = apiService.request(AppConstants.URL_WORK, RequestEncoder.encode(
                RequestBuilder.buildMarkRead(userInfo.getSchserid(), id, userInfo.getUserId())))
                .subscribeOn(Schedulers.io())
                .subscribe(this::reloadIfMarkedRead, this::handleError);
        subscriptions.add(sub);
    }

    /**
     * 处理结果
     */
    final void reloadIfMarkedRead(String json) {
        // Only the exact reply "True" triggers a reload; any other reply is ignored.
        if ("True".equals(json)) {
            loadWorkList("3", String.valueOf(selectedDate.getYear()), selectedDate.getMonthStr(), selectedDate.toEditString());
        }
    }
}
