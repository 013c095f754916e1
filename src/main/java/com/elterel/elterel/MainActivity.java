/*
 * Hosts the signed-in main screen. It holds a four-page pager kept in step with a bottom tab bar,
 * a start-page overlay on top, and handlers for app-wide broadcasts and RxBus events. onCreate
 * runs a chain of gates: permission, server selection, dynamic config, cached system modules and
 * login. A gate that returns false is waiting or has opened another screen, and its own callback
 * later resumes the remaining gates before showMainIfLoggedIn builds the tabs. Broadcast handlers
 * cover session expiry, login finish, message counts, module navigation, role changes and exit,
 * reusing checkLogin and showMain.
 */
package com.elterel.elterel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.elterel.elterel.common.BschBroadcastManager;
import com.elterel.elterel.common.BschBroadcastSubscriber;
import com.elterel.elterel.common.BschService;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.common.PermissionMan;
import com.elterel.elterel.common.Service;
import com.elterel.elterel.common.UpdateManager;
import com.elterel.elterel.common.model.UserAction;
import com.elterel.elterel.home.HomeFragment;
import com.elterel.elterel.home.service.TopScrollService;
import com.elterel.elterel.me.MeFragment;
import com.elterel.elterel.message.MessageFragment;
import com.elterel.elterel.message.MsgDetailActivity;
import com.elterel.elterel.message.service.MsgService;
import com.elterel.elterel.module.ModuleFragment;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.elterel.widget.BottomTab;
import com.elterel.elterel.widget.ExViewPager;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.UserBaseInfo;
import com.elterel.modules.component.RxBus;
import com.elterel.modules.model.bean.CourseTeacherListBean;
import com.elterel.modules.model.event.LinkEvent;
import com.elterel.utils.BschCallback;
import com.elterel.utils.BschFetcher;
import com.elterel.utils.BschLog;
import com.elterel.utils.StatusBarUtils;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MainActivity extends BaseActivity implements BottomTab.OnBottomTabSelectedListener {
    /**
     * Called from StartActivity and also from inside this class: startActivity(this) in
     * onLoginFinished and onExitApp resolves here because its argument is an Activity.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    private void log(String msg) {
        Log.i(getClass().getName() + "_log", msg);
    }

    /**
     * The four page fragments are created once in initViewPager and handed out by position;
     * homeFragment being non-null doubles as the "pager already built" flag.
     */
    private HomeFragment homeFragment;
    private ModuleFragment moduleFragment;
    private MessageFragment messageFragment;
    private MeFragment meFragment;
    private StartFragment startFragment;
    private ExViewPager mainViewPager;
    private BottomTab bottomTab;
    /**
     * Created in registeReceiver and released in unRegisteReceiver during onDestroy.
     */
    private Disposable mAppLinkDisposable;
    private Disposable mChatDisposable;

    @Override
    protected void doSetContentView() {
        setContentView(R.layout.activity_main);
        listenKeyBoard();
    }

    // Resizes the content view while the soft keyboard is shown so the bottom tab stays above it.
    private void listenKeyBoard() {
        // The visible frame is captured once here and serves as the no-keyboard baseline for every
        // later layout pass.
        final Rect screenRect = new Rect();
        final View content = findViewById(android.R.id.content);
        content.getWindowVisibleDisplayFrame(screenRect);
        ViewTreeObserver.OnGlobalLayoutListener listener =
                () -> {
                    Rect layoutRect = new Rect();
                    content.getWindowVisibleDisplayFrame(layoutRect);
                    // Example: the baseline is 1800 px tall and the keyboard leaves 1000 px. Since
                    // 1000 < 1500, the content is pinned to layoutRect.bottom plus the tab height,
                    // e.g. 1000 + 150 = 1150. A shrink of 300 px or less counts as no keyboard.
                    if (layoutRect.height() < screenRect.height() - 300) {
                        final int bottomPx = layoutRect.bottom + bottomTab.getHeight();
                        ViewGroup.LayoutParams lp = content.getLayoutParams();
                        // Setting the height only when it differs keeps each layout pass from
                        // scheduling yet another one through requestLayout.
                        if (lp.height != bottomPx) {
                            lp.height = bottomPx;
                            content.requestLayout();
                        }
                    } else {
                        // Keyboard gone: restore full height, again only when the height actually
                        // changed.
                        ViewGroup.LayoutParams lp = content.getLayoutParams();
                        if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            content.requestLayout();
                        }
                    }
                };
        content.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("onCreate......");
        // Receivers and the start overlay are set up before the gates, so they are in place even
        // when a gate stops onCreate early.
        registeReceiver();
        showStartFragment();
        initViewPager();
        // BschAutho is wired to Config before any gate can reach the login screen.
        initBschAutho();

        PermissionMan.Inst.init(this);
        // Each gate returns false when it has to wait. onCreate then stops, and the gate's
        // callback (or onRequestPermissionsResult, for permissions) continues the chain later.
        if (!PermissionMan.Inst.checkPermission()) {
            return;
        }

        if (!checkPlatformServer()) {
            return;
        }

        if (!checkLoadServerConfig()) {
            return;
        }

        if (!checkLoadSysMod()) {
            return;
        }

        if (!checkLogin()) {
            return;
        }

        // Every gate passed at once: build the tabs now and report a Start action.
        showMain();
        Service.Inst.uploadClientInfo(UserAction.Start);
    }

    private void showMain() {
        showStartFragment();
        startFragment.showStartPage();
        bottomTab = (BottomTab) findViewById(R.id.bottom_tab);
        bottomTab.setOnBottomTabSelectedListener(this);
        load();
    }


    private void initBschAutho() {
        // Lets BschAutho read the currently selected server from Config whenever it needs it.
        BschAutho.Inst.setSelectedServerFetcher(new BschFetcher() {
            @Override
            public Object fetch(Object... objects) {
                return Config.Inst.getSelectedServer();
            }
        });

        // BschAutho must pass the calling Activity first and a BschCallback second; other
        // arguments fail the casts below.
        BschAutho.Inst.setSelectServerCallback(new BschCallback() {
            @Override
            public void callback(Object... objects) {
                final Activity activity = (Activity) objects[0];
                final BschCallback callback = (BschCallback) objects[1];
                // Remembered before the dialog opens so the user's answer can be compared with the
                // old choice.
                final int selectedServerId = Config.Inst.getSelectedServerId();

                Config.Inst.showSelecteServerDlg(activity, args -> {
                    // Choosing the same server again does nothing, and the BschAutho callback is
                    // never called.
                    if (selectedServerId == Config.Inst.getSelectedServerId()) {
                        return;
                    }

                    // A different server forces a dynamic config reload (the true flag) and then
                    // reports the new server back to BschAutho.
                    Config.Inst.loadDynaConfig(index -> callback.callback(Config.Inst.getSelectedServer()), true);
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the gate chain after the permission dialog. It stops at the first gate that has
        // to wait again, and that gate's callback takes over.
        if (PermissionMan.Inst.onRequestPermissionsResult(grantResults)
                && checkPlatformServer() && checkLoadServerConfig() && checkLoadSysMod()) {
            showMainIfLoggedIn();
        }
    }

    private boolean checkPlatformServer() {
        // Returns the immediate result. When a server must be picked first, the callback resumes
        // with config, system modules and login.
        return Config.Inst.checkServerSelected(this, args -> {
            if (checkLoadServerConfig() && checkLoadSysMod()) {
                showMainIfLoggedIn();
            }
        });
    }

    private boolean checkLoadServerConfig() {
        // Same pattern one step later: false means the config is still loading, and the callback
        // continues from the module check.
        return Config.Inst.loadDynaConfig(args -> {
            if (checkLoadSysMod()) {
                showMainIfLoggedIn();
            }
        });
    }

    // End of a chain that went async: the tabs come up for a signed-in user.
    private void showMainIfLoggedIn() {
        if (checkLogin()) {
            showMain();
            Service.Inst.uploadClientInfo(UserAction.Start);
        }
    }


    private boolean checkLoadSysMod() {
        // The cached module list decides the answer. The remote load below starts in every case,
        // so the cache is refreshed either way.
        List mods = BschStorage.Inst.loadSysMod();
        ModuleService.Inst.loadSysMod(args -> {
            // With a non-empty cache, this method already returned true and the caller went on, so
            // the callback must not run the chain a second time.
            if (mods != null && !mods.isEmpty()) {
                return;
            }
            // Empty cache: the caller stopped to wait for this load, so continue the chain now.
            showMainIfLoggedIn();
        });

        return mods != null && !mods.isEmpty();
    }

    private boolean checkLogin() {
        String ticket = BschAutho.Inst.getTicket();
        UserBaseInfo userBaseInfo = BschAutho.Inst.getUserBaseInfo();
        // A null or empty ticket, or missing user info or account, counts as signed out.
        if (ticket == null
                || ticket.isEmpty()
                || userBaseInfo == null
                || userBaseInfo.getAccount() == null) {
            // Reloads the remote server list with no callback before opening the login screen; the
            // login-finish broadcast picks up afterwards.
            Config.Inst.loadRemoteServer(null);
            BschAutho.Inst.startLoginActivity(this);
            return false;
        }

        return true;
    }

    /**
     * Runs on the version-changed broadcast and from onResume; true means an update dialog is
     * showing.
     */
    @BschBroadcastSubscriber(tag = "_bsch_version_changed_broadcast_action_")
    public boolean checkNeedUpdate() {
        // The callback answers at once when no update dialog is shown.
        final boolean[] noDialog = {false};
        UpdateManager.Inst.checkNeedUpdate(this, args -> noDialog[0] = true, false);
        // The flag is read straight after the call, so a callback that fires later leaves the
        // result true.
        return !noDialog[0];
    }

    /**
     * Lets the first resume skip the checks, since onCreate has just run them.
     */
    boolean firstResumed = true;

    @Override
    protected void onResume() {
        super.onResume();

        // While an update dialog is up, the remaining checks wait for a later resume.
        if (checkNeedUpdate()) {
            return;
        }

        if (firstResumed) {
            firstResumed = false;
            return;
        }

        // Later resumes recheck permission and login, so a signed-out user is sent to the login
        // screen.
        if (!PermissionMan.Inst.havePermission()) {
            return;
        }

        if (!checkLogin()) {
            return;
        }
    }

    private void showStartFragment() {
        try {
            // Shows the container on every call but adds the fragment only once.
            findViewById(R.id.start_fragment).setVisibility(View.VISIBLE);
            if (startFragment != null) {
                return;
            }
            startFragment = new StartFragment();
            // When the overlay's timer or skip button finishes, only the container is hidden; the
            // fragment object stays for reuse by showMain.
            startFragment.setOnFinishHandle(args -> hideStartFragment());

            // commitAllowingStateLoss lets this run even after state has been saved. The
            // fragment's views are built later, which StartFragment.showStartPage allows for.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.start_fragment, startFragment)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
    }

    private void hideStartFragment() {
        findViewById(R.id.start_fragment).setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Reports the Stop action before the broadcast and RxBus registrations are released.
        Service.Inst.uploadClientInfo(UserAction.Stop);
        unRegisteReceiver();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    private void initViewPager() {
        // Guard so a repeated call does not rebuild the adapter over the existing fragments.
        if (homeFragment != null) {
            return;
        }
        homeFragment = new HomeFragment();
        moduleFragment = new ModuleFragment();
        messageFragment = new MessageFragment();
        meFragment = new MeFragment();

        mainViewPager = (ExViewPager) findViewById(R.id.main_pager);
        // A limit of 3 with four pages keeps every page alive off screen, so switching tabs never
        // recreates a fragment.
        mainViewPager.setOffscreenPageLimit(3);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                MainBaseFragment fragment = null;
                // getCount returns 4, so only positions 0 to 3 are requested.
                switch (position) {
                    case 0:
                        fragment = homeFragment;
                        break;
                    case 1:
                        fragment = moduleFragment;
                        break;
                    case 2:
                        fragment = messageFragment;
                        break;
                    case 3:
                        fragment = meFragment;
                        break;
                }

                return fragment;
            }

            @Override
            public int getCount() {
                return 4;
            }
        };
        mainViewPager.setAdapter(adapter);
        mainViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipes are mirrored to the tab bar through the same showXxxPage methods.
                // ViewPager reports a selection only when the index changes, so setCurrentItem
                // inside them does not loop back here.
                switch (position) {
                    case 0:
                        showHomePage();
                        break;
                    case 1:
                        showModPage();
                        break;
                    case 2:
                        showMsgPage();
                        break;
                    case 3:
                        showMePage();
                        break;
                    default:
                        break;
                }
                super.onPageSelected(position);
            }
        });
    }

    private void load() {
        // Starts the background service, then shows the home tab, then starts the data loads.
        BschService.startService(BschApplication.inst());
        showHomePage();
        loadData();
    }

    private void loadData() {
        ModuleService.Inst.loadModule();
        TopScrollService.Inst.load();
        setMsgCount();
        // Whatever code the user info refresh returns, the home page then rechecks the user's
        // role.
        BschAutho.Inst.freshUserInfo((code, msg) -> {
            if (homeFragment != null) {
                homeFragment.checkUserRole();
            }
        });

        // The message service opens 3 s later on the main thread.
        new Handler().postDelayed(MsgService.Inst::open, 3000);
        // Also shows a waiting login-validation page, if there is one.
        checkLoginValidate();
    }

    private void showHomePage() {
        // Each showXxxPage sets the tab, switches the page without animation and styles the status
        // bar from that page's fragment.
        bottomTab.setCurTab(0);
        mainViewPager.setCurrentItem(0, false);
        StatusBarUtils.transStatusBar(this, homeFragment.getStatusBarLight());
    }

    private void showModPage() {
        bottomTab.setCurTab(1);
        mainViewPager.setCurrentItem(1, false);
        StatusBarUtils.transStatusBar(this, moduleFragment.getStatusBarLight());
    }

    private void showMsgPage() {
        bottomTab.setCurTab(2);
        mainViewPager.setCurrentItem(2, false);
        StatusBarUtils.transStatusBar(this, messageFragment.getStatusBarLight());
    }

    private void showMePage() {
        bottomTab.setCurTab(3);
        mainViewPager.setCurrentItem(3, false);
        StatusBarUtils.transStatusBar(this, meFragment.getStatusBarLight());

    }

    @Override
    public void onTabSelected(final int index) {
        // Indexes outside 0 to 3 are ignored.
        switch (index) {
            case 0:
                showHomePage();
                break;
            case 1:
                showModPage();
                break;
            case 2:
                showMsgPage();
                break;
            case 3:
                showMePage();
                break;
            default:
                break;
        }
    }


    @BschBroadcastSubscriber(tag = "_bsch_session_expire_broadcast_action_")
    public void onSessionExpired() {
        // Drops the session, clears modules, closes messages and reloads servers, then reopens
        // login, ending the same way checkLogin does for a signed-out user.
        BschAutho.Inst.logout();
        ModuleService.Inst.reset();
        MsgService.Inst.close();
        Config.Inst.loadRemoteServer(null);
        BschAutho.Inst.startLoginActivity(this);
    }

    @BschBroadcastSubscriber(tag = "_bsch_autho_login_finish_broadcast_action_")
    public void onLoginFinished() {
        // Reports the login, brings MainActivity forward through the static helper, and builds the
        // tabs for the new user.
        Service.Inst.uploadClientInfo(UserAction.Login);
        startActivity(this);
        showMain();
    }

    @BschBroadcastSubscriber(tag = "_bsch_msg_changed_broadcast_action_")
    public void setMsgCount() {
        // Both badges are read fresh from MsgService on each call.
        bottomTab.setMsgCount(MsgService.Inst.getNewMsgTotalCount());
        bottomTab.setAppTodoCount(MsgService.Inst.getAppTodoTotalCount());
    }

    @BschBroadcastSubscriber(tag = "BSCH_MOD_NAV_BROADCAST_ACTION")
    public void onModuleNav(Intent intent) {
        // Expects "tag" to name a module and "param" to carry its navigation argument; an unknown
        // tag is ignored.
        String modTag = intent.getStringExtra("tag");
        String navParam = intent.getStringExtra("param");
        ModuleItem module = ModuleService.Inst.moduleByTag(modTag);
        if (module == null) {
            return;
        }

        ModuleService.Inst.moduleNav(module, this, navParam);
    }

    @BschBroadcastSubscriber(tag = "_bsch_msg_login_validate_action_")
    public void checkLoginValidate() {
        // After 1 s, opens a waiting validation URL. Clearing the URL first means a repeat
        // broadcast or loadData call does not open it again.
        new Handler().postDelayed(() -> {
            String url = MsgService.Inst.getLoginValidateUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }

            MsgService.Inst.setLoginValidateUrl(null);
            WebAppActivity.startActivity(this, url, "浏览");
        }, 1000);
    }

    @BschBroadcastSubscriber(tag = "_bsch_user_role_changed_broadcast_action_")
    public void onUserRoleChanged() {
        BschLog.logi("MainActivity onUserRoleChanged......");
        // Reloads the start pages and the badge counts for the new role.
        TopScrollService.Inst.loadStartPage(null);
        setMsgCount();
    }


    private void registeReceiver() {
        // Paired with unRegisteReceiver in onDestroy.
        BschBroadcastManager.Inst.reg(this);
        mAppLinkDisposable = RxBus.getInstance()
                .register(LinkEvent.class)
                .subscribe(event -> WebAppActivity.startActivity(this, event.getUrl(), "浏览"));

        mChatDisposable = RxBus.getInstance()
                .register(CourseTeacherListBean.ResultBean.class)
                .subscribe(bean -> MsgDetailActivity.startActivity(this, MsgService.Inst.groupByBuddyId(Integer.parseInt(bean.getTeaSerID()), bean.getTeaSerID())));
    }

    private void unRegisteReceiver() {
        BschBroadcastManager.Inst.unReg(this);
        RxBus.getInstance().unRegister(mAppLinkDisposable);
        RxBus.getInstance().unRegister(mChatDisposable);
    }

    @BschBroadcastSubscriber(tag = "_bsch_autho_login_exit_app_broadcast_action_")
    public void onExitApp() {
        // Starts MainActivity through the static helper, then finishes this instance.
        startActivity(this);
        finish();
    }
}
