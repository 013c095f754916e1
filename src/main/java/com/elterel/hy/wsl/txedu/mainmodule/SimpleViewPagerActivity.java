/*
 * Shows two lists of one module in a ViewPager, with two toolbar labels that both switch pages and
 * mark the current one. initViews picks the module from the intent flags, gives each list its
 * request and row holder, and installs the pager. setListeners hooks up the labels, an add button
 * for teachers and the RxHelper events, and onCreate then fetches both lists. Any update event
 * refetches both lists. The delete events pass through a confirm dialog and a server call before
 * that same refetch.
 */
package com.elterel.hy.wsl.txedu.mainmodule;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.BaseActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.bean.EventUpdateBean;
import com.elterel.hy.wsl.txedu.common.AppData;
import com.elterel.hy.wsl.txedu.bean.TFoodInfo;
import com.elterel.hy.wsl.txedu.bean.THomeWorkInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.mainmodule.food.AddFoodActivity;
import com.elterel.hy.wsl.txedu.mainmodule.food.AllFoodViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.food.TodayFoodViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.homework.HomeWorkViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.leave.AllLeaveViewHolder;
import com.elterel.hy.wsl.txedu.mainmodule.leave.TeacherTodayLeaveViewHolder;
import com.elterel.hy.wsl.txedu.utils.DefaultSubscriber;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.rxjava.RxSchedulers;
import com.elterel.hy.wsl.txedu.view.TRecyclerView;
import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;


/**
 * Two lists side by side, switched by the two toolbar labels or by swiping. The intent flags pick
 * the module: 0 recipes (today's / all; a teacher adds one), 1 the class's leave (today / all), 2
 * homework (today / earlier; a teacher sets one). Rows post their delete, call and update events
 * through the RxHelper keys their holders use.
 */
