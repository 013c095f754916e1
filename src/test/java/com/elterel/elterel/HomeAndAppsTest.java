/*
 * Drives the home tab, the role switch and the apps tab end to end under Robolectric. Each test
 * signs in through the real start screens against the StandIn server, then taps views or calls
 * fragment callbacks and waits for the screens they start. Robolectric does not run started
 * activities on its own: waitForStartedIntent drains the application's started-intent queue, and
 * open builds the matching screen and records its controller in started. freshInstall resets the
 * shared singletons and storage before and after every test, and tearDown destroys the recorded
 * screens newest first. Each wait goes through StandIn.waitUntil with a named condition rather
 * than a fixed delay.
 */
package com.elterel.elterel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.LoginActivity;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.home.HomeFragment;
import com.elterel.elterel.home.SwitchUserActivity;
import com.elterel.elterel.home.model.TopScrollItem;
import com.elterel.elterel.home.model.UserRoleItem;
import com.elterel.elterel.home.service.TopScrollService;
import com.elterel.elterel.home.widget.ModuleGrid;
import com.elterel.elterel.module.ModSettingActivity;
import com.elterel.elterel.module.ModuleFragment;
import com.elterel.elterel.module.widget.ModuleEditPanel;
import com.elterel.elterel.module.model.ModuleCategoryItem;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.modules.ui.bindcode.activity.BindManageActivity;
import com.elterel.modules.ui.classcircle.activity.ClassCircleMainActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformMainActivity;
import com.elterel.modules.ui.parenthome.fragment.ParentHomeFragment;
import com.elterel.modules.ui.vacatestu.activity.VacateActivity;
import com.elterel.testsupport.StandIn;
import com.elterel.utils.ModuleNav;
import com.zxingscan.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.elterel.testsupport.Views.hasText;
import static com.elterel.testsupport.Views.pick;
import static com.elterel.testsupport.Views.waitForDialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab (header, carousel, shortcuts, the embedded parent home, scan and bind
 * buttons), the role switch and the apps tab, from the program's own start against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAndAppsTest {
    /**
     * Started in setUp; tests seed it through store() and build URLs from base().
     */
    private StubServer server;
    private Application app;
    /**
     * Set by signInToHome and replaced in the reopen test; fragment() searches its fragment
     * manager.
     */
    private MainActivity mainScreen;
    /**
     * Every screen opened through open(), in start order, so tearDown can destroy them newest
     * first; a test that destroys one itself must also remove it here.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Cleared before the server starts, so no sign-in or module choice from an earlier test
        // survives in the singletons or storage.
        freshInstall();
        server = StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Walks backwards so the last-opened screen, the one on top, goes down first.
        for (int i = started.size() - 1; i >= 0; i--) {
            // One failing controller must not stop the rest from being destroyed or the state
            // below from being reset.
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused or gone
            }
        }
        // Runs after the screens are destroyed, so anything they saved while closing is cleared
        // too.
        freshInstall();
        StandIn.stop();
    }

    @Test
    public void homeShowsTheSchoolTheUserTheCarouselTheShortcutsAndTheParentHome() {
        HomeFragment home = signInToHome("teacher", "teacher123");
        View v = home.getView();

        assertEquals("第一实验小学", ((TextView) v.findViewById(R.id.tv_school_name)).getText().toString());
        assertEquals("王", ((TextView) v.findViewById(R.id.tv_user_name)).getText().toString());
        ViewGroup pages = v.findViewById(R.id.top_scroll_panel).findViewById(R.id.hpage_scroll_container);
        StandIn.waitUntil("the server's two carousel pages (with wrap copies)", () -> pages.getChildCount() == 4);
        // the first five of the teacher's apps, in the server's order
        StandIn.waitUntil("the shortcuts", () -> hasText(v.findViewById(R.id.home_btn0), "班级圈")
                && hasText(v.findViewById(R.id.home_btn4), "班级活动"));
        // Keeps the last ParentHomeFragment in the manager's list; if there is none, the null
        // fails the assertion below.
        ParentHomeFragment parentHome = null;
        for (Fragment f : mainScreen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ParentHomeFragment) {
                parentHome = (ParentHomeFragment) f;
            }
        }
        assertNotNull("the parent home is attached", parentHome);
        assertTrue(parentHome.isAdded());
        // Compares by identity: the parent home's view must sit directly inside this home's
        // content_panel2.
        assertTrue(parentHome.getView().getParent() == v.findViewById(R.id.content_panel2));
    }

    /** An app icon the server sends without a length (in chunks) arrives whole, as one with a length does. */
    @Test
    public void anIconSentWithoutALengthDownloadsWhole() throws Exception {
        byte[] icon = "an icon's bytes".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        stubserver.Store.Upload upload = server.store().addUpload("m1.png", "image/png", null, icon);
        java.io.File file = new java.io.File(app.getCacheDir(), "m1.png");
        com.elterel.elterel.utils.DownloadTask task = new com.elterel.elterel.utils.DownloadTask();
        // Fetched with the ?chunked query, the case that the method's doc describes as sent
        // without a length.
        task.setUrl(server.base() + "files/" + upload.id + "/m1.png?chunked");
        task.setFileName(file.getPath());
        List<com.elterel.elterel.utils.DownloadTask> done = new ArrayList<>();
        // The listener collects finished tasks, so the wait below ends once any task is reported,
        // whether it succeeded or failed.
        task.setListener(done::add);
        com.elterel.elterel.utils.Downloader.Inst.addTask(task);
        StandIn.waitUntil("the download", () -> !done.isEmpty());
        // An error code of 0, together with a file as long as the source bytes, shows that the
        // whole body was written and not just a first chunk.
        assertEquals(0, done.get(0).getErrCode());
        assertEquals(icon.length, file.length());
    }

    @Test
    public void carouselPagesOpenAWebPageOrAModule() {
        // The true argument makes fastjson keep the keys in insertion order.
        JSONObject web = new JSONObject(true);
        web.put("title", "校园新闻");
        web.put("type", 1);
        web.put("command", server.base() + "news.html");
        web.put("imgUrl", "/img/top0.png");
        // Inserted at index 0 of the seeded list, so it becomes the first carousel item; with the
        // two seeded pages, the service reports three.
        server.store().seedList("topScroll").add(0, web);
        HomeFragment home = signInToHome("teacher", "teacher123");
        StandIn.waitUntil("the carousel", () -> TopScrollService.Inst.getItems() != null
                && TopScrollService.Inst.getItems().size() == 3);
        List<TopScrollItem> items = TopScrollService.Inst.getItems();

        // Calls the selection callback directly instead of swiping to and tapping the carousel
        // page.
        home.onTopScrollSelected(items.get(0));
        Intent page = waitForStartedIntent(WebAppActivity.class);
        assertEquals(server.base() + "news.html", page.getStringExtra("url"));

        home.onTopScrollSelected(items.get(1)); // type 2, command 102: 班级通知
        waitForStartedIntent(ClassInformMainActivity.class);
    }

    @Test
    public void scanButtonOpensTheScannedPage() {
        HomeFragment home = signInToHome("teacher", "teacher123");

        home.getView().findViewById(R.id.btn_scan).performClick();
        Intent scan = waitForStartedIntent(CaptureActivity.class);
        scan.putExtra(CaptureActivity.EXTRA_TEXT, "127.0.0.1/scanned.html");
        // The capture screen is built from the intent it was started with, which now holds the
        // scanned text.
        open(CaptureActivity.class, scan);

        Intent page = waitForStartedIntent(WebAppActivity.class);
        assertEquals("http://127.0.0.1/scanned.html", page.getStringExtra("url"));
    }

    @Test
    public void bindButtonOpensTheBindManagement() {
        HomeFragment home = signInToHome("parent", "parent123");

        home.getView().findViewById(R.id.btn_bind).performClick();

        waitForStartedIntent(BindManageActivity.class);
    }

    @Test
    public void switchingRoleRefreshesHomeAndApps() {
        // A second role for user 1 makes the switch screen list two roles, which the count check
        // below relies on.
        server.store().user(1).roles.add(2); // the teacher is also a school lead
        HomeFragment home = signInToHome("teacher", "teacher123");
        ModuleFragment apps = fragment(ModuleFragment.class);
        StandIn.waitUntil("the teacher's apps", () -> categoryNames().contains("教学管理"));
        // Recorded so the test can show that the chosen role differs from the current one.
        int before = BschAutho.Inst.getCurRole().getRoleId();

        home.getView().findViewById(R.id.btn_switch_user).performClick();
        SwitchUserActivity switcher = (SwitchUserActivity) waitForStarted(SwitchUserActivity.class);
        ListView roles = switcher.findViewById(R.id.role_list);
        assertEquals(2, roles.getAdapter().getCount());
        // Steps past selected rows to the first unselected one; with two roles and one of them
        // selected, that is the other role.
        int other = 0;
        while (((UserRoleItem) roles.getAdapter().getItem(other)).getSelected()) {
            other++;
        }
        int chosen = ((UserRoleItem) roles.getAdapter().getItem(other)).getRoleId();
        assertTrue(chosen != before);
        // Clicks with the row view that the adapter builds, as a real tap would supply it.
        roles.performItemClick(roles.getAdapter().getView(other, null, roles), other, 0);

        // Choosing a role finishes the switch screen and makes the choice current before the apps
        // reload is awaited.
        assertTrue(switcher.isFinishing());
        assertEquals(chosen, BschAutho.Inst.getCurRole().getRoleId());
        // the apps tab reloads the new role's apps: the lead role has no teaching apps on the server
        StandIn.waitUntil("the apps of the new role", () -> ModuleService.Inst.getMyModule().isEmpty());
        assertNotNull(apps.getView());
        assertEquals("王", ((TextView) home.getView().findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void appsTabListsTheRolesCategoriesAndOpensABuiltInApp() {
        signInToHome("teacher", "teacher123");
        mainScreen.onTabSelected(1);
        StandIn.waitUntil("the categories", () -> categoryNames().contains("家校互动") && categoryNames().contains("教学管理"));
        // The teacher's role has no 校园服务 category on the server, unlike the parent's.
        assertTrue(!categoryNames().contains("校园服务"));

        ModuleFragment apps = fragment(ModuleFragment.class);

        ModuleGrid grid = tapModule(apps.getView(), "家校互动", 0); // 班级圈

        waitForStartedIntent(ClassCircleMainActivity.class);
        View cell = grid.getChildAt(0); // on the 320dp wide screen the app's label shows whole in its cell
        TextView label = cell.findViewById(R.id.tv_module_item);
        // The height after layout; remeasuring with no constraint gives the label's full height,
        // and the two must match for the text to show uncut.
        int shown = label.getHeight();
        label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(label.getMeasuredHeight(), shown);
        // The label must also end within its cell rather than being clipped by it.
        assertTrue(label.getBottom() <= cell.getHeight());
        // Opening an app puts its id first in the selected list; 101 is the id of the app at
        // position 0.
        assertEquals(101, (int) ModuleService.Inst.getMySeledModIds().get(0));
    }

    /** The apps tab's "often used" category (id 0 from GetMyApp) shows 设置, which opens the module setting. */
    @Test
    public void appsTabSettingEntryOpensTheModuleSetting() {
        signInToHome("teacher", "teacher123");
        mainScreen.onTabSelected(1);
        View apps = fragment(ModuleFragment.class).getView();
        // A one-element array lets the polling lambda hand the found view out.
        TextView[] entry = new TextView[1];
        StandIn.waitUntil("the 设置 entry", () -> {
            // Searches the apps view breadth first for a shown tv_right_btn that reads 设置.
            java.util.Deque<View> views = new java.util.ArrayDeque<>();
            views.add(apps);
            while (!views.isEmpty()) {
                View v = views.poll();
                if (v.getId() == R.id.tv_right_btn && v.isShown() && "设置".contentEquals(((TextView) v).getText())) {
                    entry[0] = (TextView) v;
                    // The entry alone is not enough: the wait also needs the 常用应用 row's grid to be
                    // found.
                    return gridOf(apps, "常用应用") != null;
                }
                for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
            return false;
        });
        // The first category from the service is the one with id 0.
        assertEquals(0, ModuleService.Inst.getMyModule().get(0).getId());

        entry[0].performClick();

        assertTrue(waitForStarted(ModSettingActivity.class).findViewById(R.id.mod_edit_panel) instanceof ModuleEditPanel);
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2400dp") // a screen tall enough for every category of the apps tab
    public void aWebAppOpensInTheWebAppScreen() {
        signInToHome("teacher", "teacher123");
        mainScreen.onTabSelected(1);

        // Position 6 in the 教学管理 grid; the tall screen keeps that row shown, which gridOf
        // requires.
        tapModule(fragment(ModuleFragment.class).getView(), "教学管理", 6); // the seed's 考勤记录

        Intent page = waitForStartedIntent(WebAppActivity.class);
        // Writing the intent to a Parcel throws if any extra cannot be parceled, the same failure
        // a real phone would hit.
        android.os.Parcel sent = android.os.Parcel.obtain();
        page.writeToParcel(sent, 0); // the system hands the screen a parceled copy: the shown icon doesn't go with it
        sent.recycle();
        // The module goes along as a serializable extra.
        assertEquals(116, ((ModuleItem) page.getSerializableExtra("module_item")).getId());
        assertEquals(116, (int) ModuleService.Inst.getMySeledModIds().get(0));
    }

    /** The seed's redirect app 校园官网 opens the link the server names; 图书借阅, which the server doesn't know, fails. */
    @Test
    public void aRedirectAppOpensWhatTheServerNames() {
        signInToHome("teacher", "teacher123");

        // Calls navigation directly on the service, with the module looked up by id, skipping the
        // apps grid.
        ModuleService.Inst.moduleNav(ModuleService.Inst.moduleById(118), mainScreen);

        Intent[] opened = new Intent[1];
        // Drains the started queue and keeps the last ACTION_VIEW intent; started intents of any
        // other kind are dropped.
        StandIn.waitUntil("the redirect", () -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (Intent.ACTION_VIEW.equals(i.getAction())) {
                    opened[0] = i;
                }
            }
            return opened[0] != null;
        });
        assertEquals(server.base() + "webapp/page/school", opened[0].getDataString());
        assertEquals("app", opened[0].getStringExtra("from"));
        // The opened link carries the source and the signed-in user's id as extras.
        assertEquals("1", opened[0].getStringExtra("userId"));

        ModuleService.Inst.moduleNav(ModuleService.Inst.moduleById(119), mainScreen);

        // An id the server does not know ends in this toast rather than in a started screen.
        StandIn.waitUntil("the failure", () -> ShadowToast.showedToast("打开失败:应用不存在"));
    }

    /** The parent's 请假 in the apps tab is the seed's leave module (JRQJ), which opens the leave screen. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h2400dp") // a screen tall enough for every category of the apps tab
    public void theParentsLeaveAppOpensTheLeaveScreen() {
        signInToHome("parent", "parent123");
        mainScreen.onTabSelected(1);

        tapModule(fragment(ModuleFragment.class).getView(), "校园服务", 1);

        waitForStartedIntent(VacateActivity.class);
    }

    @Test
    public void aModuleAskedForByTagOpensThroughTheMainScreen() {
        signInToHome("teacher", "teacher123");

        // Asks for a module by its tag, with an empty second argument, from the main screen.
        ModuleNav.navWithTag(mainScreen, "BJTZ", "");

        waitForStartedIntent(ClassInformMainActivity.class);
    }

    @Test
    public void theModuleSettingChoosesTheHomeShortcuts() {
        HomeFragment home = signInToHome("teacher", "teacher123");
        View v = home.getView();
        StandIn.waitUntil("the shortcuts", () -> hasText(v.findViewById(R.id.home_btn0), "班级圈"));
        // Opens the module setting through the apps fragment's callback instead of its on-screen
        // entry.
        fragment(ModuleFragment.class).onSetOften();
        ModSettingActivity setting = (ModSettingActivity) waitForStarted(ModSettingActivity.class);

        tapModule(setting.getWindow().getDecorView(), "家校互动", 0); // 班级圈 leaves the panel

        // The home tab refreshes after the setting changes: its first shortcut moves on to the
        // next app.
        StandIn.waitUntil("the home shortcuts without 班级圈", () -> hasText(v.findViewById(R.id.home_btn0), "班级通知"));
        // saved where ModuleService keeps the choice (then topped up to five again)
        assertEquals(102, (int) ModuleService.Inst.getMySeledModIds().get(0));
        assertTrue(setting.findViewById(R.id.mod_edit_panel) instanceof ModuleEditPanel);
        // Of the five shortcuts, four remain in the panel after the tap.
        assertEquals(4, ((ModuleEditPanel) setting.findViewById(R.id.mod_edit_panel)).getItemIds().size());
    }

    /** A closed main screen's home tab no longer hears the role change (it used to reload its detached parent home and fail). */
    @Test
    public void aRoleChangeAfterTheMainScreenWasReopenedReachesOnlyTheOpenHome() {
        // Two roles again, so the switch screen has another role to choose.
        server.store().user(1).roles.add(2);
        signInToHome("teacher", "teacher123");
        // Removed from started before it is destroyed, so tearDown does not destroy the first main
        // screen a second time.
        started.remove(0).pause().stop().destroy();
        mainScreen = open(MainActivity.class, null);
        HomeFragment home = fragment(HomeFragment.class);
        StandIn.waitUntil("the reopened home", () -> "王".contentEquals(
                ((TextView) home.getView().findViewById(R.id.tv_user_name)).getText()));
        // System.err is redirected so that exceptions printed rather than thrown can be checked
        // after the switch.
        java.io.ByteArrayOutputStream errors = new java.io.ByteArrayOutputStream();
        java.io.PrintStream err = System.err;
        System.setErr(new java.io.PrintStream(errors, true));
        try {
            home.getView().findViewById(R.id.btn_switch_user).performClick();
            SwitchUserActivity switcher = (SwitchUserActivity) waitForStarted(SwitchUserActivity.class);
            ListView roles = switcher.findViewById(R.id.role_list);
            // The index of whichever of the two roles is not selected; the click below passes only
            // this position, with no row view.
            int other = ((UserRoleItem) roles.getAdapter().getItem(0)).getSelected() ? 1 : 0;
            roles.performItemClick(null, other, 0);
            StandIn.waitUntil("the apps of the new role", () -> ModuleService.Inst.getMyModule().isEmpty());
        } finally {
            // Restored in finally, so a failed wait does not leave System.err captured for later
            // tests.
            System.setErr(err);
        }
        // The captured text is the assertion message, so a failure shows what was printed.
        assertTrue(errors.toString(), !errors.toString().contains("NullPointerException"));
    }

    /** Taps the app at the position in the grid of the category row shown with that name. */
    private static ModuleGrid tapModule(View root, String category, int position) {
        ModuleGrid[] grid = new ModuleGrid[1];
        // The row must be shown, and its adapter must hold more items than the position, before
        // the tap.
        StandIn.waitUntil("the row " + category, () -> (grid[0] = gridOf(root, category)) != null
                && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > position);
        grid[0].performItemClick(null, position, 0);
        return grid[0];
    }

    private static ModuleGrid gridOf(View v, String category) {
        // Only a shown tv_cat_name whose text equals the category starts the climb; hidden rows
        // are skipped.
        if (v.getId() == R.id.tv_cat_name && v.isShown() && category.contentEquals(((TextView) v).getText())) {
            // up to the category row, which holds the row's grid
            for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
                // findViewById on each ancestor in turn finds the nearest enclosing row that
                // contains a grid_module, so the grid beside this label is returned.
                View g = p.findViewById(R.id.grid_module);
                if (g instanceof ModuleGrid) {
                    return (ModuleGrid) g;
                }
            }
        }
        // Otherwise searches the children depth first; the first match in child order wins, and
        // null means no shown row has that name.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ModuleGrid inner = gridOf(((ViewGroup) v).getChildAt(i), category);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    // ---- the program's own steps ----

    private static List<String> categoryNames() {
        List<String> names = new ArrayList<>();
        for (ModuleCategoryItem c : ModuleService.Inst.getMyModule()) {
            names.add(c.getName());
        }
        return names;
    }

    /**
     * Signs out, clears the module service, selects server 0 and empties the saved module choice
     * and carousel.
     */
    private void freshInstall() {
        BschAutho.Inst.logout();
        ModuleService.Inst.reset();
        BschStorage.Inst.saveSelectedRemoteServer(0);
        BschAutho.Inst.setSelectedServerId(0);
        BschStorage.Inst.saveMySeledModule(new ArrayList<>());
        BschStorage.Inst.saveTopScroll(null);
    }

    /** Starts the app, picks the first server, signs in and skips the start pages. */
    private HomeFragment signInToHome(String name, String password) {
        mainScreen = open(MainActivity.class, null);
        // Grants what the main screen asked for; the assertion fails if it asked for nothing.
        assertTrue("permission asked", StandIn.grantRequestedPermissions(mainScreen));
        // Picks the first entry of the server dialog titled 选择服务器.
        pick(((AlertDialog) waitForDialogWith("选择服务器")).getListView(), 0);
        LoginActivity login = (LoginActivity) waitForStarted(LoginActivity.class);
        ((TextView) login.findViewById(R.id.et_loginname)).setText(name);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitUntil("login", login::isFinishing);
        // The skip button must be visible before it is clicked to pass the start pages.
        StandIn.waitUntil("the main screen", () -> mainScreen.findViewById(R.id.btn_skip).getVisibility() == View.VISIBLE);
        mainScreen.findViewById(R.id.btn_skip).performClick();
        // Returns only after the service holds categories, so tests can look up grids and ids
        // right away.
        StandIn.waitUntil("the apps", () -> !ModuleService.Inst.getMyModule().isEmpty());
        return fragment(HomeFragment.class);
    }

    /**
     * Returns the first attached fragment of the class, and fails the test if none is attached.
     */
    private <F extends Fragment> F fragment(Class<F> cls) {
        for (Fragment f : mainScreen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private Intent waitForStartedIntent(Class<? extends Activity> cls) {
        Intent[] next = new Intent[1];
        // Started intents that don't match are consumed and discarded, so a test waiting for one
        // screen loses any other screen started before it.
        StandIn.waitUntil(cls.getSimpleName() + " started", () -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                // Intents without a component, such as the ACTION_VIEW the redirect test waits
                // for, never match here.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    private Activity waitForStarted(Class<? extends Activity> cls) {
        // Waits for the start, then builds the screen from that intent so it runs as the started
        // one.
        return open(cls, waitForStartedIntent(cls));
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() creates, starts and resumes the activity; the controller is kept for tearDown.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }
}
