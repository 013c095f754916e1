/*
 * Drives the app's start and account flows end to end under Robolectric, from MainActivity through
 * its dialogs and permission request, against a StubServer whose store each test seeds or changes
 * to shape the answers. The helpers chain: startApp opens MainActivity and grants its permission,
 * startToLogin picks the first server and waits for LoginActivity, and signIn fills the form and
 * waits for the main screen. Every activity the app asks to start is found by waitForStarted and
 * built by open, which records its controller in started so tearDown can destroy them newest
 * first. The app's singletons outlive each test, so freshInstall runs both before and after every
 * test, and checks that depend on server answers poll with StandIn.waitUntil.
 */
package com.elterel.elterel;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.LoginActivity;
import com.elterel.bschautho.RegisteActivity;
import com.elterel.bschautho.ResetPwdActivity;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.me.MeFragment;
import com.elterel.elterel.me.SettingActivity;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.testsupport.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.elterel.testsupport.Views.hasText;
import static com.elterel.testsupport.Views.pick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and sign-in jobs, from the program's own start (MainActivity) against the stand-in
 * school server: server choice and config, start pages, login, registration, password reset,
 * session expiry, client reports, update check and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {
    /**
     * Started in setUp; tests read and change its store() to decide what the app is told.
     */
    private StubServer server;
    private Application app;
    /**
     * Set by startApp; signIn returns this same object, so the login hands over to the
     * MainActivity built at start rather than a new one, and closeApp clears it.
     */
    private MainActivity mainScreen;
    /**
     * Every controller open has built, in build order; closeApp relies on index 0 being the
     * MainActivity from startApp.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before the server starts so no ticket or chosen server from an earlier test reaches
        // this one.
        freshInstall();
        server = StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Walks backwards so activities opened on top of others are torn down before the ones
        // beneath them.
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused or gone
            }
        }
        // Resets again so the next test starts as a fresh install even though this one may have
        // signed in.
        freshInstall();
        StandIn.stop();
    }

    @Test
    public void firstStartShowsTheServerChoiceAndLoadsTheChosenServersConfig() {
        startApp();
        // The choice dialog appears only because the seeded list holds more than one server;
        // aSingleServerIsTakenWithoutAsking covers the other case.
        Dialog choice = waitForDialogWith("选择服务器");
        ListView list = ((AlertDialog) choice).getListView();
        // Item 0's label is the one the login screen later shows after startToLogin.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("实验区服务器", list.getAdapter().getItem(0));

        // Index 1 must select server id 2; every address in its config points back at the stub
        // server, with the IM host and port taken from it.
        pick(list, 1);

        assertLoginOpened();
        assertEquals(2, Config.Inst.getSelectedServerId());
        assertEquals(server.base(), Config.Inst.getSsoAddr());
        assertEquals(server.base(), Config.Inst.getBschBaseAddr());
        assertEquals("127.0.0.1", Config.Inst.getImServerHost());
        assertEquals(server.port(), Config.Inst.getImServerPort());
    }

    @Test
    public void aSingleServerIsTakenWithoutAsking() {
        // Dropping the second entry leaves a single server, which the app selects by itself (id 1)
        // before opening login.
        server.store().seedList("servers").remove(1);
        startApp();

        assertLoginOpened();
        // Checked once with shownDialogWith instead of waited for, since the dialog must be
        // absent.
        assertNull(shownDialogWith("选择服务器"));
        assertEquals(1, Config.Inst.getSelectedServerId());
        assertEquals(server.base(), Config.Inst.getSsoAddr());
    }

    @Test
    public void switchingToAServerWhoseConfigFailsStillShowsTheChoiceOnTheLoginScreen() {
        // startToLogin chose index 0, so the label starts with the first server's name.
        LoginActivity login = startToLogin();
        TextView label = login.findViewById(R.id.tv_server);
        assertEquals("实验区服务器", label.getText().toString());
        // Tapping the label opens the server list again.
        label.performClick();
        ListView list = ((AlertDialog) waitForDialogWith("城东区服务器")).getListView();
        // the stand-in no longer knows the servers, so it answers the config with 404
        server.store().seedList("servers").clear();

        // Choosing the second server now triggers a config request that fails; the wait below
        // shows the label changes anyway.
        pick(list, 1);

        // contentEquals is used because getText returns a CharSequence that need not be a String.
        StandIn.waitUntil("the chosen server on the login screen", () -> "城东区服务器".contentEquals(label.getText()));
    }

    @Test
    public void theStartOverlayShowsTheServersStartPagesAndSkipEndsIt() {
        // signIn returns only once btn_skip is visible, so the overlay is already up here.
        MainActivity main = signIn(startToLogin(), "teacher", "teacher123");
        View overlay = main.findViewById(R.id.start_fragment);
        ViewGroup pages = main.findViewById(R.id.hpage_scroll_container);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // the server's two start pages, plus the copies that let the pager wrap around
        StandIn.waitUntil("the start pages", () -> pages.getChildCount() == 4);

        // The click hides the overlay synchronously; no wait is needed before the check.
        main.findViewById(R.id.btn_skip).performClick();

        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void aGoodPasswordReachesTheMainTabs() {
        LoginActivity login = startToLogin();
        MainActivity main = signIn(login, "teacher", "teacher123");

        // A finishing login screen shows the sign-in succeeded and gave way to the main screen.
        assertTrue(login.isFinishing());
        assertNotNull(BschAutho.Inst.getTicket());
        assertMeTabShows(main, "王");
    }

    @Test
    public void aBadPasswordIsRefused() {
        LoginActivity login = startToLogin();

        // logIn only clicks and waits for nothing; the toast wait below is what synchronises.
        logIn(login, "teacher", "wrong");

        // The toast ends with a comma and the code 1; the page-answer test expects -1 there
        // instead.
        waitForToast("用户名或密码错误,1");
        assertFalse(login.isFinishing());
        assertNull(BschAutho.Inst.getTicket());
    }

    @Test
    public void aSignInAnsweredWithAPageInsteadOfDataEndsTheWaitWithAnError() {
        LoginActivity login = startToLogin();
        // a web page answers the sign-in in the server's place (as a Wi-Fi portal does), with 200
        int page = server.store().addUpload("portal.html", "text/html;charset=utf-8", null,
                "<html><body>请先登录无线网络</body></html>".getBytes(StandardCharsets.UTF_8)).id;
        // Pointing the sign-on address at the uploaded file makes the login request receive that
        // HTML page with status 200.
        BschAutho.Inst.setSsoAddr(server.base() + "files/" + page + "/");

        logIn(login, "teacher", "teacher123");

        // Only the code at the end is fixed; the message part before it is not checked.
        StandIn.waitUntil("an error message", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(",-1"));
        // The latest dialog, shown while waiting, must have been dismissed once the error arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertNull(BschAutho.Inst.getTicket());
    }

    @Test
    public void registeringWithTheSmsCodeLetsTheNewUserSignIn() {
        LoginActivity login = startToLogin();
        login.findViewById(R.id.btn_reg).performClick();
        RegisteActivity reg = (RegisteActivity) waitForStarted(RegisteActivity.class);
        // The phone number is also the login name used at the end of the test.
        String phone = "13900000009";
        type(reg, R.id.edit_phone, phone);
        reg.findViewById(R.id.btn_smscode).performClick();
        waitForToast("验证码已发送");
        // The store records the code it issued for the phone, so the test reads it from there.
        String code = server.store().smsCode(phone);
        type(reg, R.id.edit_name, "周老师");
        type(reg, R.id.edit_pwd, "zhou2024");
        type(reg, R.id.edit_confirm, "zhou2024");

        // Appending a digit makes the code wrong; the screen must stay open for another try.
        type(reg, R.id.edit_smscode, code + "0");
        reg.findViewById(R.id.btn_submit).performClick();
        waitForToast("验证码错误");
        assertFalse(reg.isFinishing());

        type(reg, R.id.edit_smscode, code);
        reg.findViewById(R.id.btn_submit).performClick();
        waitForToast("注册成功");
        assertTrue(reg.isFinishing());

        // The new account signs in by phone, and the me tab shows the name typed at registration.
        assertMeTabShows(signIn(login, phone, "zhou2024"), "周老师");
    }

    @Test
    public void aResetPasswordTakesEffect() {
        LoginActivity login = startToLogin();
        login.findViewById(R.id.btn_reset_password).performClick();
        ResetPwdActivity reset = (ResetPwdActivity) waitForStarted(ResetPwdActivity.class);
        type(reset, R.id.edit_phone, "13800000002");
        reset.findViewById(R.id.btn_smscode).performClick();
        waitForToast("验证码已发送");
        type(reset, R.id.edit_smscode, server.store().smsCode("13800000002"));
        type(reset, R.id.edit_pwd, "parent456");
        type(reset, R.id.edit_confirm, "parent456");
        reset.findViewById(R.id.btn_submit).performClick();
        waitForToast("密码设置成功");
        assertTrue(reset.isFinishing());

        // The old password must now be refused with code 1 before the new one is accepted.
        logIn(login, "parent", "parent123");
        waitForToast("用户名或密码错误,1");
        assertMeTabShows(signIn(login, "parent", "parent456"), "李");
    }

    @Test
    public void anExpiredSessionLeadsBackToTheLoginScreen() {
        signIn(startToLogin(), "teacher", "teacher123");
        // The main screen is destroyed first, then the server forgets every ticket, so the stored
        // ticket fails on the next start.
        closeApp();
        server.store().expireTickets();

        // Relaunching MainActivity with the stored but expired ticket must lead to login and drop
        // the ticket.
        MainActivity again = open(MainActivity.class, null);

        assertLoginOpened();
        assertNull(BschAutho.Inst.getTicket());
        // The new main screen's me tab is left with an empty name.
        assertEquals("", meTabName(again).getText().toString());
    }

    @Test
    public void theClientReportsLoginAndStartToTheServer() {
        signIn(startToLogin(), "teacher", "teacher123");
        // The report with action 3 arrives after sign-in and carries the teacher's seeded ids.
        JSONObject login = waitForReport(3);
        assertEquals(1, login.getIntValue("userId"));
        assertEquals("1", login.getString("roleId"));
        assertEquals("1001", login.getString("schoolId"));
        // os and ver are compared as strings, as the report sends them.
        assertEquals("2", login.getString("os"));
        assertEquals("1.0", login.getString("ver"));

        closeApp();
        // A relaunch with a still-valid ticket sends a report with action 1 for the same user.
        open(MainActivity.class, null);

        assertEquals(1, waitForReport(1).getIntValue("userId"));
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        startApp(); // the seed's platform holds version 1.1

        // The dialog text carries the server's version number.
        Dialog update = waitForDialogWith("检测到新版本1.1");
        assertTrue(hasText(update.getWindow().getDecorView(), "班级圈可以发视频了"));
        assertTrue(hasText(update.getWindow().getDecorView(), "立即更新"));

        // 立即更新: the package downloads to the app's external files and goes to the installer through the file provider
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Lets the app ask for installs and registers an installer activity matching content-URI
        // APK install intents, so the app's install intent resolves.
        pm.setCanRequestPackageInstalls(true);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        pm.addActivityIfNotPresent(installer);
        IntentFilter apks = new IntentFilter(Intent.ACTION_INSTALL_PACKAGE);
        apks.addCategory(Intent.CATEGORY_DEFAULT);
        apks.addDataScheme("content");
        apks.addDataType("application/vnd.android.package-archive");
        pm.addIntentFilterForActivity(installer, apks);
        ((AlertDialog) update).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitUntil("the installer", () -> {
            // peek leaves the intent queued, so getNextStartedActivity below can take the same
            // one.
            Intent next = shadowOf(mainScreen).peekNextStartedActivity();
            return next != null && Intent.ACTION_INSTALL_PACKAGE.equals(next.getAction());
        });
        // The data is the file provider's content URI; reading it back through the content
        // resolver shows the whole package was saved.
        Uri apk = shadowOf(mainScreen).getNextStartedActivity().getData();
        assertEquals("content", apk.getScheme());
        try (java.io.InputStream in = app.getContentResolver().openInputStream(apk)) {
            assertArrayEquals(server.store().seedFile("update-2.apk"), in.readAllBytes());
        }
    }

    @Test
    public void theSameVersionShowsNoUpdateDialog() {
        // Makes the server's version equal the app's own 1.0.
        server.store().setVersion(1, "1.0", "", false); // the app's own
        startToLogin();
        // Waiting for the stored version info shows the check finished; idling the main looper
        // then runs anything it posted, so the absence check below means something.
        StandIn.waitUntil("the version info", () -> BschStorage.Inst.getVersionInfo() != null);
        ShadowLooper.idleMainLooper();

        assertNull(shownDialogWith("检测到新版本"));
    }

    @Test
    public void logoutFromTheSettingsReportsItAndGoesBackToLogin() {
        MainActivity main = signIn(startToLogin(), "teacher", "teacher123");
        // item_setting is found through the main screen's view tree, inside the me tab.
        main.findViewById(R.id.item_setting).performClick();
        SettingActivity settings = (SettingActivity) waitForStarted(SettingActivity.class);

        settings.findViewById(R.id.btn_logout).performClick();

        assertLoginOpened();
        // Logout sends a report with action 4.
        assertEquals(1, waitForReport(4).getIntValue("userId"));
        assertNull(BschAutho.Inst.getTicket());
        // The main screen that was open also has its me tab name cleared.
        assertEquals("", meTabName(main).getText().toString());
    }

    private void freshInstall() {
        // Robolectric keeps the app's singletons from test to test: put back a fresh install's
        // state (nobody signed in, no server chosen, no modules cached).
        BschAutho.Inst.logout();
        ModuleService.Inst.reset();
        // Zero in both storage and BschAutho means no server is chosen, so startApp shows the
        // choice again.
        BschStorage.Inst.saveSelectedRemoteServer(0);
        BschAutho.Inst.setSelectedServerId(0);
    }

    /** Starts the app as the launcher does and answers its permission request as a user who allows it. */
    private void startApp() {
        mainScreen = open(MainActivity.class, null);
        // grantRequestedPermissions reports whether a request was pending; the app must ask at
        // start.
        assertTrue("permission asked", StandIn.grantRequestedPermissions(mainScreen));
    }

    /** First start: the first server is chosen, then the login screen opens. */
    private LoginActivity startToLogin() {
        startApp();
        // Index 0 is the first seeded server, whose name the login screen shows.
        pick(((AlertDialog) waitForDialogWith("选择服务器")).getListView(), 0);
        return assertLoginOpened();
    }

    /** Logs in on the login screen and waits until the main screen has come up for the user. */
    private MainActivity signIn(LoginActivity login, String name, String password) {
        logIn(login, name, password);
        // The login screen finishing comes first; the visible skip button then shows the main
        // screen has rendered its start overlay.
        StandIn.waitUntil("login", login::isFinishing);
        StandIn.waitUntil("the main screen", () -> mainScreen.findViewById(R.id.btn_skip).getVisibility() == View.VISIBLE);
        return mainScreen;
    }

    /** The user leaves the app: the running main screen goes away. */
    private void closeApp() {
        // Removing the controller also keeps tearDown from destroying this activity a second time.
        started.remove(0).pause().stop().destroy();
        mainScreen = null;
    }

    private void assertMeTabShows(MainActivity main, String name) {
        TextView view = meTabName(main);
        // The name arrives after user data loads, so the check polls until it matches.
        StandIn.waitUntil("the name " + name + " on the me tab", () -> name.contentEquals(view.getText()));
    }

    private static TextView meTabName(MainActivity main) {
        // Looks through the attached fragments and fails the test when no MeFragment is among
        // them.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView().findViewById(R.id.tv_user_name);
            }
        }
        throw new AssertionError("no me tab");
    }

    /**
     * Scans every recorded report on each poll and keeps the last match, comparing action as text
     * so the int argument matches the report's string field.
     */
    private JSONObject waitForReport(int action) {
        JSONObject[] found = new JSONObject[1];
        StandIn.waitUntil("client report " + action, () -> {
            for (JSONObject info : server.store().clientInfos()) {
                if (String.valueOf(action).equals(info.getString("action"))) {
                    found[0] = info;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Only the latest toast is compared, so if that text is already showing from an earlier step
     * the wait passes at once.
     */
    private static void waitForToast(String text) {
        StandIn.waitUntil("the message " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void logIn(LoginActivity login, String name, String password) {
        ((TextView) login.findViewById(R.id.et_loginname)).setText(name);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Returns a newly built LoginActivity from the app's start intent.
     */
    private LoginActivity assertLoginOpened() {
        return (LoginActivity) waitForStarted(LoginActivity.class);
    }

    /** Waits until the app starts an activity of the class, then builds it as the system would. */
    private Activity waitForStarted(Class<? extends Activity> cls) {
        // One-element array because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        StandIn.waitUntil(cls.getSimpleName() + " started", () -> {
            Intent i;
            // Drains the app's queue of started intents; non-matching ones are dropped and cannot
            // be found by a later wait.
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The activity is built with the app's own intent, so its extras reach it.
        return open(cls, next[0]);
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    private static Dialog waitForDialogWith(String text) {
        // Looked up again after the wait because the lambda cannot hand the dialog out.
        StandIn.waitUntil("a dialog with " + text, () -> shownDialogWith(text) != null);
        return shownDialogWith(text);
    }

    private static Dialog shownDialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in ShadowDialog's list, so only showing ones count.
            if (d.isShowing() && hasText(d.getWindow().getDecorView(), text)) {
                return d;
            }
        }
        return null;
    }
}
