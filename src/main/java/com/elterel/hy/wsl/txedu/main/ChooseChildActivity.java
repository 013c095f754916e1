package com.elterel.hy.wsl.txedu.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterel.hy.wsl.txedu.FragmentActivity;
import com.elterel.hy.wsl.txedu.R;
import com.elterel.hy.wsl.txedu.accounts.login.LoginActivity;
import com.elterel.hy.wsl.txedu.application.AppConstants;
import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.application.di.component.AppComponent;
import com.elterel.hy.wsl.txedu.application.di.component.DaggerActivityComponent;
import com.elterel.hy.wsl.txedu.application.di.module.ActivityModule;
import com.elterel.hy.wsl.txedu.bean.ChangeRoleBean;
import com.elterel.hy.wsl.txedu.bean.LoginOutBean;
import com.elterel.hy.wsl.txedu.me.AboutMeActivity;
import com.elterel.hy.wsl.txedu.member.MemberActivity;
import com.elterel.hy.wsl.txedu.mvp.BaseMVPActivity;
import com.elterel.hy.wsl.txedu.service.DownloadService;
import com.elterel.hy.wsl.txedu.utils.ActivityUtils;
import com.elterel.hy.wsl.txedu.utils.ImageUtils2;
import com.elterel.hy.wsl.txedu.utils.badge.BadgeNotifier;
import com.elterel.hy.wsl.txedu.view.AndroidSegmentedControlView;
import com.elterel.hy.wsl.txedu.view.WXBottomTabButton;
import com.elterel.hy.wsl.txedu.view.dialog.BaseConfirmCancelDialogFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

/**
 * Main screen: three bottom tabs over a ViewPager. The presenter decides the teacher or parent
 * labels and supplies the pages through setFragments.
 */
