/*
 * Drives the older client's student-picking screens in Robolectric against a stub HTTP server,
 * which setUp starts fresh for each test. tearDown clears the static AppData that sign-in fills,
 * then stops the server. teacherMain signs a teacher in and waits until AppData.classStuList holds
 * four students. openModule hosts ModuleFragment with a single RightInfo and returns the intent
 * its grid tap starts; start and pick then follow intents into ClassStuActivity and on to the
 * screen a tapped row leads to. Each test checks extras or flags along the way and, where
 * something is saved, reads the server's store to confirm it.
 */
package com.elterel.hy.wsl.txedu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.elterel.hy.wsl.txedu.application.BellSchApplication;
import com.elterel.hy.wsl.txedu.data.AppData;
import com.elterel.hy.wsl.txedu.info.RightInfo;
import com.elterel.hy.wsl.txedu.main.ChooseChildActivity;
import com.elterel.hy.wsl.txedu.main.StudentActivity;
import com.elterel.hy.wsl.txedu.mainmodule.IncludeWebActivity;
import com.elterel.hy.wsl.txedu.mainmodule.ModuleFragment;
import com.elterel.hy.wsl.txedu.mainmodule.SimpleTrvActivity;
import com.elterel.hy.wsl.txedu.mainmodule.attendance.AttandceManagerActivity;
import com.elterel.hy.wsl.txedu.mainmodule.checkwork.TeacherCheckWorkActivity;
import com.elterel.hy.wsl.txedu.mainmodule.growth.GrowthRecordActivity;
import com.elterel.hy.wsl.txedu.mainmodule.growth.SendGrowthActivity;
import com.elterel.hy.wsl.txedu.mainmodule.health.AddGrowthRecordActivity;
import com.elterel.hy.wsl.txedu.mainmodule.health.HealthMainActivity;
import com.elterel.hy.wsl.txedu.mainmodule.student.ClassStuActivity;
import com.elterel.hy.wsl.txedu.me.AboutMeActivity;
import com.elterel.hy.wsl.txedu.me.InvitationActivity;
import com.elterel.hy.wsl.txedu.utils.RequestBuilder;
import com.elterel.hy.wsl.txedu.utils.RequestEncoder;
import com.elterel.testsupport.StandIn;
import com.elterel.testsupport.Views;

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
import java.util.Collections;