public class SimpleViewPagerActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tvLeft;
    private TextView tvRight;
    private ViewPager viewPager;
    /**
     * The two pages: index 0 belongs to the left label and 1 to the right. Both are created once
     * in initViews and reused by the pager.
     */
    private final TRecyclerView[] lists = new TRecyclerView[2];
    /**
     * The module chosen by the intent flags: 1 means leave, 2 means homework, and any other value
     * means recipes.
     */
    private int mode;
    /**
     * Read once, when the activity object is created. Every request and role check below uses this
     * copy.
     */
    private final UserInfo userInfo = BellSchApplication.getUserInfo();

    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupToolbar(toolbar);
        // The module travels in the intent flags rather than in an extra, so flags of 0 or 3 both
        // open recipes.
        mode = getIntent().getFlags();
        for (int i = 0; i < lists.length; i++) {
            lists[i] = new TRecyclerView(this);
        }
        String schId = userInfo.getSchserid();
        String classId = userInfo.getClassId();
        // A non-teacher who has a child session sees the child's class rather than the account's
        // own.
        if (!"T".equals(userInfo.getUserType()) && AppData.ChildSession != null) {
            classId = AppData.ChildSession.getClassId();
        }
        if (mode == 1) {
            tvLeft.setText("今日请假");
            tvRight.setText("全部请假");
            lists[0].setParam("key_all", buildListRequest("leavetoday", userInfo.getUserId(), schId, classId, "%1$d"))
                    .setView(TeacherTodayLeaveViewHolder.class);
            // The all-leave list is unpaged and asks for page "1" literally, while the other lists
            // pass the "%1$d" placeholder.
            lists[1].setNoPage(true);
            lists[1].setParam("key_all", buildListRequest("leaveall", userInfo.getUserId(), schId, classId, "1"))
                    .setView(AllLeaveViewHolder.class);
        } else if (mode == 2) {
            tvLeft.setText("今日作业");
            tvRight.setText("历史作业");
            lists[0].setParam("key_all", buildListRequest("homeworktoday", userInfo.getUserId(), schId, classId, "%1$d"))
                    .setView(HomeWorkViewHolder.class);
            lists[1].setParam("key_all", buildListRequest("homeworkhistory", userInfo.getUserId(), schId, classId, "%1$d"))
                    .setView(HomeWorkViewHolder.class);
        } else {
            tvLeft.setText("今日食谱");
            tvRight.setText("全部食谱");
            lists[0].setParam("key_all", buildListRequest("foodtoday", userInfo.getUserId(), schId, classId, "%1$d"))
                    .setView(TodayFoodViewHolder.class);
            lists[1].setParam("key_all", buildListRequest("foodall", userInfo.getUserId(), schId, classId, "%1$d"))
                    .setView(AllFoodViewHolder.class);
        }
        // The adapter hands out the same two list views every time, adding and removing them
        // instead of recreating them, so a removed page returns as the same instance.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return lists.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are matched by identity, because instantiateItem returns the view itself
                // as the page's key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(lists[position]);
                return lists[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Page 0 is shown first, so the left label starts out selected.
        setTabSelected(true);
    }

    public void setListeners() {
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // Swipes update the labels here, while label taps move the pager in onClick, so the two
        // stay in step.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTabSelected(position == 0);
            }
        });
        // A teacher adds recipes and homework from the toolbar's menu button.
        if ("T".equals(userInfo.getUserType()) && mode != 1) {
            TextView add = new TextView(this);
            add.setText("添加");
            add.setTextColor(ContextCompat.getColor(this, R.color.white));
            add.setPadding(30, 0, 30, 0);
            toolbar.addView(add, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
            add.setOnClickListener(v -> openAdd());
        }
        // Both update events refetch both lists, whichever one changed.
        rxHelper.register("update", o -> fetchAll());
        rxHelper.register("update_item", o -> fetchAll());
        // These casts expect the rows to post an EventUpdateBean. The bean inside it decides the
        // handler in confirmDelete.
        rxHelper.register("delete_food", o -> confirmDelete((EventUpdateBean) o));
        rxHelper.register("delete_home_work", o -> confirmDelete((EventUpdateBean) o));
        // The phone event's payload goes straight to callPhone, which handles null and empty
        // values itself.
        rxHelper.register("key_call_phone", this::callPhone);
    }

    private void setTabSelected(boolean isLeft) {
        // true selects the left label. The selected label gets navigationBar text on its _ed
        // background, and the other gets white text on the plain background.
        tvLeft.setTextColor(ContextCompat.getColor(this, isLeft ? R.color.navigationBar : R.color.white));
        tvLeft.setBackgroundResource(isLeft ? R.drawable.bg_administration_top_right_ed : R.drawable.bg_administration_top_right);
        tvRight.setTextColor(ContextCompat.getColor(this, isLeft ? R.color.white : R.color.navigationBar));
        tvRight.setBackgroundResource(isLeft ? R.drawable.bg_administration_top_left : R.drawable.bg_administration_top_left_ed);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the left label selects page 1.
        viewPager.setCurrentItem(v == tvLeft ? 0 : 1);
    }

    private void fetchAll() {
        for (TRecyclerView list : lists) {
            // Refetches both pages, not just the one on screen.
            list.reFetch();
        }
    }

    private void openAdd() {
        Intent intent;
        // Homework is added on the send screen, opened with flags 4 and the teacher's code name,
        // or a fixed fallback text when the name is empty. Recipes open the recipe add screen
        // instead.
        if (mode == 2) {
            intent = new Intent(this, AllSendPicActivity.class);
            intent.setFlags(4);
            intent.putExtra("TEACHERCODE", TextUtils.isEmpty(userInfo.getCodeName()) ? "其它" : userInfo.getCodeName());
        } else {
            intent = new Intent(this, AddFoodActivity.class);
            // The add screen reads the module's address; this module has none of its own.
            intent.putExtra("APIURL", "");
        }
        startActivity(intent);
    }

    private void callPhone(Object phone) {
        // A null or empty number shows a toast instead of opening the dialer.
        if (phone == null || TextUtils.isEmpty(phone.toString())) {
            showToast("未留电话号码");
            return;
        }
        // ACTION_DIAL only fills in the dialer; the user still places the call. The payload's
        // toString is used as the number, giving for example tel:123.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private void confirmDelete(EventUpdateBean event) {
        // A confirm/cancel dialog showing the delete notice. Nothing is deleted unless confirm is
        // pressed.
        BaseConfirmCancelDialogFragment instance = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_tv);
        instance.setViewListener(view -> ((TextView) view.findViewById(R.id.tv)).setText(getString(R.string.delete_notify)));
        instance.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
            @Override
            public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment dialog) {
                dialog.dismiss();
                // The row's bean picks the handler and the id: a recipe uses foodHandler.ashx with
                // serid, and homework uses its own handler with ID. Any other bean only closes the
                // dialog.
                Object item = event.getBean();
                if (item instanceof TFoodInfo) {
                    delete("foodHandler.ashx", ((TFoodInfo) item).serid);
                } else if (item instanceof THomeWorkInfo) {
                    delete("homework/HomeworkHandler.ashx", ((THomeWorkInfo) item).ID);
                }
            }
        });
        instance.show(getSupportFragmentManager(), "");
    }

    private void delete(String handler, String serId) {
        addSubscription(apiService.post(handler, RequestEncoder.encode(buildDelete(serId, userInfo.getUserId())))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new DefaultSubscriber<String>(this) {
                    @Override
                    public void onNext(String result) {
                        // DefaultSubscriber's own handling runs first, in both callbacks.
                        super.onNext(result);
                        // Success means the answer equals SUCCESS_FLAG after trimming whitespace.
                        // Both lists are then refetched so the deleted row disappears.
                        if (AppConstants.SUCCESS_FLAG.equals(result.trim())) {
                            showToast("删除成功");
                            fetchAll();
                        } else {
                            showToast(getString(R.string.delete_error));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed call shows the network error toast and leaves the lists as they
                        // were.
                        showToast(getString(R.string.exception_network_connection));
                    }
                }));
    }

    /**
     * The lists' request (RequestBuilder has no builder for them yet): the action names the list,
     * page is "%1$d" where the rows' getPageAt formats the page number in.
     */
    private static String buildListRequest(String action, String userId, String schId, String classId, String page) {
        // Every list sends the same four fields; only the action and the page differ between them.
        return RequestBuilder.of(action, "userid", userId, "schserid", schId, "classid", classId, "page", page);
    }

    private static String buildDelete(String serId, String userId) {
        // A delete names the row by serId and the acting user.
        return RequestBuilder.of("delete", "serid", serId, "userid", userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before initViews looks them up. initViews must set lists and mode
        // before setListeners and fetchAll use them, and the fetch comes last so that each list
        // already has its request.
        setContentView(R.layout.activity_viewpager);
        initViews();
        setListeners();
        fetchAll();
    }
}
