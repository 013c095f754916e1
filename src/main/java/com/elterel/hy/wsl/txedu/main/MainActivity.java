/*
 * Main screen with three bottom tabs over a ViewPager of presenter-supplied fragments, a toolbar
 * whose title and buttons change per tab, and handlers for events posted on EventBus. onCreate
 * binds the views; loadData then sets up the toolbar, builds the tab array in initStatusBar, runs
 * the presenter's account and push setup, and attaches the pager adapter; startEmergencyActivity
 * wires the click and page listeners; and finally the starting tab is selected. Tab taps and page
 * swipes both go through selectTab and updateTitle, so buttons, title and page stay in step.
 * MessageBean events are filtered by class, mode type and user type, then mapped to a feature
 * screen through AppData.rightList, while Message events refresh the unread badge on the message
 * tab.
 */
package com.elterel.hy.wsl.txedu.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.FragmentActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.application.di.component.AppComponent;
import com.elterel.hy.wsl.txedu.application.di.component.DaggerActivityComponent;
import com.elterel.hy.wsl.txedu.application.di.module.ActivityModule;
import com.elterel.hy.wsl.txedu.bean.LoginOutBean;
import com.elterel.hy.wsl.txedu.bean.MessageBean;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.info.RightInfo;
import com.elterel.hy.wsl.txedu.info.StuInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.mainmodule.IncludeWebActivity;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleTrvActivity;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleViewPagerActivity;
import com.elterel.hy.wsl.txedu.mainmodule.checkwork.StuCheckWorkActivity;
import com.elterel.hy.wsl.txedu.mainmodule.checkwork.TeacherCheckWorkActivity;
import com.elterel.hy.wsl.txedu.mainmodule.classwork.ClassWorkActivity;
import com.elterel.hy.wsl.txedu.mainmodule.course.ModuleItemDetailActivity;
import com.elterel.hy.wsl.txedu.mainmodule.growth.GrowthRecordActivity;
import com.elterel.hy.wsl.txedu.mainmodule.health.HealthMainActivity;
import com.elterel.hy.wsl.txedu.mainmodule.leave.ParentLeaveActivity;
import com.elterel.hy.wsl.txedu.mainmodule.student.ClassStuActivity;
import com.elterel.hy.wsl.txedu.me.AboutMeActivity;
import com.elterel.hy.wsl.txedu.media.SelectVideoActivity;
import com.elterel.hy.wsl.txedu.media.VideoRecorderActivity;
import com.elterel.hy.wsl.txedu.member.MemberActivity;
import com.elterel.hy.wsl.txedu.mvp.BaseMVPActivity;
import com.elterel.hy.wsl.txedu.utils.ActivityUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.view.WXBottomTabButton;
import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter is read from onCreate onward, so initPresenter must have injected it before
 * onCreate runs its setup.
 */