import stubserver.OlderAccountHandlers;
import stubserver.OlderGrowthHandlers;
import stubserver.OlderHealthHandlers;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's class students as a teacher reaches them (ClassStuActivity from the apps tab
 * and the me tab, with the list the main screen loads), the teacher's group list (StudentActivity)
 * and a parent's children list with its delete; against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderClassStudentsTest {
    /**
     * Assigned by setUp for every test, so assertions can read what the app wrote through
     * server.store().
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    @After
    public void tearDown() {
        // AppData is static, so without this the class list and the selected student would leak
        // into the next test.
        AppData.clear();
        StandIn.stop();
    }

    /** The teacher's main screen, once it has the students of the teacher's class. */
    private static ChooseChildActivity teacherMain() {
        ChooseChildActivity main = OlderMainTest.mainScreen("13800000001", "teacher123");
        // The class list arrives after the main screen is built, so a caller reading
        // AppData.classStuList straight after sign-in could find it empty; the test expects four
        // students in the teacher's class.
        StandIn.waitUntil("the class's students", () -> AppData.classStuList.size() == 4);
        return main;
    }

    /** Taps the module in the apps grid (ModuleFragment) and returns the intent it started. */
    private static Intent openModule(String modetype, String name, String apourl) {
        // A bare FragmentActivity hosts the fragment so a module tap can be tested without the
        // main screen; the host's shadow records whatever the fragment starts.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A single right makes exactly one cell in the grid, which is why the tap below uses
        // position 0.
        ArrayList<RightInfo> rights = new ArrayList<>(Collections.singletonList(new RightInfo(apourl, "1", modetype, "", name, "0")));
        // commitNow attaches the fragment synchronously, so the grid exists for findViewById on
        // the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ModuleFragment.newInstance(rights)).commitNow();
        GridView grid = host.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // This is null if the tap started nothing, and callers then fail on the intent.
        return shadowOf(host).getNextStartedActivity();
    }

    /** Taps the student's row in the class list (a finger's down and up) and returns what it started. */
    private static Intent pick(Activity classList, String name) {
        // shows lays out the window as a side effect, so the row has real bounds before its centre
        // is computed below.
        assertTrue(OlderGrowthTest.shows(classList, name));
        RecyclerView list = classList.findViewById(R.id.rcv);
        // byText finds the text view; findContainingItemView climbs from it to the RecyclerView's
        // row, so the touch lands on the centre of the whole row.
        View row = list.findContainingItemView(OlderHealthTest.byText(list, name));
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, go through the list's own touch
        // dispatch, so anything listening for touches on the list sees an ordinary tap rather than
        // a performClick.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        return shadowOf(classList).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A wrong route fails here with both class names, instead of somewhere inside the target
        // screen's setup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The me tab's list with its rows laid out. */
    private static ListView meTab(ChooseChildActivity main) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        // The list may not exist yet right after the page switch, so the test waits for it.
        StandIn.waitUntil("the me tab", () -> main.findViewById(R.id.listView) != null);
        ListView list = main.findViewById(R.id.listView);
        // populateItems makes the adapter's rows children of the list, which click then scans by
        // text.
        shadowOf(list).populateItems();
        return list;
    }

    private static void click(ListView list, String title) {
        // Only the list's current children are searched; the first row holding the title is
        // clicked with its own position, and a missing title fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Views.hasText(list.getChildAt(i), title)) {
                list.performItemClick(list.getChildAt(i), i, 0);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void teacherAddsAGrowthRecordForAStudentOfTheClass() {
        teacherMain();
        Intent open = openModule("5", "成长记录", "");
        // The growth module (modetype 5) opens the class list with flags 0; the other tests check
        // the values that other modetypes give.
        assertEquals(0, open.getFlags());
        ClassStuActivity students = start(ClassStuActivity.class, open);
        // The teacher's class 2001, not the other class's pupils.
        assertTrue(OlderGrowthTest.shows(students, "李小明"));
        assertFalse(OlderGrowthTest.shows(students, "赵小刚"));

        Intent growth = pick(students, "张小红");
        // The tapped row hands on the student's ids; stuid 4 is the key the new record is later
        // looked up under in the store.
        assertEquals("4", growth.getStringExtra("STUID"));
        assertEquals("2001", growth.getStringExtra("CLASSID"));
        assertEquals("1001", growth.getStringExtra("SCHID"));
        GrowthRecordActivity records = start(GrowthRecordActivity.class, growth);
        assertTrue(OlderGrowthTest.shows(records, "张小红的成长记录"));

        // byText searches the whole decor view, toolbar included, for the button.
        OlderHealthTest.byText(records.getWindow().getDecorView(), "添加").performClick();
        SendGrowthActivity send = start(SendGrowthActivity.class, shadowOf(records).getNextStartedActivity());
        // The marks are waited for before the form is filled and sent.
        StandIn.waitUntil("the marks", () -> OlderGrowthTest.shows(send, "运动"));
        ((EditText) send.findViewById(R.id.title)).setText("值日认真");
        ((EditText) send.findViewById(R.id.content)).setText("主动打扫教室");
        send.findViewById(R.id.send).performClick();
        // The test treats the send screen finishing as the sign that the upload completed.
        StandIn.waitUntil("the record sent", send::isFinishing);
        // The record landed under stuid 4, and stuid 3 from the same class got nothing.
        assertEquals("值日认真", OlderGrowthHandlers.records(server.store(), 4).get(0).getString("title"));
        assertTrue(OlderGrowthHandlers.records(server.store(), 3).isEmpty());
        // The records screen shows the new record without being rebuilt.
        StandIn.waitUntil("the record in the list", () -> OlderGrowthTest.shows(records, "值日认真"));
    }

    @Test
    public void teacherOpensAStudentsHealthCardFromTheAppsTab() throws Exception {
        // Seeds a health card for stuid 3 through the app's own API service; toBlocking().first()
        // blocks until the answer, so the card exists before the health screen asks for it.
        BellSchApplication.getInstance().getApiService().post("hwHealth.ashx", RequestEncoder.encode(RequestBuilder.of("addcard",
                "stuid", "3", "classid", "2001", "schserid", "1001", "stubirth", "2015-03-02", "height", "120", "weight", "23"))).toBlocking().first();
        ChooseChildActivity main = teacherMain();
        // The seed's 学生管理 app (modetype 10) in the teacher's apps grid.
        GridView grid = main.findViewById(R.id.gridview);
        // The grid fills only after the rights load; the loop then clicks every cell holding the
        // text, not just the first.
        StandIn.waitUntil("the apps", () -> Views.hasText(grid, "学生管理"));
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Views.hasText(grid.getChildAt(i), "学生管理")) {
                grid.performItemClick(grid.getChildAt(i), i, 0);
            }
        }
        // Here the intent is started by the main screen itself, not by a separate host as in
        // openModule.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(1, open.getFlags());
        ClassStuActivity students = start(ClassStuActivity.class, open);

        Intent healthIntent = pick(students, "李小明");
        // Picking a row in this flow also records the student in AppData.selectedStu.
        assertEquals("3", AppData.selectedStu.getStuid());
        // The controller is kept so that the page's lifecycle can be cycled later in the test.
        ActivityController<HealthMainActivity> page = Robolectric.buildActivity(HealthMainActivity.class, healthIntent).setup();
        HealthMainActivity health = page.get();
        StandIn.waitUntil("the card", () -> OlderGrowthTest.shows(health, "出生于") && OlderGrowthTest.shows(health, "李小明"));

        // The teacher adds a height/weight record for the picked student.
        StandIn.waitUntil("the add button", () -> health.findViewById(R.id.add).getVisibility() == View.VISIBLE);
        // Clicked only once the wait above has seen the button visible.
        health.findViewById(R.id.add).performClick();
        AddGrowthRecordActivity add = start(AddGrowthRecordActivity.class, shadowOf(health).getNextStartedActivity());
        OlderHealthTest.byHint(add.getWindow().getDecorView(), "身高(cm)").setText("127");
        OlderHealthTest.byHint(add.getWindow().getDecorView(), "体重(kg)").setText("26");
        OlderHealthTest.byText(add.getWindow().getDecorView(), "保存").performClick();
        StandIn.waitUntil("the record saved", add::isFinishing);
        // The newest record for stuid "3" comes first in the store, with the typed height kept as
        // the string "127".
        assertEquals("127", OlderHealthHandlers.records(server.store(), "3").get(0).getString("Height"));
        // Pausing, stopping, restarting and resuming drives the health screen through its
        // lifecycle again; the test relies on that, not on any callback from the add screen, for
        // the new record to appear.
        page.pause().stop().restart().resume();
        StandIn.waitUntil("the record in the list", () -> OlderGrowthTest.shows(health, "127"));
    }

    @Test
    public void teacherSeesAStudentsPassesFromAttendanceAndFromCheckWork() {
        // The seed's passes: 李小明 in and out, 张小红 out only.
        teacherMain();
        Intent open = openModule("20", "考勤", "");
        assertEquals(5, open.getFlags());
        Intent passesOf3 = pick(start(ClassStuActivity.class, open), "李小明");
        // The attendance row passes the student's id as userId, not as the STUID extra the growth
        // flow uses.
        assertEquals("3", passesOf3.getStringExtra("userId"));
        AttandceManagerActivity passes = start(AttandceManagerActivity.class, passesOf3);
        // Both pass labels must appear for this student.
        StandIn.waitUntil("the passes", () -> OlderGrowthTest.shows(passes, "进校时间: ") && OlderGrowthTest.shows(passes, "离校时间: "));

        // Check work (modetype 8) lists the class the same way.
        TeacherCheckWorkActivity check = start(TeacherCheckWorkActivity.class, openModule("8", "检查考勤", ""));
        // The check-work screen is itself a list that pick can tap.
        AttandceManagerActivity passesOf4 = start(AttandceManagerActivity.class, pick(check, "张小红"));
        StandIn.waitUntil("the pass out", () -> OlderGrowthTest.shows(passesOf4, "离校时间: "));
        // This student has only an out pass, so the in label must stay absent.
        assertFalse(OlderGrowthTest.shows(passesOf4, "进校时间: "));
    }

    @Test
    public void teacherOpensTheCourseAndScorePagesOfAStudent() {
        teacherMain();
        String course = "http://school.example.com/webapp/course/choose.aspx";
        Intent open = openModule("12", "选课", course);
        assertEquals(2, open.getFlags());
        ClassStuActivity students = start(ClassStuActivity.class, open);
        Intent page = pick(students, "李小明");
        assertEquals(IncludeWebActivity.class.getName(), page.getComponent().getClassName());
        // The course page gets the module's apourl with the student's id appended as userid; the
        // score module below appends it as id instead.
        assertEquals(course + "?userid=3", page.getStringExtra("url"));
        // The title is checked against the app's string resource.
        assertEquals(students.getString(R.string.choose_course), page.getStringExtra("title"));

        String score = "http://school.example.com/webapp/score/query.aspx";
        Intent scores = pick(start(ClassStuActivity.class, openModule("13", "成绩查询", score)), "张小红");
        assertEquals(score + "?id=4", scores.getStringExtra("url"));
        assertEquals(students.getString(R.string.query_score), scores.getStringExtra("title"));
    }

    @Test
    public void teacherInvitesAStudentsParentsFromTheMeTabAndSignOutForgetsTheClass() {
        ChooseChildActivity main = teacherMain();
        // The me tab's row opens the class list straight from the main screen.
        click(meTab(main), "邀请家长");
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(4, open.getFlags());
        InvitationActivity invitation = start(InvitationActivity.class, pick(start(ClassStuActivity.class, open), "张小红"));
        TextView code = invitation.findViewById(R.id.code);
        StandIn.waitUntil("the code", () -> code.getText().toString().startsWith("邀请码："));
        // The expected code is read from the store for stuid 4, so the screen must show the
        // server's code exactly, after the prefix.
        assertEquals("邀请码：" + OlderAccountHandlers.inviteCode(server.store(), "S", 4), code.getText().toString());

        // Signing out (the profile's logout) forgets the list; a parent's main screen has no class students.
        AboutMeActivity me = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        // Logout asks for confirmation in a dialog, whose confirm button the next line clicks.
        me.findViewById(R.id.logout).performClick();
        Views.waitForDialogWith("退出登录").findViewById(R.id.btn_confirm).performClick();
        // Sign-out is finished once the user id reads null.
        StandIn.waitUntil("signed out", () -> BellSchApplication.getUserInfo().getUserId() == null);
        assertTrue(AppData.classStuList.isEmpty());
        OlderMainTest.mainScreen("13800000002", "parent123");
        // Waiting for childSession shows that the parent's main screen has loaded, so an empty
        // list afterwards means it was never filled, not that it is still loading.
        StandIn.waitUntil("the parent's apps", () -> AppData.childSession != null);
        assertTrue(AppData.classStuList.isEmpty());
    }

    @Test
    public void teachersGroupListShowsTheClassesWithTheirStudents() {
        // Signs in without opening the main screen.
        OlderCircleTest.signIn("13800000001", "teacher123");
        // These three extras select the attendance plugin; the second half of the test shows that
        // without them no list is requested.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentActivity.class)
                .putExtra("imagename", "attendance").putExtra("pluginId", "20").putExtra("plugimg", "kaoqin");
        StudentActivity groups = start(StudentActivity.class, intent);
        ExpandableListView list = groups.findViewById(R.id.expandedLst);
        StandIn.waitUntil("the classes", () -> list.getExpandableListAdapter() != null);
        // Two groups, one per class; group 1 holds the pupil who was absent from class 2001 in the
        // first test.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // The group is expanded first so that its child rows exist for the search.
        list.expandGroup(1);
        assertTrue(OlderGrowthTest.shows(groups, "赵小刚"));
        View row = OlderHealthTest.byText(list, "赵小刚");
        // Climbs from the text view to the list's direct child, the whole row, and clicks that.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent page = shadowOf(groups).getNextStartedActivity();
        // The page's address carries the plugin id, the school id and the tapped student's user id
        // 5.
        assertEquals("http://edu-portal.example/?pluginid=20&schserid=1001&userid=5", page.getStringExtra("url"));

        // Without the attendance entry nothing is asked.
        StudentActivity other = start(StudentActivity.class, new Intent(RuntimeEnvironment.getApplication(), StudentActivity.class));
        assertTrue(OlderGrowthTest.shows(other, "考勤列表"));
        // No adapter means the screen never set up a list.
        assertEquals(null, ((ExpandableListView) other.findViewById(R.id.expandedLst)).getExpandableListAdapter());
    }

    @Test
    public void parentUnfollowsTheChildFromTheChildrenList() {
        ChooseChildActivity main = OlderMainTest.mainScreen("13800000002", "parent123");
        click(meTab(main), "管理子女");
        Intent open = shadowOf(main).getNextStartedActivity();
        // The same SimpleTrvActivity shows the growth ranking with flags 10 in OlderGrowthTest;
        // here flags 9 select the children list.
        assertEquals(9, open.getFlags());
        SimpleTrvActivity children = start(SimpleTrvActivity.class, open);
        StandIn.waitUntil("the child", () -> OlderGrowthTest.shows(children, "李小明"));

        // Unfollowed elsewhere meanwhile: the server refuses, the row stays.
        synchronized (server.store()) {
            // The store is changed while holding its monitor, so the edit does not interleave with
            // other code that synchronizes on it.
            server.store().user(2).children.remove(Integer.valueOf(3));
        }
        children.findViewById(R.id.tv_delete).performClick();
        Views.waitForDialogWith(children.getString(R.string.confirm_delete_child)).findViewById(R.id.btn_confirm).performClick();
        // The refusal shows this toast and leaves the row in place.
        StandIn.waitUntil("the refusal", () -> "取消关注失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(OlderGrowthTest.shows(children, "李小明"));

        synchronized (server.store()) {
            // Restoring the link lets the second delete go through.
            server.store().user(2).children.add(3);
        }
        children.findViewById(R.id.tv_delete).performClick();
        Views.waitForDialogWith(children.getString(R.string.confirm_delete_child)).findViewById(R.id.btn_confirm).performClick();
        StandIn.waitUntil("the row gone", () -> !OlderGrowthTest.shows(children, "李小明"));
        // After the successful delete, the parent's children are empty in the store as well as on
        // screen.
        assertTrue(server.store().user(2).children.isEmpty());
    }
}
