/*
 * Runs the older app's module screens end to end under Robolectric against the server that
 * StandIn.start returns, acting as the seed's teacher or parent. Each test signs in through the
 * real login API and opens a module the way the apps grid does, usually checking the intent's
 * target class and flags. It then drives the screens and checks both the visible rows and the
 * server's store. The screens a test builds are kept in one static list and closed in tearDown,
 * before AppData is cleared and the server stopped. Tests that switch roles clear the session and
 * sign in again, so the screens they open afterwards load as the new user.
 */
package com.elterel.hy.wsl.txedu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.data.JsonParser;
import com.elterel.hy.wsl.txedu.info.RightInfo;
import com.elterel.hy.wsl.txedu.info.StuInfo;
import com.elterel.hy.wsl.txedu.info.UserInfo;
import com.elterel.hy.wsl.txedu.main.SetWorkActivity;
import com.elterel.hy.wsl.txedu.main.SetWorkDetailActivity;
import com.elterel.hy.wsl.txedu.mainmodule.AllSendPicActivity;
import com.elterel.hy.wsl.txedu.mainmodule.IncludeWebActivity;
import com.elterel.hy.wsl.txedu.mainmodule.ModuleFragment;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleTrvActivity;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleViewPagerActivity;
import com.elterel.hy.wsl.txedu.mainmodule.classteacher.ClassTeacherDetailActivity;
import com.elterel.hy.wsl.txedu.mainmodule.classwork.ClassWorkActivity;
import com.elterel.hy.wsl.txedu.mainmodule.course.ModuleItemDetailActivity;
import com.elterel.hy.wsl.txedu.mainmodule.food.AddFoodActivity;
import com.elterel.hy.wsl.txedu.mainmodule.leave.LeaveContentActivity;
import com.elterel.hy.wsl.txedu.mainmodule.leave.ParentLeaveActivity;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.hy.wsl.txedu.utils.rxjava.ObservableUtils;
import com.elterel.testsupport.StandIn;
import com.elterel.testsupport.Views;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import stubserver.OlderClassHandlers;
import stubserver.OlderClassWorkHandlers;
import stubserver.OlderFaqHandlers;
import stubserver.OlderFoodHandlers;
import stubserver.OlderHomeworkHandlers;
import stubserver.OlderLeaveHandlers;
import stubserver.OlderWorkHandlers;
import stubserver.OlderNoticeHandlers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's modules as the apps tab opens them (ModuleFragment routes a module's
 * modetype to its screen, with the intent flags it sets), against the stand-in server: class
 * notices, homework, leave, recipes, honors, reminders, teachers, surveys, common questions, the work calendar, documents, class work and parenting, as the seed's teacher and parent.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderModuleTest {
    /**
     * Set in setUp; tests seed data through server.store() before signing in and read it back
     * afterwards to check what the screens sent.
     */
    private StubServer server;
    /** The screens a test started, closed after it (their event handlers are shared by key). */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> SCREENS = new java.util.ArrayList<>();

    /**
     * A server is started before every test, so each test reaches it through the field above.
     */
    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    /**
     * Screens are closed first, while the session and server still exist, and only then are
     * AppData and the server torn down.
     */
    @After
    public void tearDown() {
        // Each controller recorded by screen() is walked through pause, stop and destroy, in the
        // order a real activity leaves the screen.
        for (org.robolectric.android.controller.ActivityController<?> screen : SCREENS) {
            try {
                // A screen that already finished or was driven through its lifecycle by the test
                // can throw here; the catch lets the rest of the list still close.
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already closed
            }
        }
        // SCREENS is static, so without this clear its controllers would carry into the next test
        // and be destroyed a second time.
        SCREENS.clear();
        // Drops the static session this test signed in with, so the next test starts without a
        // user or child.
        AppData.clear();
        StandIn.stop();
    }

    /** Signs in as LoginPresenter does; a parent's current child is the seed's child 3, as the child list sets it. */
    static void signIn(String phone, String password) throws Exception {
        // Clearing first lets a test switch from one role to the other by calling signIn again.
        AppData.clear();
        // Posts the encoded login request and blocks for the first answer; the user's record sits
        // as a JSON string under the answer's "result" key.
        String answer = BellSchApplication.getInstance().getApiService()
                .post("UserLogin.ashx", RequestEncoder.encode(RequestBuilder.buildLoginRequest(phone, password))).toBlocking().first();
        UserInfo user = JsonParser.parseUserInfo(new JSONObject(answer).getString("result"));
        // The parsed record is completed from the arguments, so the saved user carries the phone
        // and password the test signed in with.
        user.setUname(phone);
        user.setUpassword(password);
        user.setUserPhoneNum(phone);
        JsonParser.saveUserInfo(user);
        // The second step fetches the user-type data for this user's id, school and type, and
        // loads it with the flag true; login is only complete after both calls.
        JsonParser.loadUser(ObservableUtils.get(BellSchApplication.getInstance().getApiService(),
                RequestBuilder.buildUserTypeRequest(user.getUserId(), user.getSchserid(), user.getUserType())).toBlocking().first(), true);
        // Only a parent gets a child session. Child "3" in class "2001" matches the ids the
        // assertions later look up in the store, such as notices for class 2001 and readers
        // containing "3".
        if ("P".equals(user.getUserType())) {
            StuInfo child = new StuInfo();
            child.setStuId("3");
            child.setStuName("李小明");
            child.setClassId("2001");
            child.setSchserId(user.getSchserid());
            // Both static fields are set to the same child object, since the code reads the
            // session through either name.
            AppData.ChildSession = child;
            AppData.childSession = child;
        }
    }

    /** Taps the module in the apps grid (ModuleFragment) and returns the intent it started. */
    static Intent openModule(String modetype, String name) {
        // A bare FragmentActivity taken through setup() to resumed is enough to host the fragment
        // and record the intent it starts.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A single RightInfo puts exactly one cell in the grid, at position 0. Its third
        // constructor argument is the modetype ModuleFragment routes on, and its fifth is the
        // shown name.
        ArrayList<RightInfo> rights = new ArrayList<>(Collections.singletonList(new RightInfo("", "1", modetype, "", name, "0")));
        // commitNow runs the transaction at once, so the grid exists when findViewById looks it up
        // on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ModuleFragment.newInstance(rights)).commitNow();
        GridView grid = host.findViewById(R.id.gridview);
        // Clicking the only cell makes ModuleFragment start the module's screen with its extras
        // and flags.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // getNextStartedActivity consumes the recorded intent. Callers check its component and
        // flags, then usually start it themselves with start().
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Convenience for tests that need only the activity and not its controller.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return screen(type, intent).get();
    }

    private static <T extends Activity> org.robolectric.android.controller.ActivityController<T> screen(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, so the screen's first load has already been
        // requested when this returns.
        org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // Registering the controller here is what lets tearDown close it; screens built directly
        // with Robolectric.buildActivity are not closed.
        SCREENS.add(screen);
        return screen;
    }

    /**
     * Returns whichever RecyclerView Views.find locates under the root. Pager screens whose two
     * pages each hold a list use secondList for the right-hand one.
     */
    private static RecyclerView list(View root) {
        return Views.find(root, RecyclerView.class);
    }

    /** The second list under the view (the pager's right-hand page). */
    private static RecyclerView secondList(View root) {
        // Lists are gathered depth-first in child order, so index 1 is the second list met. If the
        // pager has not built its second page yet, lists.get(1) throws IndexOutOfBoundsException.
        java.util.List<View> lists = new java.util.ArrayList<>();
        collect(root, RecyclerView.class, lists);
        return (RecyclerView) lists.get(1);
    }

    /**
     * Recursion stops at a matching view, so a match nested inside another match is not collected;
     * non-matching ViewGroups are searched child by child.
     */
    private static void collect(View v, Class<?> type, java.util.List<View> into) {
        if (type.isInstance(v)) {
            into.add(v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), type, into);
            }
        }
    }

    /**
     * Unlike collect, this keeps every TextView in the tree, including Buttons and EditTexts,
     * which are TextView subclasses. The hand-in test relies on this to find the "提交" control
     * whatever its kind.
     */
    private static java.util.List<View> allTexts(View v) {
        java.util.List<View> texts = new java.util.ArrayList<>();
        if (v instanceof android.widget.TextView) {
            texts.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts.addAll(allTexts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return texts;
    }

    private static Intent next(Activity a) {
        // Screens open after a server answer comes back, so the test waits on peek, which does not
        // consume the intent.
        StandIn.waitUntil("a screen to open", () -> shadowOf(a).peekNextStartedActivity() != null);
        // Consuming the intent here means the next call sees the screen opened after it, not this
        // one again.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void teacherPublishesAClassNoticeAndSeesItInTheNoticeList() throws Exception {
        signIn("13800000001", "teacher123");
        Intent open = openModule("1", "班级通知");
        assertEquals(SimpleTrvActivity.class.getName(), open.getComponent().getClassName());
        // The flags are part of what ModuleFragment sets for this modetype, so the assertion pins
        // the routing as well as the target class.
        assertEquals(4, open.getFlags());
        SimpleTrvActivity notices = start(SimpleTrvActivity.class, open);
        assertTrue(Views.hasText(notices.findViewById(R.id.tv_title), "班级通知"));
        // The add button is visible to the teacher; the parent's test checks the same view is
        // GONE.
        assertEquals(View.VISIBLE, notices.findViewById(R.id.add).getVisibility());

        // The add menu's text notice (SimpleTrvActivity.onStartSend).
        Intent send = new Intent(notices, AllSendPicActivity.class).setFlags(0);
        // The send screen is built by hand with the extras the add menu's text entry uses,
        // including the modeType copied from the module intent.
        send.putExtra("send_type", "text");
        send.putExtra("modeType", open.getStringExtra("modeType"));
        AllSendPicActivity sender = start(AllSendPicActivity.class, send);
        ((EditText) sender.findViewById(R.id.edtTitle)).setText("春游通知");
        ((EditText) sender.findViewById(R.id.edtContent)).setText("周五春游，请带午餐。");
        // On success the send screen finishes itself, which is what the wait below watches for.
        sender.findViewById(R.id.complete).performClick();
        StandIn.waitUntil("the notice to be sent", sender::isFinishing);

        // The store keeps the class's notices in a list; index 0 is this test's notice because the
        // class starts with none.
        assertEquals("春游通知", OlderNoticeHandlers.notices(server.store(), 2001).get(0).getString("title"));
        RecyclerView rows = list(notices.findViewById(R.id.trv));
        // The list screen was started before the send, so the notice only shows after that screen
        // reloads its rows.
        StandIn.waitUntil("the notice in the list", () -> Views.hasText(rows, "春游通知"));
    }

    @Test
    public void parentReadsAClassNoticeAndTheReadMarkReachesTheServer() throws Exception {
        // The notice is seeded from user 1 to class 2001 before the parent signs in, and its id is
        // kept to look up its readers later.
        String id = OlderNoticeHandlers.addNotice(server.store(), 1, 2001, "家长会", "周六上午九点家长会。");
        signIn("13800000002", "parent123");
        SimpleTrvActivity notices = start(SimpleTrvActivity.class, openModule("1", "班级通知"));
        // For the parent the add control is hidden.
        assertEquals(View.GONE, notices.findViewById(R.id.add).getVisibility());
        RecyclerView rows = list(notices.findViewById(R.id.trv));
        StandIn.waitUntil("the notice in the list", () -> Views.hasText(rows, "家长会"));

        // Row 0 is the seeded notice, the only one in class 2001.
        rows.getChildAt(0).performClick();
        Intent detailIntent = next(notices);
        assertEquals(ModuleItemDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        ModuleItemDetailActivity detail = start(ModuleItemDetailActivity.class, detailIntent);
        assertTrue(Views.hasText(detail.getWindow().getDecorView(), "周六上午九点家长会。"));
        // lyt_tip is the parent's mark-as-read control. It shows while the notice is unread and
        // hides once the server accepts the mark.
        View markRead = detail.findViewById(R.id.lyt_tip);
        assertEquals(View.VISIBLE, markRead.getVisibility());
        markRead.performClick();
        StandIn.waitUntil("the read mark", () -> markRead.getVisibility() == View.GONE);
        // The reader recorded is the child id "3" from signIn, not the parent's user id.
        assertEquals(Collections.singleton("3"), OlderNoticeHandlers.readers(server.store(), id));
    }

    @Test
    public void aNoticeWithoutTextOrTitleIsRefused() throws Exception {
        signIn("13800000001", "teacher123");
        // Built without a modeType extra, so this send screen is not tied to a module intent.
        Intent send = new Intent(BellSchApplication.getInstance(), AllSendPicActivity.class).setFlags(0);
        send.putExtra("send_type", "text");
        AllSendPicActivity sender = start(AllSendPicActivity.class, send);
        ((EditText) sender.findViewById(R.id.edtTitle)).setText("无内容");
        sender.findViewById(R.id.complete).performClick();
        // The title-only notice is refused without a network call, so the toast can be read at
        // once with no wait.
        assertEquals(sender.getString(R.string.title_content_not_null), ShadowToast.getTextOfLatestToast());

        // The server refuses a notice without a title; the screen stays open with the text.
        ((EditText) sender.findViewById(R.id.edtTitle)).setText("");
        ((EditText) sender.findViewById(R.id.edtContent)).setText("只有内容");
        // The second send goes to the server, which answers with a refusal instead of finishing
        // the screen.
        sender.findViewById(R.id.complete).performClick();
        // Nothing finishes, so there is no condition to wait on. Twenty rounds of a 50 ms sleep
        // and a main-looper idle, about one second, give the refused answer time to arrive before
        // the checks.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertFalse(sender.isFinishing());
        // The store still holds no notice for class 2001, so the refused notice was not saved.
        assertTrue(OlderNoticeHandlers.notices(server.store(), 2001).isEmpty());
    }

    @Test
    public void teacherSetsHomeworkAndTheParentMarksItRead() throws Exception {
        signIn("13800000001", "teacher123");
        Intent open = openModule("9", "家庭作业");
        assertEquals(SimpleViewPagerActivity.class.getName(), open.getComponent().getClassName());
        SimpleViewPagerActivity lists = start(SimpleViewPagerActivity.class, open);
        // The teacher's toolbar offers "添加"; the send screen below is built the way that add opens
        // it.
        assertTrue(Views.hasText(lists.findViewById(R.id.toolbar), "添加"));

        // The toolbar's add (SimpleViewPagerActivity.openAdd): the homework send screen.
        Intent send = new Intent(lists, AllSendPicActivity.class).setFlags(4).putExtra("TEACHERCODE", "语文");
        send.putExtra("send_type", "text");
        // The TEACHERCODE extra supplies the subject that the store appends to the record.
        AllSendPicActivity sender = start(AllSendPicActivity.class, send);
        ((EditText) sender.findViewById(R.id.edtTitle)).setText("背诵课文");
        ((EditText) sender.findViewById(R.id.edtContent)).setText("背诵第三课。");
        sender.findViewById(R.id.complete).performClick();
        StandIn.waitUntil("the homework to be sent", sender::isFinishing);
        // The store joins title, content and subject with '|', so "背诵课文", "背诵第三课。" and "语文" become
        // "背诵课文|背诵第三课。|语文".
        assertEquals(Collections.singletonList("背诵课文|背诵第三课。|语文"), OlderHomeworkHandlers.homework(server.store(), 2001));

        AppData.clear();
        signIn("13800000002", "parent123");
        SimpleViewPagerActivity parentLists = start(SimpleViewPagerActivity.class, openModule("9", "家庭作业"));
        // list() finds the pager's first list, which is today's homework.
        RecyclerView today = list(parentLists.findViewById(R.id.viewpager));
        // Either the title or the content counts, since the row may show only one of them.
        StandIn.waitUntil("the homework in today's list", () -> Views.hasText(today, "背诵第三课。") || Views.hasText(today, "背诵课文"));
        today.getChildAt(0).performClick();
        Intent detailIntent = next(parentLists);
        // The row's detail intent carries flags 3.
        assertEquals(3, detailIntent.getFlags());
        // The controller is kept, not just the activity, so the return from the hand-in screen can
        // be replayed on the same detail later.
        org.robolectric.android.controller.ActivityController<ModuleItemDetailActivity> detailScreen =
                screen(ModuleItemDetailActivity.class, detailIntent);
        ModuleItemDetailActivity detail = detailScreen.get();
        View markRead = detail.findViewById(R.id.lyt_tip);
        markRead.performClick();
        StandIn.waitUntil("the read mark", () -> markRead.getVisibility() == View.GONE);
        // The homework record has id "1" in the store, and its reader is the child id "3".
        assertTrue(OlderHomeworkHandlers.readers(server.store(), "1").contains("3"));

        // Handing it in: the detail's commit button opens the hand-in screen; back on the detail
        // the count of the child's hand-ins shows.
        detail.findViewById(R.id.lyt_commit).performClick();
        // The commit button's intent is consumed by next(detail) and started directly as the
        // hand-in screen.
        android.app.Activity handIn = start(com.elterel.hy.wsl.txedu.mainmodule.homework.HomeWorkContentActivity.class, next(detail));
        EditText answer = Views.find(handIn.getWindow().getDecorView(), EditText.class);
        answer.setText("已背诵，家长签字。");
        // Every TextView whose text equals "提交" is clicked. contentEquals is used because getText
        // returns a CharSequence that may not be a String.
        for (View v : allTexts(handIn.getWindow().getDecorView())) {
            if ("提交".contentEquals(((android.widget.TextView) v).getText())) {
                v.performClick();
            }
        }
        StandIn.waitUntil("the hand-in", handIn::isFinishing);
        // A hand-in is stored as child id, answer and an empty third field, since no pictures were
        // attached: "3|已背诵，家长签字。|".
        assertEquals(Collections.singletonList("3|已背诵，家长签字。|"), OlderHomeworkHandlers.commits(server.store(), "1"));
        // Pausing, stopping, restarting and resuming the detail stands for coming back to it from
        // the hand-in screen; the count is only refreshed on that return.
        detailScreen.pause().stop().restart().start().resume();
        View count = detail.findViewById(R.id.txt_commit_count);
        StandIn.waitUntil("the hand-in count", () -> count.getVisibility() == View.VISIBLE);
        // With one hand-in stored, the count view becomes visible and shows 1.
        assertTrue(Views.hasText(count, "1"));
    }

    private static void pickDate(android.support.v4.app.FragmentActivity screen, int field) {
        // The click opens a DialogFragment; the idle runs the pending fragment transaction so the
        // lookup by the "datepicker" tag finds it.
        screen.findViewById(field).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("datepicker");
        // Done accepts the picker's starting value, today's date, without changing it.
        picker.getDialog().findViewById(R.id.done).performClick();
        // The second idle lets the picked date reach the screen's field before the caller reads
        // it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void parentAsksForLeaveAndTheTeacherMarksItSeen() throws Exception {
        signIn("13800000002", "parent123");
        Intent open = openModule("6", "请假");
        assertEquals(ParentLeaveActivity.class.getName(), open.getComponent().getClassName());
        ParentLeaveActivity leave = start(ParentLeaveActivity.class, open);
        // Waiting for the leave types means the screen has its type list from the server before
        // the form is filled.
        StandIn.waitUntil("the leave types", () -> Views.hasText(leave.getWindow().getDecorView(), "病假"));

        // An empty reason is refused before anything is sent.
        // Both dates through the date picker, as it opens on today.
        pickDate(leave, R.id.startTime);
        pickDate(leave, R.id.endTime);
        // The end-time label is followed by the picked date, whose year is the current one.
        assertTrue(Views.hasText(leave.findViewById(R.id.endTime), "结束时间：" + Calendar.getInstance().get(Calendar.YEAR)));
        leave.findViewById(R.id.send).performClick();
        // With both dates set but no reason, the request is refused before any call, so the toast
        // is read at once.
        assertEquals("请假时间和理由不能为空!", ShadowToast.getTextOfLatestToast());

        ((EditText) leave.findViewById(R.id.reasonET)).setText("发烧");
        leave.findViewById(R.id.send).performClick();
        // Requests are stored under the child id 3, so an entry there means the server accepted
        // it.
        StandIn.waitUntil("the request", () -> !OlderLeaveHandlers.leaves(server.store(), 3).isEmpty());
        // The record begins with the field "1" and then the typed reason; the later fields are not
        // checked here.
        assertTrue(OlderLeaveHandlers.leaves(server.store(), 3).get(0).startsWith("1|发烧|"));

        AppData.clear();
        signIn("13800000001", "teacher123");
        Intent teacherOpen = openModule("6", "请假");
        // For the teacher the same modetype opens the pager screen with flags 1, not the parent's
        // request form.
        assertEquals(1, teacherOpen.getFlags());
        SimpleViewPagerActivity lists = start(SimpleViewPagerActivity.class, teacherOpen);
        // list() finds the pager's first list, the day's leave.
        RecyclerView todays = list(lists.findViewById(R.id.viewpager));
        StandIn.waitUntil("today's leave", () -> Views.hasText(todays, "发烧"));
        todays.getChildAt(0).performClick();
        LeaveContentActivity content = start(LeaveContentActivity.class, next(lists));
        assertTrue(Views.hasText(content.getWindow().getDecorView(), "病假"));
        // The detail's button marks the request seen; the store's record then ends in "|1".
        content.findViewById(R.id.button).performClick();
        StandIn.waitUntil("the read mark", () -> OlderLeaveHandlers.leaves(server.store(), 3).get(0).endsWith("|1"));

        // All leave: the class's children with their count; a child's row lists the child's leave.
        lists.findViewById(R.id.tv_right).performClick();
        RecyclerView all = secondList(lists.findViewById(R.id.viewpager));
        StandIn.waitUntil("the class's children", () -> Views.hasText(all, "张小红"));
        View child = all.getChildAt(0);
        // The first child row carries the child's name and the count 1, matching the one request
        // stored.
        assertTrue(Views.hasText(child, "李小明") && Views.hasText(child, "1"));
        child.performClick();
        Intent childLeave = next(lists);
        // The child's row opens the list screen with flags 1 and a title naming the child.
        assertEquals(1, childLeave.getFlags());
        SimpleTrvActivity history = start(SimpleTrvActivity.class, childLeave);
        assertTrue(Views.hasText(history.findViewById(R.id.tv_title), "李小明的请假"));
        StandIn.waitUntil("the child's leave", () -> Views.hasText(history.findViewById(R.id.trv), "发烧"));
        // Its detail shows it seen, the teacher heading the child's class.
        list(history.findViewById(R.id.trv)).getChildAt(0).performClick();
        LeaveContentActivity seen = start(LeaveContentActivity.class, next(history));
        // The history's detail shows "已查阅" because the teacher's mark above is stored on the
        // request.
        assertEquals("已查阅", ((TextView) seen.findViewById(R.id.readTX)).getText().toString());
    }

    @Test
    public void teacherAddsTodaysRecipeWithAPicture() throws Exception {
        signIn("13800000001", "teacher123");
        Intent open = openModule("7", "营养食谱");
        // For this modetype ModuleFragment sets no flags.
        assertEquals(0, open.getFlags());
        SimpleViewPagerActivity lists = start(SimpleViewPagerActivity.class, open);
        // The toolbar's first TextView is found, then later siblings are tried one by one until
        // one reads "添加". If none does, getChildAt returns null and the loop throws.
        View add = Views.find(lists.findViewById(R.id.toolbar), android.widget.TextView.class);
        while (!Views.hasText(add, "添加")) {
            add = ((android.view.ViewGroup) add.getParent()).getChildAt(((android.view.ViewGroup) add.getParent()).indexOfChild(add) + 1);
        }
        add.performClick();
        AddFoodActivity food = start(AddFoodActivity.class, next(lists));
        // The date field gets today's date, which the store's record is checked against below.
        pickDate(food, R.id.timeTV);
        ((EditText) food.findViewById(R.id.content)).setText("红烧肉，青菜，米饭");

        // Without a picture the recipe is refused before anything is sent.
        food.findViewById(R.id.send).performClick();
        assertEquals("时间，内容，图片不能为空", ShadowToast.getTextOfLatestToast());

        // A picture from the picker (the grid's last cell opens it).
        GridView grid = food.findViewById(R.id.gridView);
        // The last grid cell is the one that opens the picker; a null view is enough for
        // performItemClick to reach the listener.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        pickPicture(food);
        Thread.sleep(1100); // the send button takes one tap a second
        food.findViewById(R.id.send).performClick();
        StandIn.waitUntil("the recipe to be added", food::isFinishing);

        // The picker gave today, so the record starts with today's date in the same yyyy-MM-dd
        // form.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        String added = OlderFoodHandlers.foods(server.store()).get(0);
        // A recipe is stored as date, content and the uploaded picture's server path, which starts
        // with "/files/".
        assertTrue(added, added.startsWith(today + "|红烧肉，青菜，米饭|/files/"));
        RecyclerView todays = list(lists.findViewById(R.id.viewpager));
        StandIn.waitUntil("today's recipe", () -> Views.hasText(todays, "红烧肉，青菜，米饭"));

        // All recipes: a recipe's row opens its detail.
        lists.findViewById(R.id.tv_right).performClick();
        // The all-recipes list is the pager's second RecyclerView, loaded once tv_right switches
        // pages.
        RecyclerView all = secondList(lists.findViewById(R.id.viewpager));
        StandIn.waitUntil("the recipe among all", () -> Views.hasText(all, "红烧肉，青菜，米饭"));
        all.getChildAt(0).performClick();
        Intent detail = next(lists);
        // A row on the all page opens the detail with flags 1.
        assertEquals(1, detail.getFlags());
        assertTrue(Views.hasText(start(ModuleItemDetailActivity.class, detail).findViewById(R.id.txt_content), "红烧肉，青菜，米饭"));
    }

    @Test
    public void headTeacherSetsTheClassTimetableThatTheParentSees() throws Exception {
        signIn("13800000001", "teacher123");
        Intent open = openModule("4", "班级课表");
        // The timetable module's intent carries flags 2 and targets the detail screen.
        assertEquals(2, open.getFlags());
        ModuleItemDetailActivity course = start(ModuleItemDetailActivity.class, open);
        // With no timetable yet, the screen asks whether to add one; confirming opens the picture
        // picker.
        Views.waitForDialogWith("是否添加课程表").findViewById(R.id.btn_confirm).performClick();
        // pickPicture needs the picker's intent to be pending, so the test waits for it first.
        StandIn.waitUntil("the picker to open", () -> shadowOf(course).peekNextStartedActivity() != null);
        pickPicture(course);
        Views.waitForDialogWith("是否把当前图片设为班级课程表？").findViewById(R.id.btn_confirm).performClick();
        // The success toast is the only sign of completion this screen gives.
        StandIn.waitUntil("the timetable to be set", () -> "上传课程表成功".equals(ShadowToast.getTextOfLatestToast()));

        // signIn clears the session itself, so no separate AppData.clear is needed before
        // switching roles.
        signIn("13800000002", "parent123");
        ModuleItemDetailActivity seen = start(ModuleItemDetailActivity.class, openModule("4", "班级课表"));
        StandIn.waitUntil("the class's timetable", () -> Views.hasText(seen.findViewById(R.id.tv_title), "一年级(1)班课表"));
        // The information line names the publisher followed by "发布于".
        assertTrue(Views.hasText(seen.findViewById(R.id.txt_information), "王 发布于"));
    }

    /** Answers the picker the screen opened with a picture in the app's files. */
    private static void pickPicture(Activity screen) throws Exception {
        // A 40 by 30 ARGB_8888 bitmap is written as a PNG into the screen's cache directory, so
        // the path returned is a real, readable file.
        java.io.File picture = new java.io.File(screen.getCacheDir(), "picked.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's pending intent is consumed and answered with RESULT_OK and a one-item path
        // list under EXTRA_RETURN_RESULT. If the screen started no picker, getNextStartedActivity
        // returns null.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Intent.EXTRA_RETURN_RESULT, new ArrayList<>(Collections.singletonList(picture.getPath()))));
    }

    @Test
    public void teacherPostsAClassHonorWithAPictureAndDeletesIt() throws Exception {
        signIn("13800000001", "teacher123");
        Intent open = openModule("15", "班级荣誉");
        // The honors module's intent carries flags 8.
        assertEquals(8, open.getFlags());
        SimpleTrvActivity honors = start(SimpleTrvActivity.class, open);
        honors.findViewById(R.id.add).performClick();
        // The add control opens the send screen directly; next(honors) consumes that intent.
        AllSendPicActivity sender = start(AllSendPicActivity.class, next(honors));
        ((EditText) sender.findViewById(R.id.edtContent)).setText("运动会团体第一");
        GridView grid = sender.findViewById(R.id.grd);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        pickPicture(sender);
        sender.findViewById(R.id.complete).performClick();
        StandIn.waitUntil("the honor to be sent", sender::isFinishing);
        // An honor is stored as class id, content and the uploaded picture's path:
        // "2001|运动会团体第一|/files/...".
        assertTrue(OlderClassHandlers.items(server.store(), "honor").get(0).startsWith("2001|运动会团体第一|/files/"));

        RecyclerView rows = list(honors.findViewById(R.id.trv));
        StandIn.waitUntil("the honor in the list", () -> Views.hasText(rows, "运动会团体第一"));
        // The delete icon sits in the row itself, so it is found inside row 0 rather than on the
        // screen.
        rows.getChildAt(0).findViewById(R.id.deleteIMG).performClick();
        Views.waitForDialogWith("确认删除这条班级荣誉吗?").findViewById(R.id.btn_confirm).performClick();
        // The row leaves the list only after the server confirms, and the store is then empty as
        // well.
        StandIn.waitUntil("the honor to be gone", () -> !Views.hasText(rows, "运动会团体第一"));
        assertTrue(OlderClassHandlers.items(server.store(), "honor").isEmpty());
    }

    @Test
    public void parentSendsATextReminderThatTheClassTeacherSees() throws Exception {
        signIn("13800000002", "parent123");
        Intent open = openModule("21", "家长叮嘱");
        assertEquals(21, open.getFlags());
        SimpleTrvActivity reminders = start(SimpleTrvActivity.class, open);
        reminders.findViewById(R.id.add).performClick();
        // The add control shows a PopupWindow, not a new screen, so it is read from the
        // application shadow.
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.view.ViewGroup items = (android.view.ViewGroup) menu.getContentView();
        items.getChildAt(0).performClick(); // 文字叮嘱
        android.app.Dialog dialog = Views.waitForDialogWith("");
        ((EditText) dialog.findViewById(R.id.edt)).setText("孩子最近咳嗽，请多喝水");
        // The reminder is sent from the dialog; the list refreshes in place with no new screen.
        dialog.findViewById(R.id.txt_send).performClick();
        RecyclerView rows = list(reminders.findViewById(R.id.trv));
        StandIn.waitUntil("the reminder in the list", () -> Views.hasText(rows, "孩子最近咳嗽，请多喝水"));

        AppData.clear();
        signIn("13800000001", "teacher123");
        SimpleTrvActivity teacherList = start(SimpleTrvActivity.class, openModule("21", "家长叮嘱"));
        RecyclerView teacherRows = list(teacherList.findViewById(R.id.trv));
        StandIn.waitUntil("the reminder in the teacher's list", () -> Views.hasText(teacherRows, "孩子最近咳嗽，请多喝水"));
        // A reminder is stored as class id, text and an empty third field, since it has no
        // attachment.
        assertEquals(Collections.singletonList("2001|孩子最近咳嗽，请多喝水|"), OlderClassHandlers.items(server.store(), "remind"));
    }

    @Test
    public void parentSeesTheClassTeachersWithTheirSubjects() throws Exception {
        signIn("13800000002", "parent123");
        Intent open = openModule("3", "任课教师");
        // The teachers module's intent carries flags 12.
        assertEquals(12, open.getFlags());
        SimpleTrvActivity teachers = start(SimpleTrvActivity.class, open);
        RecyclerView rows = list(teachers.findViewById(R.id.trv));
        StandIn.waitUntil("the class's teachers", () -> Views.hasText(rows, "王") && Views.hasText(rows, "刘"));
        assertTrue(Views.hasText(rows.getChildAt(0), "语文"));
        assertFalse(Views.hasText(rows.getChildAt(0), "数学")); // what 王 teaches in the other class

        rows.getChildAt(0).performClick();
        Intent detail = next(teachers);
        assertEquals(ClassTeacherDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail shows the teacher's phone number from the seed.
        assertTrue(Views.hasText(start(ClassTeacherDetailActivity.class, detail).getWindow().getDecorView(), "13800000001"));
    }

    @Test
    public void teacherSendsASurveyWithTwoOptions() throws Exception {
        signIn("13800000001", "teacher123");
        // The controller is kept so the return to the list can be replayed with pause and resume
        // later.
        org.robolectric.android.controller.ActivityController<SimpleTrvActivity> list =
                screen(SimpleTrvActivity.class, openModule("16", "问卷调查"));
        SimpleTrvActivity surveys = list.get();
        surveys.findViewById(R.id.add).performClick();
        com.elterel.hy.wsl.txedu.mainmodule.survey.SendSuveyActivity send =
                start(com.elterel.hy.wsl.txedu.mainmodule.survey.SendSuveyActivity.class, next(surveys));
        // The list view's EditTexts are in order: index 0 is the survey title and each later one
        // is an option.
        java.util.List<View> fields = new java.util.ArrayList<>();
        collect(send.findViewById(R.id.listView), EditText.class, fields);
        ((EditText) fields.get(0)).setText("春游地点投票");
        send.findViewById(R.id.send).performClick();
        // A title alone is refused; the form needs at least two filled options.
        assertEquals("请填写内容，且至少2个完成选项!", ShadowToast.getTextOfLatestToast());

        ((EditText) fields.get(1)).setText("植物园");
        ((EditText) fields.get(2)).setText("科技馆");
        // a third option typed and then cleared is not sent
        send.findViewById(R.id.listView).findViewById(R.id.add).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        fields.clear();
        collect(send.findViewById(R.id.listView), EditText.class, fields);
        ((EditText) fields.get(3)).setText("博物馆");
        ((EditText) fields.get(3)).setText("");
        send.findViewById(R.id.send).performClick();
        StandIn.waitUntil("the survey to be sent", send::isFinishing);
        // Each option is written followed by "|!~@", so the two options give "植物园|!~@科技馆|!~@"
        // after "2001|春游地点投票|"; the empty third adds nothing.
        assertEquals(Collections.singletonList("2001|春游地点投票|植物园|!~@科技馆|!~@"), OlderClassHandlers.items(server.store(), "survey"));
        list.pause().resume(); // back on the list, which reloads
        StandIn.waitUntil("the survey in the list", () -> Views.hasText(surveys.findViewById(R.id.trv), "春游地点投票"));
    }

    @Test
    public void parentSeesTheClassSurveysAndTheTeacherDeletesOne() throws Exception {
        // The survey is seeded from user 1 in class 2001 with a null third field.
        OlderClassHandlers.add(server.store(), "survey", 1, 2001, null, "午餐满意度调查");
        signIn("13800000002", "parent123");
        Intent open = openModule("16", "问卷调查");
        // For the parent the survey module's intent carries flags 5.
        assertEquals(5, open.getFlags());
        SimpleTrvActivity surveys = start(SimpleTrvActivity.class, open);
        RecyclerView rows = list(surveys.findViewById(R.id.trv));
        StandIn.waitUntil("the survey", () -> Views.hasText(rows, "午餐满意度调查"));

        AppData.clear();
        signIn("13800000001", "teacher123");
        SimpleTrvActivity teacherList = start(SimpleTrvActivity.class, openModule("16", "问卷调查"));
        RecyclerView teacherRows = list(teacherList.findViewById(R.id.trv));
        StandIn.waitUntil("the survey in the teacher's list", () -> Views.hasText(teacherRows, "午餐满意度调查"));
        teacherRows.getChildAt(0).findViewById(R.id.deleteIMG).performClick();
        Views.waitForDialogWith("确认删除这条调查问卷吗?").findViewById(R.id.btn_confirm).performClick();
        // Deletion is checked in the store rather than the list, by waiting until the survey
        // entries are empty.
        StandIn.waitUntil("the survey to be gone", () -> OlderClassHandlers.items(server.store(), "survey").isEmpty());
    }

    @Test
    public void teacherReadsOneCommonQuestionThenMarksAllRead() throws Exception {
        signIn("13800000001", "teacher123");
        // The me tab's common questions (me.BaseFragment.openList(14)).
        SimpleTrvActivity faq = start(SimpleTrvActivity.class, new Intent(BellSchApplication.getInstance(), SimpleTrvActivity.class).setFlags(14));
        RecyclerView rows = list(faq.findViewById(R.id.trv));
        StandIn.waitUntil("the questions", () -> Views.hasText(rows, "怎样发布班级通知？"));
        // The teacher sees teacher questions but not the one about a child's leave.
        assertTrue(Views.hasText(rows, "忘记密码怎么办？"));
        assertFalse(Views.hasText(rows, "怎样给孩子请假？"));

        rows.getChildAt(0).performClick();
        Intent page = next(faq);
        assertEquals(IncludeWebActivity.class.getName(), page.getComponent().getClassName());
        // Row 0 opens a web page whose address ends in the question's page path.
        assertTrue(page.getStringExtra("url").endsWith("/webapp/faq/notice.html"));
        // Opening a question marks it read for user 1; row 0 is question 2, and question 3 stays
        // unread until the mark-all.
        StandIn.waitUntil("the read mark", () -> OlderFaqHandlers.isRead(server.store(), 1, 2));
        assertFalse(OlderFaqHandlers.isRead(server.store(), 1, 3));

        // txtRight marks the list read; question 1 staying unread shows this does not reach every
        // question in the store.
        faq.findViewById(R.id.txtRight).performClick();
        StandIn.waitUntil("all marked read", () -> "标记已读成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(OlderFaqHandlers.isRead(server.store(), 1, 3));
        assertFalse(OlderFaqHandlers.isRead(server.store(), 1, 1));
    }

    /** A tap on the list's row, as a finger gives it (down and up at its middle). */
    private static void tap(RecyclerView list, View row) {
        // The midpoint is in the list's coordinates; a row at left 0 and 480 wide gives x = 0 +
        // 480 / 2 = 240.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // Touch events go through dispatchTouchEvent rather than performClick, so a handler that
        // reacts to touches on the list sees a down and an up.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, well inside Android's long-press timeout, so it reads
        // as a tap.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void teacherOpensTodaysWorkFromTheWorkChatAndReadsIt() throws Exception {
        // The work item is set at 23:00 on today's date, so it falls on the day the calendar opens
        // on.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // Seeded for user 1; the returned id is used below to look up who read it.
        String id = OlderWorkHandlers.addWork(server.store(), 1, now + " 23:00:00", "教研会", "三楼会议室教研会", "三楼会议室");
        signIn("13800000001", "teacher123");
        // The work arrangement's sender (1003) in the messages opens the calendar.
        FragmentActivity chats = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // ConversationRouter sends the private conversation with sender "1003" to the work
        // calendar instead of a chat.
        com.elterel.hy.wsl.txedu.utils.ConversationRouter.route("1003", chats, io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "1003");
        SetWorkActivity calendar = start(SetWorkActivity.class, next(chats));
        RecyclerView works = calendar.findViewById(R.id.rcv);
        StandIn.waitUntil("today's work", () -> Views.hasText(works, "三楼会议室教研会"));

        tap(works, works.getChildAt(0));
        Intent detail = next(calendar);
        assertEquals(SetWorkDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(Views.hasText(start(SetWorkDetailActivity.class, detail).getWindow().getDecorView(), "三楼会议室"));
        // Opening the detail records user 1 as a reader of the work item.
        StandIn.waitUntil("the read mark", () -> OlderWorkHandlers.readers(server.store(), id).contains("1"));
    }

    @Test
    public void teacherSeesTheDocumentsWaitingAndUnderWayFromTheDocumentChat() throws Exception {
        signIn("13800000001", "teacher123");
        // The document system's sender (1001) in the messages opens the documents.
        FragmentActivity chats = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The sender "1001" routes to the documents pager, which opens with flags 1002.
        com.elterel.hy.wsl.txedu.utils.ConversationRouter.route("1001", chats, io.rong.imlib.model.Conversation.ConversationType.PRIVATE, "1001");
        Intent open = next(chats);
        assertEquals(1002, open.getFlags());
        com.elterel.hy.wsl.txedu.mainmodule.ViewPagerSelectedActivity documents =
                start(com.elterel.hy.wsl.txedu.mainmodule.ViewPagerSelectedActivity.class, open);
        View pages = documents.findViewById(R.id.viewpager);
        // Both titles must appear somewhere in the pager, one from each of its pages.
        StandIn.waitUntil("the documents", () -> Views.hasText(pages, "关于开展春季运动会的通知") && Views.hasText(pages, "教育局关于安全检查的来文"));

        // The first list under the pager is the waiting page, which holds the sports-meet
        // document.
        RecyclerView waiting = list(pages);
        assertTrue(Views.hasText(waiting, "关于开展春季运动会的通知"));
        // The click target is the row's tv_content text, not the row.
        waiting.getChildAt(0).findViewById(R.id.tv_content).performClick();
        Intent page = next(documents);
        assertEquals(IncludeWebActivity.class.getName(), page.getComponent().getClassName());
        // The page address carries the document's work id, form id and flow as query parameters.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").contains("WorkID=1&FID=1&FK_flow=149"));
    }

    @Test
    public void teacherPostsClassWorkThatTheParentSees() throws Exception {
        signIn("13800000001", "teacher123");
        Intent open = openModule("2", "班务公开");
        assertEquals(ClassWorkActivity.class.getName(), open.getComponent().getClassName());
        ClassWorkActivity work = start(ClassWorkActivity.class, open);
        // A link (链接, flags 7, with no module address) reaches the server.
        work.findViewById(R.id.add).performClick();
        Views.pick(((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView(), 1);
        AllSendPicActivity link = start(AllSendPicActivity.class, next(work));
        ((EditText) link.findViewById(R.id.edtTitle)).setText("http://school.example.com/duty.html");
        ((EditText) link.findViewById(R.id.edtContent)).setText("值日安排");
        link.findViewById(R.id.complete).performClick();
        StandIn.waitUntil("the link to be sent", link::isFinishing);
        // A link post is stored as its content followed by its address.
        assertEquals(Collections.singletonList("值日安排|http://school.example.com/duty.html"), OlderClassWorkHandlers.posts(server.store(), 2001));
        work.findViewById(R.id.add).performClick();
        android.support.v7.app.AlertDialog types = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Views.pick(types.getListView(), 0); // 图文
        Intent send = next(work);
        // The picture-and-text type opens the send screen with flags 1.
        assertEquals(1, send.getFlags());
        AllSendPicActivity sender = start(AllSendPicActivity.class, send);
        ((EditText) sender.findViewById(R.id.edtContent)).setText("本周值日表已更新");
        sender.findViewById(R.id.complete).performClick();
        StandIn.waitUntil("the post to be sent", sender::isFinishing);
        // The second post has content and an empty address field, so it is stored as "本周值日表已更新|".
        assertEquals("本周值日表已更新|", OlderClassWorkHandlers.posts(server.store(), 2001).get(1));

        AppData.clear();
        signIn("13800000002", "parent123");
        ClassWorkActivity parentView = start(ClassWorkActivity.class, openModule("2", "班务公开"));
        // For the parent the add control is hidden.
        assertEquals(View.GONE, parentView.findViewById(R.id.add).getVisibility());
        RecyclerView rows = list(parentView.findViewById(R.id.trv));
        StandIn.waitUntil("the post", () -> Views.hasText(rows, "本周值日表已更新"));
        assertTrue(Views.hasText(rows, "王"));
        // the link shows its address, no picture, and opens in the page screen
        StandIn.waitUntil("the link", () -> rows.getChildCount() > 1 && Views.hasText(rows.getChildAt(1), "值日安排"));
        TextView linkText = rows.getChildAt(1).findViewById(R.id.title);
        // A link row's title shows the content, a newline, then the address.
        assertEquals("值日安排\nhttp://school.example.com/duty.html", linkText.getText().toString());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.gridView).getVisibility());
        linkText.performClick();
        Intent page = next(parentView);
        assertEquals(IncludeWebActivity.class.getName(), page.getComponent().getClassName());
        // Tapping the link opens the page screen with the stored address as its url extra.
        assertEquals("http://school.example.com/duty.html", page.getStringExtra("url"));
    }

    @Test
    public void teacherReadsTheParentingArticlesForTeachers() throws Exception {
        signIn("13800000001", "teacher123");
        Intent open = openModule("17", "育儿知识");
        // The parenting module's intent carries flags 2.
        assertEquals(2, open.getFlags());
        SimpleTrvActivity articles = start(SimpleTrvActivity.class, open);
        RecyclerView rows = list(articles.findViewById(R.id.trv));
        StandIn.waitUntil("the articles", () -> Views.hasText(rows, "如何培养孩子的阅读习惯"));
        assertFalse(Views.hasText(rows, "青春期沟通技巧"));
        rows.getChildAt(0).performClick();
        Intent page = next(articles);
        assertEquals(IncludeWebActivity.class.getName(), page.getComponent().getClassName());
        // Row 0 opens the web page of article 1.
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/webapp/parenting/article.html?id=1"));
    }

    @Test
    public void teacherSeesWhichParentsReadTheNotice() throws Exception {
        // The notice is seeded, then read by the parent through the API directly, not through the
        // screens.
        String id = OlderNoticeHandlers.addNotice(server.store(), 1, 2001, "家长会", "周六上午九点家长会。");
        signIn("13800000002", "parent123");
        BellSchApplication.getInstance().getApiService().post("schwebappapi.ashx",
                RequestEncoder.encode(RequestBuilder.buildNoticeReadParams(id, "3", "1", "1001", "2001"))).toBlocking().first();
        AppData.clear();
        signIn("13800000001", "teacher123");
        SimpleTrvActivity notices = start(SimpleTrvActivity.class, openModule("1", "班级通知"));
        RecyclerView rows = list(notices.findViewById(R.id.trv));
        StandIn.waitUntil("the notice", () -> Views.hasText(rows, "家长会"));
        rows.getChildAt(0).performClick();
        ModuleItemDetailActivity detail = start(ModuleItemDetailActivity.class, next(notices));
        // For the teacher the same lyt_tip view opens the list of who read the notice, not a mark.
        detail.findViewById(R.id.lyt_tip).performClick();
        Intent readList = next(detail);
        // The readers list opens with flags 11.
        assertEquals(11, readList.getFlags());
        SimpleTrvActivity readers = start(SimpleTrvActivity.class, readList);
        RecyclerView readRows = list(readers.findViewById(R.id.trv));
        StandIn.waitUntil("the class's parents", () -> Views.hasText(readRows, "张小红家长"));
        // The class's two parents are listed in row order, the first marked read and the second
        // unread.
        assertTrue(Views.hasText(readRows.getChildAt(0), "李小明家长") && Views.hasText(readRows.getChildAt(0), "已读"));
        assertTrue(Views.hasText(readRows.getChildAt(1), "张小红家长") && Views.hasText(readRows.getChildAt(1), "未读"));
    }

    /** The teacher sends a text notice with the SMS switch on. */
    private static AllSendPicActivity sendNoticeWithSms() throws Exception {
        // Each SMS test starts from this same teacher send with the SMS switch on. Callers wait
        // for the result themselves, since it may be a finished screen or a dialog.
        signIn("13800000001", "teacher123");
        Intent send = new Intent(BellSchApplication.getInstance(), AllSendPicActivity.class).setFlags(0);
        send.putExtra("send_type", "text");
        // modeType "1" marks this as a class notice, so its SMS goes to the class's parents.
        send.putExtra("modeType", "1");
        AllSendPicActivity sender = start(AllSendPicActivity.class, send);
        // view_switch turns on sending the notice as an SMS as well.
        sender.findViewById(R.id.view_switch).performClick();
        ((EditText) sender.findViewById(R.id.edtTitle)).setText("放假通知");
        ((EditText) sender.findViewById(R.id.edtContent)).setText("周一放假一天。");
        sender.findViewById(R.id.complete).performClick();
        return sender;
    }

    @Test
    public void aNoticeWithTheSmsSwitchOnAlsoSendsItsSms() throws Exception {
        AllSendPicActivity sender = sendNoticeWithSms();
        StandIn.waitUntil("the notice and its SMS", sender::isFinishing);
        // The store's SMS log keeps one entry per notice, so a single send gives a one-item list.
        assertEquals(Collections.singletonList("2001:放假通知"), OlderNoticeHandlers.sms(server.store()));
        assertEquals(1, OlderNoticeHandlers.notices(server.store(), 2001).size());
        // One SMS to each of the class's two parents, of the school's three.
        assertEquals(1, server.store().school().getIntValue("smsLeft"));
    }

    @Test
    public void aSchoolOnAFreeSmsQuotaWithSomeLeftSendsTheNoticeAndItsSms() throws Exception {
        server.store().school().put("smsType", "2");
        AllSendPicActivity sender = sendNoticeWithSms();
        StandIn.waitUntil("the notice and its SMS", sender::isFinishing);
        assertEquals(1, OlderNoticeHandlers.notices(server.store(), 2001).size());
        assertEquals(Collections.singletonList("2001:放假通知"), OlderNoticeHandlers.sms(server.store()));
    }

    @Test
    public void aSchoolWithoutSmsAsksWhetherToSendTheNoticeAlone() throws Exception {
        // With smsLeft removed, the screen asks before sending; confirming sends the notice
        // without an SMS.
        server.store().school().remove("smsLeft");
        AllSendPicActivity sender = sendNoticeWithSms();
        Views.waitForDialogWith("学校尚未开通发送短信功能").findViewById(R.id.btn_confirm).performClick();
        StandIn.waitUntil("the notice alone", sender::isFinishing);
        assertEquals(1, OlderNoticeHandlers.notices(server.store(), 2001).size());
        // The SMS log stays empty because the notice went out alone.
        assertTrue(OlderNoticeHandlers.sms(server.store()).isEmpty());
    }

    @Test
    public void parentReadsASchoolNoticeAndASystemNotice() throws Exception {
        String school = OlderNoticeHandlers.addSchoolWideNotice(server.store(), "7", 1, "校运会安排", "下周三举行校运会。");
        String system = OlderNoticeHandlers.addSchoolWideNotice(server.store(), "9", 1, "平台升级", "今晚十点平台升级。");
        signIn("13800000002", "parent123");
        // The lists open with their list type in the flags (7 school notices, 22 system notices).
        SimpleTrvActivity schoolList = start(SimpleTrvActivity.class, new Intent(BellSchApplication.getInstance(), SimpleTrvActivity.class).setFlags(7));
        RecyclerView rows = list(schoolList.findViewById(R.id.trv));
        StandIn.waitUntil("the school notice", () -> Views.hasText(rows, "校运会安排"));
        rows.getChildAt(0).performClick();
        assertEquals(ModuleItemDetailActivity.class.getName(), next(schoolList).getComponent().getClassName());
        // A school-wide read is recorded under the parent's user id "2", not the child id "3" that
        // class notices use.
        StandIn.waitUntil("the school notice read", () -> OlderNoticeHandlers.readers(server.store(), school).contains("2"));

        SimpleTrvActivity systemList = start(SimpleTrvActivity.class, new Intent(BellSchApplication.getInstance(), SimpleTrvActivity.class).setFlags(22));
        RecyclerView systemRows = list(systemList.findViewById(R.id.trv));
        StandIn.waitUntil("the system notice", () -> Views.hasText(systemRows, "平台升级"));
        // The system list leaves out the school notice, so the two lists are kept apart.
        assertFalse(Views.hasText(systemRows, "校运会安排"));
        systemRows.getChildAt(0).performClick();
        StandIn.waitUntil("the system notice read", () -> OlderNoticeHandlers.readers(server.store(), system).contains("2"));
    }

    @Test
    public void teacherReadsTheSchoolNews() throws Exception {
        signIn("13800000001", "teacher123");
        Intent open = new Intent(BellSchApplication.getInstance(), SimpleTrvActivity.class).setFlags(18).putExtra("newssType", "newss");
        SimpleTrvActivity news = start(SimpleTrvActivity.class, open);
        RecyclerView rows = list(news.findViewById(R.id.trv));
        StandIn.waitUntil("the school's news", () -> Views.hasText(rows, "我校获评市级文明校园"));
        // The other news item in the store is left out of the school's list.
        assertFalse(Views.hasText(rows, "教育部发布新学期安全提示"));
        rows.getChildAt(0).performClick();
        Intent page = next(news);
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/webapp/news/article.html?id=1"));
        // Opening an article raises its count in the list to "阅读 1".
        StandIn.waitUntil("the read count", () -> Views.hasText(rows, "阅读 1"));
        // The store records one read of news item "1".
        assertEquals(1, OlderNoticeHandlers.newsReads(server.store(), "1"));
    }
}