public class MainActivity extends BaseMVPActivity<MainPresenter> implements View.OnClickListener, MainView,
        WXBottomTabButton.BottomTabBtnListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.contacts)
    TextView contacts;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.add)
    LinearLayout mAdd;
    @BindView(R.id.ll_icon)
    LinearLayout llIcon;
    @BindView(R.id.userTX)
    CircleImageView userTX;
    @BindView(R.id.container)
    ViewPager container;
    @BindView(R.id.bbtn_class)
    WXBottomTabButton bbtnClass;
    @BindView(R.id.bbtn_message)
    WXBottomTabButton bbtnMessage;
    @BindView(R.id.bbtn_mine)
    WXBottomTabButton bbtnMine;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;

    /**
     * Read and dismissed by the MainActivity$2, $3 and $4 click handlers.
     */
    PopupWindow popupWindow;
    @Override
    public void onClick(final View v) {
        // Only the contacts and ll_icon views have cases here, so clicks from the add button,
        // which is also registered in startEmergencyActivity, match no case and do nothing.
        switch (v.getId()) {
            case R.id.contacts:
                // When the presenter reports contacts, it opens them itself; otherwise
                // SimpleTrvActivity is started with type 20.
                if (presenter.hasContacts()) {
                    presenter.openContacts();
                } else {
                    ActivityUtils.startActivityWithType(this, SimpleTrvActivity.class, 20);
                }
                break;
            case R.id.ll_icon:
                // In school mode the avatar area opens FragmentActivity with type 1; in other
                // modes it opens AboutMeActivity.
                if (presenter.isSchoolMode()) {
                    ActivityUtils.startActivityWithType(this, FragmentActivity.class, 1);
                } else {
                    ActivityUtils.startActivity(this, AboutMeActivity.class);
                }
                break;

        }
    }

    /**
     * Index 0 is the class tab, 1 the message tab and 2 the mine tab, matching pager positions.
     * The array is filled in initStatusBar, so it is null until loadData has run.
     */
    private WXBottomTabButton[] bottomTabs;

    @Override
    public void onSelectBottomTab(int index) {
        // A tab button calls this with the index it was given through setIndex. The false argument
        // jumps the pager without a scroll animation, and repeated selectTab and updateTitle calls
        // from the page listener only set the same state again.
        selectTab(index);
        updateTitle(index);
        container.setCurrentItem(index, false);
    }

    @Override
    public void openVideoRecorder(String apiUrl) {
        // setFlags overwrites the intent's whole flag field with the raw number 1, and the
        // presenter's URL is passed under the APIURL extra.
        Intent intent = new Intent(MainActivity.this, VideoRecorderActivity.class);
        intent.putExtra("APIURL", apiUrl);
        intent.setFlags(1);
        startActivity(intent);
    }

    @Override
    public void openSelectVideo(String apiUrl) {
        // Same setup as openVideoRecorder, but the intent targets SelectVideoActivity.
        Intent intent = new Intent(MainActivity.this, SelectVideoActivity.class);
        intent.putExtra("APIURL", apiUrl);
        intent.setFlags(1);
        startActivity(intent);
    }

    @Override
    public void openMemberActivity(int type) {
        ActivityUtils.startActivityWithType(this, MemberActivity.class, type);
    }

    /**
     * Registers this activity as the click listener for the three toolbar views and adds a page
     * listener that keeps the tabs and title in sync while swiping. It must run after loadData,
     * because the page callbacks index into bottomTabs.
     */
    public void startEmergencyActivity() {
        mAdd.setOnClickListener(this);
        llIcon.setOnClickListener(this);
        contacts.setOnClickListener(this);

        container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While dragging from page position toward position+1, the two icons cross-fade,
                // so an offset of 0.25 gives the left tab alpha 0.75 and the right tab 0.25. The
                // offset > 0 check keeps position+1 in range when resting on the last page
                // (position 2, offset 0).
                if (positionOffset > 0) {
                    bottomTabs[position].setIconAlpha(1 - positionOffset);
                    bottomTabs[position + 1].setIconAlpha(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // A settled page change updates the selection and the toolbar exactly as a tab tap
                // does.
                selectTab(position);
                updateTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    public void loadData() {
        // The toolbar becomes the action bar with its own title hidden, because tvTitle carries
        // the per-tab title, and the home-as-up indicator shows the back drawable.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.mipmap.back));

        // This must come before any tab call, because it fills bottomTabs, which the
        // onSelectBottomTab call in onCreate and the pager callbacks index into.
        initStatusBar();

        // The presenter's account and push setup run before the avatar URL and fragment list are
        // read from it.
        presenter.initAccount();
        presenter.initPush();

        ImageUtils2.loadImage(userTX, presenter.getAvatarUrl());
        List<Fragment> fragments = presenter.getFragments();
        MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments);
        // A limit of 4 pages on each side of the current page is larger than the three tabs, so
        // every fragment stays attached once created.
        container.setOffscreenPageLimit(4);
        container.setAdapter(adapter);

        presenter.loadChildren();

    }

    /**
     * Left empty, because the adapter gets its fragments from presenter.getFragments in loadData.
     */
    @Override
    public void setFragments(List<Fragment> fragments) {
    }

    @Override
    public void toRxString(String s) {
    }

    /**
     * Each of the indexes 0 to 2 sets the visibility of all three toolbar views and then the
     * title, and any other index leaves the toolbar unchanged. The add button is hidden on all
     * three tabs.
     */
    public void updateTitle(int index) {
        switch (index) {
            case 0:// 班级页面
                mAdd.setVisibility(View.GONE);
                contacts.setVisibility(View.GONE);
                llIcon.setVisibility(View.VISIBLE);

                // School mode shows the office label; otherwise the title is the current child's
                // class name, so AppData.childSession must already be set.
                if (presenter.isSchoolMode()) {
                    tvTitle.setText(getString(R.string.office));
                } else {
                    tvTitle.setText(AppData.childSession.getClassName());
                }
                break;
            case 1:// 沟通页面
                mAdd.setVisibility(View.GONE);
                contacts.setVisibility(View.VISIBLE);
                llIcon.setVisibility(View.GONE);

                tvTitle.setText(getString(R.string.message));
                break;
            case 2:// "我的"页面
                mAdd.setVisibility(View.GONE);
                contacts.setVisibility(View.GONE);
                llIcon.setVisibility(View.VISIBLE);

                UserInfo userInfo = BellSchApplication.getUserInfo();

                // Outside school mode the tab shows the fixed mine label; in school mode it shows
                // the logged-in user's class name.
                if (!presenter.isSchoolMode()) {
                    tvTitle.setText(getString(R.string.mine));
                } else {
                    tvTitle.setText(userInfo.getClassName());
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void showMineTip(Boolean isShow) {
        // The tip on the third tab only appears outside school mode and when isShow is true; in
        // school mode it is hidden whatever isShow is. Because isShow is a boxed Boolean, a null
        // value throws on unboxing outside school mode.
        if (!presenter.isSchoolMode() && isShow) {
            bottomTabs[2].showTip();
        } else {
            bottomTabs[2].hideTip();
        }
    }


    @Override
    public void initPresenter(AppComponent appComponent, ActivityModule activityModule) {
        // Builds the Dagger activity component from the given module and app component, then
        // injects this activity, which fills the presenter and any other injected fields.
        DaggerActivityComponent.builder().activityModule(activityModule).appComponent(appComponent).build().inject(this);
    }

    @Override
    public void showHint(String msg) {
    }

    private void selectTab(int position) {
        // Selects the given tab, then deselects every other one. An index outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException before anything changes.
        bottomTabs[position].setBtnSelected(true);

        for (int i = 0; i < bottomTabs.length; i++) {
            if (i != position) {
                bottomTabs[i].setBtnSelected(false);
            }
        }
    }

    private void initStatusBar() {
        // The array order matches the pager positions and the indexes given to setIndex, so a tap,
        // a swipe and updateTitle all refer to the same tab.
        bottomTabs = new WXBottomTabButton[3];

        bottomTabs[0] = bbtnClass;
        bottomTabs[1] = bbtnMessage;
        bottomTabs[2] = bbtnMine;

        bbtnClass.setIndex(this, 0);
        bbtnMessage.setIndex(this, 1);
        bbtnMine.setIndex(this, 2);

        // School mode retitles and re-icons the first tab as office and the third as home-school;
        // otherwise only the third tab's title is set.
        if (!presenter.isSchoolMode()) {
            bbtnMine.setTitle(getString(R.string.mine));
        } else {
            bbtnMine.setTitle(getString(R.string.home_sch));
            bbtnMine.setSelectedImg(R.mipmap.classg);
            bbtnMine.setNormalImg(R.mipmap.classb);
            bbtnClass.setTitle(getString(R.string.office));
            bbtnClass.setSelectedImg(R.mipmap.officeg);
            bbtnClass.setNormalImg(R.mipmap.officeb);
        }

        // All tabs start unselected, and onCreate selects the starting tab afterwards.
        bottomTabs[0].setBtnSelected(false);
        bottomTabs[1].setBtnSelected(false);
        bottomTabs[2].setBtnSelected(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, and binding must happen before loadData,
        // which uses the bound views.
        setContentView(R.layout.activity_main_no_tab);

        ButterKnife.bind(this);

        loadData();

        startEmergencyActivity();

        // School mode opens on the third tab, other modes on the first.
        onSelectBottomTab(presenter.isSchoolMode()?2:0);

        // Registering last means events arrive only after the tabs and presenter state are ready,
        // and onDestroy unregisters so that events stop reaching a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created by MainActivity$2 on its first click and reused after that.
     */
    BaseConfirmCancelDialogFragment confirmDialog;


    @Override
    public void showAvatar(String portUrl) {
        ImageUtils2.loadImage(userTX, portUrl);
    }

    /**
     * Any logout event finishes this screen.
     */
    public void onEvent(LoginOutBean event) {
        finish();
    }

    public void onEvent(MessageBean event) {
        // Handles a message event by filtering it, clearing its conversation's unread state and
        // opening the feature screen for its mode type. The checks run in order: class id, mode
        // type, user type, rights lookup, then choice of screen.
        UserInfo userInfo = BellSchApplication.getUserInfo();
        String classId = event.classId;
        // An empty class id, or one found in neither the children list nor serList, only clears
        // the conversation's unread state and opens nothing.
        if (TextUtils.isEmpty(classId) || isClassIdMissing(classId)) {
            RongIM.getInstance().clearMessagesUnreadStatus(event.conversationType, event.targetId, null);
            return;
        }
        // Messages for a class other than the current user's return without touching the unread
        // state.
        if (!classId.equals(userInfo.getClassId())) {
            return;
        }
        String modeType = event.modeType;
        if (TextUtils.isEmpty(modeType)) {
            return;
        }

        // The event passes only if its userType equals the user's own or is TP.
        if (!event.userType.equals(userInfo.getUserType()) && !"TP".equals(event.userType)) {
            return;
        }

        // modeType must be a decimal integer, and any other text throws NumberFormatException
        // here.
        int type = Integer.parseInt(modeType);
        Intent intent = null;
        List<RightInfo> rightList = AppData.rightList;
        if (rightList.size() == 0) {
            return;
        }
        // Uses the first right whose modetype equals modeType, both for the URL and for the name
        // extra; with no match nothing is cleared or opened.
        RightInfo rightInfo = findRightByModeType(modeType);
        if (rightInfo == null) {
            return;
        }
        // Mode numbers 1 to 17 each map to a screen. Several screens are shared and are told apart
        // only by the raw setFlags number, and types 5, 6, 8, 10, 12 and 13 branch on whether the
        // user type is T. Any other number leaves intent null.
        switch (type) {
            case 1:
                intent = new Intent(this, SimpleTrvActivity.class);
                intent.putExtra("APIURL", rightInfo.getApourl());
                intent.putExtra("modeType", rightInfo.getModetype());
                intent.setFlags(4);
                break;
            case 2:// 班务公开
                intent = new Intent(this, ClassWorkActivity.class);
                intent.putExtra("APIURL", rightInfo.getApourl());
                break;
            case 3:
                intent = new Intent(this, SimpleTrvActivity.class);
                intent.setFlags(12);
                break;
            case 4:
                intent = new Intent(this, ModuleItemDetailActivity.class);
                intent.setFlags(2);
                break;
            case 5:// 成长档案
                if (userInfo.getUserType().equals("T")) {
                    intent = new Intent(this, ClassStuActivity.class);
                    intent.setFlags(0);
                    intent.putExtra("APIURL", rightInfo.getApourl());
                } else {
                    StuInfo stuInfo = AppData.childSession;
                    String stuId = stuInfo.getStuId();
                    // When the right's URL is non-empty, stuId switches to the child's
                    // getStuOlderId value.
                    if (rightInfo.getApourl().length() != 0) {
                        stuId = stuInfo.getStuOlderId();
                    }
                    intent = new Intent(this, GrowthRecordActivity.class);
                    intent.putExtra("APIURL", rightInfo.getApourl());
                    intent.putExtra("STUID", stuId);
                    intent.putExtra("CLASSID", stuInfo.getClassId());
                    intent.putExtra("SCHID", stuInfo.getSchserId());
                    intent.putExtra("STUNAME", stuInfo.getStuName());
                    intent.putExtra("STUPHOTO", stuInfo.getStuPhoto());
                }
                break;
            case 6:// 学生请假
                if (userInfo.getUserType().equals("T")) {
                    intent = new Intent(this, SimpleViewPagerActivity.class);
                    intent.setFlags(1);
                } else {
                    intent = new Intent(this, ParentLeaveActivity.class);
                    intent.putExtra("APIURL", rightInfo.getApourl());
                }
                break;
            case 7:
                intent = new Intent(this, SimpleViewPagerActivity.class);
                intent.setFlags(0);
                break;
            case 8:// 学生考勤
                if (userInfo.getUserType().equals("T")) {
                    intent = new Intent(this, TeacherCheckWorkActivity.class);
                    intent.putExtra("APIURL", rightInfo.getApourl());
                } else {
                    intent = new Intent(this, StuCheckWorkActivity.class);
                    intent.putExtra("APIURL", rightInfo.getApourl());
                    intent.putExtra("STUID", AppData.childSession.getStuId());
                }
                break;
            case 9:
                intent = new Intent(this, SimpleViewPagerActivity.class);
                intent.setFlags(2);
                break;
            case 10:// 体检
                if (userInfo.getUserType().equals("T")) {
                    intent = new Intent(this, ClassStuActivity.class);
                    intent.setFlags(1);
                } else {
                    intent = new Intent(this, HealthMainActivity.class);
                }
                break;
            case 11:// 活动直播
                intent = new Intent(this, TestActivity.class);
                intent.putExtra("TITLE", "活动直播");
                break;
            case 12:
                if (userInfo.getUserType().equals("T")) {
                    intent = new Intent(this, ClassStuActivity.class);
                    intent.setFlags(2);
                    intent.putExtra("url", rightInfo.getApourl());
                } else {
                    intent = new Intent(this, IncludeWebActivity.class);
                    // The child's getStuOlderId value is appended as a userid query, so a base URL
                    // with id 42 becomes base?userid=42; case 13 appends it as id instead.
                    intent.putExtra("url", rightInfo.getApourl() + "?userid=" + AppData.childSession.getStuOlderId());
                    intent.putExtra("title", getString(R.string.query_score));
                }
                break;
            case 13:
                if (userInfo.getUserType().equals("T")) {
                    intent = new Intent(this, ClassStuActivity.class);
                    intent.setFlags(3);
                    intent.putExtra("url", rightInfo.getApourl());
                } else {
                    intent = new Intent(this, IncludeWebActivity.class);
                    intent.putExtra("url", rightInfo.getApourl() + "?id=" + AppData.childSession.getStuOlderId());
                }
                break;
            case 14:// 在线学堂
                intent = new Intent(this, TestActivity.class);
                intent.putExtra("TITLE", "在线学堂");
                break;
            case 15:
                intent = new Intent(this, SimpleTrvActivity.class);
                intent.putExtra("APIURL", rightInfo.getApourl());
                intent.setFlags(8);
                break;
            case 16:
                intent = new Intent(this, SimpleTrvActivity.class);
                intent.putExtra("APIURL", rightInfo.getApourl());
                intent.setFlags(5);
                break;
            case 17:
                intent = new Intent(this, SimpleTrvActivity.class);
                intent.setFlags(2);
                break;
        }
        // Every event that reaches this point clears the conversation's unread state and stores 0
        // in preferences under targetId, even when no screen is opened.
        RongIM.getInstance().clearMessagesUnreadStatus(event.conversationType, event.targetId, null);
        BellSchApplication.getPreferences().edit().putInt(event.targetId, 0).apply();
        if (intent == null) {
            return;
        }
        // Every opened screen receives the right's plug name under the name extra.
        intent.putExtra("name", rightInfo.getPlugname());
        startActivity(intent);
    }

    /**
     * 当前班级是否不在已知的班级列表中
     */
    private boolean isClassIdMissing(String classId) {
        // Builds the list of known class ids from each child's class id plus each serList serid
        // not already present, then reports whether classId is absent. For example, children in
        // classes A and B with serList entries B and C give A, B, C, so C is known and D is
        // missing.
        List<String> classIds = new ArrayList<>();
        for (int i = 0; i < AppData.children.size(); i++) {
            classIds.add(AppData.children.get(i).getClassId());
        }

        for (int i = 0; i < AppData.serList.size(); i++) {
            String classId1 = AppData.serList.get(i).getSerid();
            if (!classIds.contains(classId1)) {
                classIds.add(classId1);
            }
        }

        return !classIds.contains(classId);
    }

    /**
     * 根据modeType查询权限
     */
    private RightInfo findRightByModeType(String modeType) {
        // A linear scan that returns the earliest match, so when several rights share a modetype
        // only the first is used.
        for (RightInfo rightInfo : AppData.rightList) {
            if (rightInfo.getModetype().equals(modeType)) {
                return rightInfo;
            }
        }
        return null;
    }

    public void onEvent(Message message) {
        // Every incoming message re-queries the total unread count asynchronously, and a
        // successful result becomes the count on the message tab. onError is empty, so on failure
        // the badge keeps its old value.
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                onUnreadTotal((Integer) o);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            public void onUnreadTotal(Integer count) {
                // Only the array slot is checked, because bottomTabs itself is filled during
                // onCreate, before the EventBus registration that delivers these events.
                if (bottomTabs[1] != null) {
                    bottomTabs[1].setCount(count);
                }
            }
        });
    }
}