public class ChooseChildActivity extends BaseMVPActivity<ChooseChildPresenter> implements View.OnClickListener,
        ChooseChildView, WXBottomTabButton.BottomTabBtnListener {
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.bbtn_first)
    WXBottomTabButton bbtnFirst;
    @BindView(R.id.bbtn_message)
    WXBottomTabButton bbtnMessage;
    @BindView(R.id.bbtn_mine)
    WXBottomTabButton bbtnMine;
    private MainFragmentAdapter fragmentAdapter;
    /**
     * Set on the first token rejection, which triggers one refresh. After that, a second rejection
     * or any connect error shows a failure message instead of retrying.
     */
    private boolean tokenRetried = false;
    @BindView(R.id.userTX)
    CircleImageView userTX;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Indexes 0..2 match the ViewPager pages in the same order. The array is null until
     * setupBottomTabs runs, which is why later callbacks check it.
     */
    private WXBottomTabButton[] bottomTabs;

    @BindView(R.id.contacts)
    TextView contacts;
    @BindView(R.id.ll_icon)
    LinearLayout llIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.seg)
    AndroidSegmentedControlView seg;

    /**
     * The role switch is shown only for users with more than one role. This also runs again when a
     * "changeChild" intent arrives.
     */
    private void initStatusBar() {
        if (presenter.hasMultipleRoles()) {
            setupRoleSwitch();
        } else {
            seg.setVisibility(View.GONE);
        }
        ImageUtils2.loadImage(userTX, presenter.getAvatarUrl());

        presenter.refreshRole();
    }

    /**
     * newSelection switches on the values "2" and "1", so changing either array means updating
     * that switch too. Exceptions from the control are printed and swallowed, which leaves the
     * switch unconfigured.
     */
    private void setupRoleSwitch() {
        try {
            seg.setColors(Color.parseColor("#ffffff"), ContextCompat.getColor(this, R.color.navigationBar));
            seg.setItems(
                    new String[]{"班级列表", "学生列表"},
                    new String[]{"2", "1"});

            seg.setDefaultSelection(0);
            seg.setOnSelectionChangedListener(new AndroidSegmentedControlView.OnSelectionChangedListener() {
                @Override
                public void newSelection(String selectionTitle, String selectionValue) {
                    // Posts the chosen role on the EventBus. Any other value is ignored.
                    switch (selectionValue) {
                        case "1":
                            EventBus.getDefault().post(new ChangeRoleBean(AppConstants.ROLE_STUDENT));
                            break;
                        case "2":
                            EventBus.getDefault().post(new ChangeRoleBean(AppConstants.ROLE_CLASS));
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels depend on role. Teachers get the office first tab. A teacher who is not a parent gets
     * the home-school third tab; everyone else gets "mine". All tabs start unselected, and
     * setFragments then selects tab 0.
     */
    private void setupBottomTabs() {
        bottomTabs = new WXBottomTabButton[3];
        bottomTabs[0] = bbtnFirst;
        bottomTabs[1] = bbtnMessage;
        bottomTabs[2] = bbtnMine;
        // These indexes are the ones passed back to onSelectBottomTab when a tab is tapped.
        bbtnFirst.setIndex(this, 0);
        bbtnMessage.setIndex(this, 1);
        bbtnMine.setIndex(this, 2);
        if (presenter.isTeacher()) {
            tvTitle.setText(R.string.office);
            bbtnFirst.setTitle(getString(R.string.office));
            bbtnFirst.setSelectedImg(R.mipmap.officeg);
            bbtnFirst.setNormalImg(R.mipmap.officeb);
        } else {
            tvTitle.setText(R.string.class_);
            bbtnFirst.setTitle(getString(R.string.class_));
        }
        bbtnMessage.setTitle(getString(R.string.message));
        if (presenter.isTeacher() && !ChooseChildPresenter.isParent()) {
            bbtnMine.setTitle(getString(R.string.home_sch));
            bbtnMine.setSelectedImg(R.mipmap.classg);
            bbtnMine.setNormalImg(R.mipmap.classb);
        } else {
            bbtnMine.setSelectedImg(R.mipmap.meg);
            bbtnMine.setNormalImg(R.mipmap.meb);
            bbtnMine.setTitle(getString(R.string.mine));
        }

        bottomTabs[0].setBtnSelected(false);
        bottomTabs[1].setBtnSelected(false);
        bottomTabs[2].setBtnSelected(false);
    }

    public void loadData() {
        setSupportActionBar(toolbar);
        // 不显示标题
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        EventBus.getDefault().register(this);
        presenter.loadChildren();
        initStatusBar();

        showDefaultLoading();
        presenter.checkAppUpdate();

        // A stored badge count above zero is removed and the launcher badge reset. A zero or
        // missing value leaves both alone.
        int badgeCount = BellSchApplication.getPreferences().getInt("badgeNum", 0);
        if (badgeCount > 0) {
            BellSchApplication.getPreferences().edit().remove("badgeNum").apply();
            BadgeNotifier.resetBadgeCount(BellSchApplication.getInstance(), R.mipmap.ic_launcher);
        }
    }

    /**
     * index must be 0..2, or the array access throws. Selecting first and then clearing the others
     * leaves exactly one tab selected.
     */
    public void selectTab(int index) {
        bottomTabs[index].setBtnSelected(true);
        for (int i = 0; i < bottomTabs.length; i++) {
            if (i != index) {
                bottomTabs[i].setBtnSelected(false);
            }
        }
    }

    /**
     * Builds the Dagger activity component and injects this activity's fields.
     */
    @Override
    public void initPresenter(AppComponent appComponent, ActivityModule module) {
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(module)
                .build()
                .inject(this);
    }

    /**
     * Skipped while the tabs are not built. isPending is a Boolean, so a null value would throw
     * when unboxed.
     */
    @Override
    public void setMineTipVisible(Boolean isPending) {
        if (bottomTabs != null && bottomTabs[2] != null) {
            if (isPending) {
                bottomTabs[2].showTip();
            } else {
                bottomTabs[2].hideTip();
            }
        }
    }

    @Override
    public void showAvatar(String response) {
        ImageUtils2.loadImage(userTX, response);
    }

    /**
     * The adapter is created only once and updated after that, so the ViewPager keeps one adapter.
     * Each call resets to page 0, reloads school, class and message data, rebuilds the tabs and
     * attaches listeners.
     */
    @Override
    public void setFragments(List<Fragment> fragmentList) {
        if (fragmentAdapter == null) {
            fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragmentList);
            mViewpager.setAdapter(fragmentAdapter);
        } else {
            fragmentAdapter.updateFragments(fragmentList);
        }

        mViewpager.setCurrentItem(0);

        presenter.loadSchoolInfo();
        presenter.loadClasses();
        presenter.loadMessages();
        if (!presenter.isTeacher()) {
            presenter.loadTeacherData();
        }
        setupBottomTabs();
        selectTab(0);

        initListeners();
    }

    public void initListeners() {
        contacts.setOnClickListener(this);
        llIcon.setOnClickListener(this);
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset is above zero only while the page to the right is partly visible,
                // so position + 1 stays within the array. Example: halfway from page 0 to 1, an
                // offset of 0.5 gives both icons alpha 0.5.
                if (positionOffset > 0) {
                    bottomTabs[position].setIconAlpha(1 - positionOffset);
                    bottomTabs[position + 1].setIconAlpha(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                updateTitleForTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The contacts button shows only on the messages tab. The role switch shows only on the third
     * tab for teachers with several roles, and there it replaces the title.
     */
    public void updateTitleForTab(int position) {

        switch (position) {
            case 0:
                contacts.setVisibility(View.GONE);
                llIcon.setVisibility(View.VISIBLE);
                seg.setVisibility(View.GONE);
                if (presenter.isTeacher()) {
                    tvTitle.setText(R.string.office);
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setText(R.string.class_);
                    tvTitle.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                contacts.setVisibility(View.VISIBLE);
                llIcon.setVisibility(View.GONE);
                tvTitle.setText(getString(R.string.message));
                tvTitle.setVisibility(View.VISIBLE);
                seg.setVisibility(View.GONE);
                break;
            case 2:
                contacts.setVisibility(View.GONE);
                llIcon.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                seg.setVisibility(View.GONE);
                if (presenter.isTeacher()) {
                    if (presenter.hasMultipleRoles()) {
                        tvTitle.setVisibility(View.GONE);
                        seg.setVisibility(View.VISIBLE);
                    } else if (ChooseChildPresenter.isParent()) {
                        tvTitle.setText(R.string.mine);
                    } else {
                        tvTitle.setText(R.string.home_sch);
                    }
                } else {
                    tvTitle.setText(getString(R.string.office));
                    tvTitle.setVisibility(View.VISIBLE);
                    seg.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Update prompt. Confirming starts DownloadService in the background; cancelling only
     * dismisses the dialog.
     */
    @Override
    public void toRxString(String string) {
        BaseConfirmCancelDialogFragment instance = BaseConfirmCancelDialogFragment.getInstance(R.layout.dialog_fragment_double_tv);
        instance.setViewListener(new BaseConfirmCancelDialogFragment.OnViewInItListener() {

            @Override
            public void onSuperInItView(View view) {
                TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
                TextView tv = (TextView) view.findViewById(R.id.tv);
                tvTip.setTextSize(17);
                tvTip.setText("是否确认更新?");
                tv.setTextSize(14);
                tv.setGravity(Gravity.START);
                // With empty text the detail view keeps its layout text.
                if (TextUtils.isEmpty(string)) {
                    return;
                }
                // The escaped colon matches a literal ':'. Each piece goes on its own line, so
                // "a:b:c" becomes three lines. Trailing empty pieces are dropped by split.
                String[] split = string.split("\\:");
                if (split.length > 1) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < split.length; i++) {
                        if (i != (split.length - 1)) {
                            builder.append(split[i] + "\n");
                        } else {
                            builder.append(split[i]);
                        }
                    }
                    tv.setText(builder.toString());
                } else {
                    tv.setText(string);
                }
            }
        });
        instance.setListener(new BaseConfirmCancelDialogFragment.OnButtonClickListener() {
            @Override
            public void onCancelClickListener(View view, BaseConfirmCancelDialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }

            @Override
            public void onConfirmClickListener(View view, BaseConfirmCancelDialogFragment dialogFragment) {
                dialogFragment.dismiss();
                showMessage("开启后台下载");
                startService(new Intent(ChooseChildActivity.this, DownloadService.class));
            }
        });
        instance.show(getSupportFragmentManager(), "");
    }

    @Override
    public void startMemberActivity(int flags) {
        Intent toMember = new Intent(this, MemberActivity.class);
        // setFlags replaces any flags on the intent rather than adding to them.
        toMember.setFlags(flags);
        toMember.putExtra("notCheck", true);
        startActivity(toMember);
    }

    /**
     * On success the returned token is stored under "rcToken". A rejected token is refreshed once
     * through the presenter.
     */
    @Override
    public void connectRongIM(String rcToken) {
        RongIM.connect(rcToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                saveToken(s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // Errors before the token refresh stay silent.
                if (tokenRetried) {
                    showMessage("连接聊天服务器失败");
                }
            }

            @Override
            public void onTokenIncorrect() {
                if (!tokenRetried) {
                    tokenRetried = true;
                    presenter.refreshToken();
                } else {
                    showMessage("连接聊天服务器失败");
                }
            }

            private void saveToken(String result) {
                BellSchApplication.getPreferences().edit().putString("rcToken", result).apply();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the presenter, so the default finish does not happen here.
        presenter.exitApp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.contacts:
                presenter.openContacts();
                break;
            case R.id.ll_icon:
                if (presenter.isTeacher() && !ChooseChildPresenter.isParent()) {
                    ActivityUtils.startActivityWithType(this, FragmentActivity.class, 1);
                } else {
                    ActivityUtils.startActivity(this, AboutMeActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and binding must come before loadData, which uses the bound views.
        setContentView(R.layout.activity_choose_no_tab);
        ButterKnife.bind(this);

        connectRongIM(BellSchApplication.getUserInfo().getRcToken());

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(LoginOutBean bean) {
        finish();
    }

    /**
     * Each Message event, and each onResume, requeries the total unread count for the messages
     * tab. On failure the old count stays.
     */
    public void onEvent(Message message) {
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                setUnreadCount(integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            private void setUnreadCount(Integer integer) {
                if (bottomTabs != null && bottomTabs[1] != null) {
                    bottomTabs[1].setCount(integer);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // "login" replaces this screen with the login screen. "changeChild" refreshes the header,
        // reconnects with the stored token without a callback, and resets the role switch to its
        // first segment.
        if (!TextUtils.isEmpty(intent.getStringExtra("action"))) {
            if ("login".equals(intent.getStringExtra("action"))) {
                ActivityUtils.startActivityAndFinish(this, LoginActivity.class, true);
            } else if ("changeChild".equals(intent.getExtras().getString("action"))) {
                initStatusBar();
                RongIM.connect(BellSchApplication.getUserInfo().getRcToken(), null);

                try {
                    seg.setDefaultSelection(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty Message is used only to refresh the unread count.
        onEvent(new Message());
    }

    @Override
    public void onSelectBottomTab(int index) {
        // Tapping the current tab does nothing. Other tabs jump without animation, and the page
        // change then fires onPageSelected, which repeats the same selection.
        if (index != mViewpager.getCurrentItem()) {
            selectTab(index);
            updateTitleForTab(index);
            mViewpager.setCurrentItem(index, false);
        }
    }
}
