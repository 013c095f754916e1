/*
 * Robolectric tests that drive the notice screens through their real UI after signing in. The
 * screens covered are class notices, school and system notices, homework read statistics, and the
 * attachment, date and teacher pickers. Each test seeds records into the Store of a StubServer
 * through NoticeHandlers or HomeworkHandlers, signs in, and opens a module. It then polls views
 * with StandIn.waitUntil until the asynchronous loads land, clicks through, and checks both the
 * screens and the records the server kept. Robolectric does not launch the activities a screen
 * starts or deliver their results, so each next screen is built from the recorded intent and
 * results are handed back by hand. setUp must run first because mStore comes from the server it
 * starts.
 */
package com.elterel.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;

import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.LoginActivity;
import com.elterel.elterel.MainActivity;
import com.elterel.elterel.module.service.ModuleService;
import com.elterel.elterel.webapp.WebAppActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkDetailsActivity;
import com.elterel.modules.ui.homework.activity.HomeWorkMainActivity;
import com.elterel.modules.ui.publics.activity.FileDisplayActivity;
import com.elterel.modules.ui.publics.activity.ReadStatisticsActivity;
import com.elterel.modules.ui.publics.activity.SelectDateActivity;
import com.elterel.modules.ui.publics.activity.TeaOfClassActivity;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.module.model.BuildInModuleItem;
import com.elterel.elterel.module.model.ModuleIntegMode;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.BuildInModuleMan;
import com.elterel.modules.ui.classinform.activity.ClassInformDetailsActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformMainActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformPublishActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformReadStatisticsActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchInfoReadStatisticsActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoDetailsActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoListActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoPublishActivity;
import com.elterel.testsupport.StandIn;
import com.elterel.testsupport.Views;
import com.elterel.utils.sign.SignView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.HomeworkHandlers;
import stubserver.NoticeHandlers;
import stubserver.Store;
import stubserver.StubServer;

import static com.elterel.testsupport.ModuleSession.freshModulesComponent;
import static com.elterel.testsupport.ModuleSession.signIn;
import static com.elterel.testsupport.ModuleSession.startModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Class notices (BJTZ), school and system notices (QXTZ, XTTZ) and their read
 * statistics, opened from BuildInModuleMan in a signed-in state against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassNoticeTest {
    /**
     * User id of the "teacher" account: publishing as that account records authorId 1, and seeds
     * that use it are that account's own notices.
     */
    private static final int TEACHER = 1;
    /**
     * Key under which the parent account's child appears in a notice's readTimes and signUrls maps
     * once the parent reads or signs.
     */
    private static final int CHILD = 3;
    /**
     * The parent's child is in CLASS_1, and the teacher account teaches both classes. A CLASS_2
     * notice must therefore never reach the parent's list or unread count.
     */
    private static final int CLASS_1 = 2001;
    private static final int CLASS_2 = 2002;

    /**
     * Started afresh for every test. base() is the URL prefix used to build links and file URLs
     * that the app will fetch from this server.
     */
    private StubServer mServer;
    /**
     * The same store the server's handlers serve from. Seeding it before a screen loads, or
     * changing a returned record such as readers or readTimes, shows up in the next request the
     * app makes.
     */
    private Store mStore;
    /** Screens built through the app's start; destroyed after the test so that MainActivity's RxBus subscriptions end. */
    private final List<ActivityController<? extends Activity>> mStarted = new ArrayList<>();

    /**
     * Starts the server before anything else so that mStore exists for the test's seeds.
     * freshModulesComponent runs after it so each test starts from a new modules component rather
     * than one left by an earlier test.
     */
    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        mStore = mServer.store();
        freshModulesComponent();
    }

    /**
     * Undoes the global state a test leaves behind so the next test starts signed out on server 0
     * with no module state.
     */
    @After
    public void tearDown() {
        // Walks backwards so the screen started last is destroyed first, e.g. the web-app or list
        // screen before the MainActivity that launched it.
        for (int i = mStarted.size() - 1; i >= 0; i--) {
            // A test may already have finished or destroyed a screen, and the lifecycle calls then
            // throw. Swallowing that lets the remaining screens and the resets below still run.
            try {
                mStarted.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused or gone
            }
        }
        // These singletons outlive the test, so they are reset before the server is stopped.
        ModuleService.Inst.reset();
        BschStorage.Inst.saveSelectedRemoteServer(0);
        BschAutho.Inst.setSelectedServerId(0);
        BschAutho.Inst.logout();
        StandIn.stop();
    }

    /** Browse, search, unread count, read a row, clear unread (parent of a child in class 1). */
    @Test
    public void parentBrowsesSearchesAndClearsUnreadClassNotices() {
        // One notice for each class. With the seed's own class-1 notice, the parent should see
        // exactly two rows, and only the two class-1 notices count as unread.
        NoticeHandlers.addClassNotice(mStore, TEACHER, CLASS_1, "运动会通知", "周五开运动会", false);
        NoticeHandlers.addClassNotice(mStore, TEACHER, CLASS_2, "二班春游", "二班去春游", false);
        signIn("parent", "parent123");
        ClassInformMainActivity screen = startModule(BuildInModuleItem.BJTZ, ClassInformMainActivity.class);
        RecyclerView rows = screen.findViewById(R.id.id_rv_list);
        TextView unread = screen.findViewById(R.id.id_txt_unread_numb);

        // Lists load asynchronously, so every check on them polls until it holds or StandIn gives
        // up.
        StandIn.waitUntil("the class's two notices", () -> rows.getChildCount() == 2);
        assertEquals("运动会通知", rowText(rows, 0, R.id.id_txt_title));
        assertEquals("春游安排", rowText(rows, 1, R.id.id_txt_title)); // the seed's
        // Both class-1 notices start unread, giving "2"; the class-2 notice is not counted.
        StandIn.waitUntil("the unread count", () -> "2条未读通知".contentEquals(unread.getText()));

        EditText search = screen.findViewById(R.id.id_edt_search);
        // The query is applied through the editor's search action, which the test fires directly
        // after setting the text.
        search.setText("运动");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitUntil("the search hit", () -> rows.getChildCount() == 1
                && "运动会通知".equals(rowText(rows, 0, R.id.id_txt_title)));

        // Opening a row does two things that are checked separately: it starts
        // ClassInformDetailsActivity, and it marks the notice read for CHILD on the server.
        rows.getChildAt(0).findViewById(R.id.id_content).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClassInformDetailsActivity.class.getName(), details.getComponent().getClassName());
        NoticeHandlers.ClassNotice sports = find("运动会通知");
        StandIn.waitUntil("the read mark on the server", () -> sports.readTimes.containsKey(CHILD));
        // The row's unread dot is hidden once the read mark comes back, without the test reopening
        // the list.
        StandIn.waitUntil("the row shown read", () ->
                rows.getChildAt(0).findViewById(R.id.id_img_dot).getVisibility() != View.VISIBLE);

        // An empty query brings back the full list. The unread count then drops from 2 to 1
        // because only the seed's notice is still unread.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitUntil("one notice left unread", () -> "1条未读通知".contentEquals(unread.getText()));
        // Clearing unread marks every remaining notice of the child's class as read. The two
        // checks below show it reaches the seed's notice and leaves the class-2 notice untouched.
        screen.findViewById(R.id.id_txt_clean_read).performClick();
        StandIn.waitUntil("no notice left unread", () -> "0条未读通知".contentEquals(unread.getText()));
        assertTrue(find("春游安排").readTimes.containsKey(CHILD));
        assertFalse(find("二班春游").readTimes.containsKey(CHILD));
    }

    /** A teacher swipe-deletes an own notice; the row goes and the server no longer has it. */
    @Test
    public void teacherDeletesOwnClassNotice() {
        // The teacher's list then holds this notice above the seed's, so row 0 is the one deleted.
        NoticeHandlers.addClassNotice(mStore, TEACHER, CLASS_1, "放假通知", "下周一放假", false);
        signIn("teacher", "teacher123");
        ClassInformMainActivity screen = startModule(BuildInModuleItem.BJTZ, ClassInformMainActivity.class);
        RecyclerView rows = screen.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the two notices", () -> rows.getChildCount() == 2);

        // The delete button lives in the row's swipe area and can be clicked directly without a
        // swipe gesture.
        rows.getChildAt(0).findViewById(R.id.id_txt_delete).performClick();
        StandIn.waitUntil("the row removed", () -> rows.getChildCount() == 1);
        assertEquals("春游安排", rowText(rows, 0, R.id.id_txt_title));
        assertTrue(ShadowToast.showedToast("删除成功"));
        // The server's list must shrink too, not just the screen, leaving only the seed's notice.
        assertEquals(1, NoticeHandlers.classNotices(mStore).size());
        assertEquals("春游安排", NoticeHandlers.classNotices(mStore).get(0).title);
    }

    /** A parent opens a notice that asks for a signature, signs on the pad; the signature is uploaded and recorded. */
    @Test
    public void parentReadsNoticeAndSigns() {
        // The final true asks for a signature, which makes the details screen show the signing
        // pad.
        NoticeHandlers.addClassNotice(mStore, TEACHER, CLASS_1, "安全告知书", "请家长签字确认", true);
        signIn("parent", "parent123");
        ClassInformMainActivity list = startModule(BuildInModuleItem.BJTZ, ClassInformMainActivity.class);
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        // Row 0 may briefly be the list's state view, which has no id_content, so the wait also
        // requires that view.
        StandIn.waitUntil("the notice above the seed's", () -> rows.getChildCount() == 2 && rows.getChildAt(0).findViewById(R.id.id_content) != null);
        rows.getChildAt(0).findViewById(R.id.id_content).performClick();
        // Robolectric only records the started intent. The details screen is built from it here
        // and runs the full lifecycle through setup().
        ClassInformDetailsActivity details = Robolectric.buildActivity(ClassInformDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        TextView content = details.findViewById(R.id.id_txt_content);
        StandIn.waitUntil("the notice's text", () -> "请家长签字确认".contentEquals(content.getText()));
        View pad = details.findViewById(R.id.id_sign_panel);
        assertEquals(View.VISIBLE, pad.getVisibility());
        SignView sign = pad.findViewById(R.id.sign_view);
        // Submitting before anything is drawn must be rejected with a toast, and nothing is
        // uploaded.
        pad.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.showedToast("签名不能为空"));

        // One stroke, a down at (10,10) then a move to (60,40) sharing the same down time, gives
        // the pad a non-empty signature.
        long t = SystemClock.uptimeMillis();
        sign.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sign.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.findViewById(R.id.btn_submit).performClick();

        NoticeHandlers.ClassNotice notice = find("安全告知书");
        StandIn.waitUntil("the signature on the server", () -> notice.signUrls.containsKey(CHILD));
        String url = notice.signUrls.get(CHILD);
        // The upload id is the path segment after "/files/"; for example ".../files/12/sign.png"
        // yields 12. That id is used to fetch the upload record from the store.
        int uploadId = Integer.parseInt(url.replaceAll(".*/files/(\\d+)/.*", "$1"));
        Store.Upload upload = mStore.upload(uploadId);
        assertNotNull(upload);
        // The upload record's modetype must be the string "2".
        assertEquals("2", upload.modetype);
        // After a successful submit the screen swaps the pad for the recorded signature.
        StandIn.waitUntil("the signature shown", () ->
                details.findViewById(R.id.id_sign_view).getVisibility() == View.VISIBLE && pad.getVisibility() == View.GONE);
    }

    /** A teacher publishes a class notice without a title to the second class, asking for signatures and an SMS. */
    @Test
    public void teacherPublishesClassNotice() {
        signIn("teacher", "teacher123");
        ClassInformMainActivity list = startModule(BuildInModuleItem.BJTZ, ClassInformMainActivity.class);
        BGATitleBar bar = list.findViewById(R.id.id_titlebar);
        // The publish action in the title bar appears only after the teacher's rights load.
        StandIn.waitUntil("the publish button", () -> bar.getRightCtv().getVisibility() == View.VISIBLE);
        bar.getRightCtv().performClick();
        ClassInformPublishActivity publish = Robolectric.buildActivity(ClassInformPublishActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        RecyclerView classes = publish.findViewById(R.id.id_rv_list_class);
        // Both classes the teacher teaches are offered; nothing is selected yet.
        StandIn.waitUntil("the teacher's classes", () -> classes.getChildCount() == 2);
        StandIn.waitUntil("the SMS choice", () -> publish.findViewById(R.id.id_lLayout_msm).getVisibility() == View.VISIBLE);
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("下周三秋游，请准备午餐");
        // With content but no class chosen, submit stops at the "publish object" hint and nothing
        // reaches the server.
        publish.findViewById(R.id.id_btn_submit).performClick();
        assertTrue(ShadowToast.showedToast(publish.getString(R.string.leu_hint_publish_object)));

        // Row 1 is the second class, which is why the stored notice must carry CLASS_2.
        classes.getChildAt(1).performClick();
        ((CheckBox) publish.findViewById(R.id.id_chk_sign)).setChecked(true);
        ((CheckBox) publish.findViewById(R.id.id_chk_msg)).setChecked(true);
        publish.findViewById(R.id.id_btn_submit).performClick();

        StandIn.waitUntil("the notice on the server", () -> NoticeHandlers.classNotices(mStore).size() == 2);
        // The store already holds the seed's notice at index 0, and the new one is appended after
        // it.
        NoticeHandlers.ClassNotice n = NoticeHandlers.classNotices(mStore).get(1);
        assertEquals(CLASS_2, n.classId);
        // No title field is filled, so the stored title is the empty string rather than null.
        assertEquals("", n.title);
        assertEquals(TEACHER, n.authorId);
        assertEquals("下周三秋游，请准备午餐", n.contents);
        // The checked signature box is sent as the string "1", and the SMS box sets smsSent.
        assertEquals("1", n.sign);
        assertTrue(n.smsSent);
        StandIn.waitUntil("the publish screen closed", publish::isFinishing);
        // RESULT_OK is what the list screen receives when the publish screen closes.
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
    }

    /** The author opens an own notice, sees who read and signed it, and reminds those who have not. */
    @Test
    public void authorSeesReadStatisticsAndReminds() {
        // A notice by the teacher for class 1 that asks for signatures. Its read time and
        // signature for CHILD are set directly on the returned record.
        NoticeHandlers.ClassNotice n = NoticeHandlers.addClassNotice(mStore, TEACHER, CLASS_1, "体检通知", "周二体检", true);
        n.readTimes.put(CHILD, "2026-01-05 08:00:00");
        // The signature URL points at the server's file path so the statistics screen can load it.
        n.signUrls.put(CHILD, mServer.base() + "files/1/sign.png");
        signIn("teacher", "teacher123");
        ClassInformMainActivity list = startModule(BuildInModuleItem.BJTZ, ClassInformMainActivity.class);
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the notice above the seed's", () -> rows.getChildCount() == 2 && rows.getChildAt(0).findViewById(R.id.id_content) != null);
        rows.getChildAt(0).findViewById(R.id.id_content).performClick();
        ClassInformDetailsActivity details = Robolectric.buildActivity(ClassInformDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The statistics button shows only to the notice's author, which is why it is waited for.
        View reading = details.findViewById(R.id.id_btn_reading);
        StandIn.waitUntil("the author's statistics button", () -> reading.getVisibility() == View.VISIBLE);
        reading.performClick();
        ClassInformReadStatisticsActivity stats = Robolectric.buildActivity(ClassInformReadStatisticsActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();

        TextView read = stats.findViewById(R.id.id_txt_read);
        // One of the class's four students has read it: CHILD reads, leaving three unread.
        StandIn.waitUntil("the read count", () -> "已读(1人)".contentEquals(read.getText()));
        assertEquals("未读(3人)", ((TextView) stats.findViewById(R.id.id_txt_no_read)).getText().toString());
        View remind = stats.findViewById(R.id.id_btn_remind);
        StandIn.waitUntil("the remind button", () -> remind.getVisibility() == View.VISIBLE);
        // Reminding goes only to the unread, so the record below holds exactly the three remaining
        // ids, 4, 9 and 10, and not CHILD.
        remind.performClick();
        StandIn.waitUntil("the reminder sent", () -> ShadowToast.showedToast("成功催一下！"));
        assertEquals(java.util.Arrays.asList(4, 9, 10), n.reminded); // the class's students who haven't read it
    }

    /** A teacher publishes a school notice; as its author sees per grade how many families have not read it, then swipe-deletes it. */
    @Test
    public void teacherPublishesSchoolNoticeAndSeesReadStatistics() {
        signIn("teacher", "teacher123");
        SchSysInfoListActivity list = startModule(BuildInModuleItem.QXTZ, SchSysInfoListActivity.class);
        BGATitleBar bar = list.findViewById(R.id.id_titlebar);
        StandIn.waitUntil("the publish button", () -> bar.getRightCtv().getVisibility() == View.VISIBLE);
        // The module starts with no school notices, so the list shows its empty-state text.
        // showsText searches the list's visible views for it.
        String empty = list.getString(R.string.leu_state_empty);
        StandIn.waitUntil("the empty list", () -> showsText(list.findViewById(R.id.id_rv_list), empty));
        bar.getRightCtv().performClick();
        Intent toPublish = shadowOf(list).getNextStartedActivity();
        SchSysInfoPublishActivity publish = Robolectric.buildActivity(SchSysInfoPublishActivity.class, toPublish).setup().get();

        RecyclerView grades = publish.findViewById(R.id.id_rv_list_grade);
        // The school has a single grade, so choosing it selects the whole school.
        StandIn.waitUntil("the school's grades", () -> grades.getChildCount() == 1);
        ((EditText) publish.findViewById(R.id.id_edt_title)).setText("防汛演练");
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("周四下午全校防汛演练");
        ((EditText) publish.findViewById(R.id.id_edt_link)).setText("not a link");
        // With "not a link" in the link field, submit stops at the link hint, and no notice is
        // stored yet.
        publish.findViewById(R.id.id_btn_submit).performClick();
        assertTrue(ShadowToast.showedToast(publish.getString(R.string.leu_hint_publish_link)));
        ((EditText) publish.findViewById(R.id.id_edt_link)).setText("http://127.0.0.1/drill");
        // The grade is chosen only after the link is corrected; the second submit then succeeds.
        grades.getChildAt(0).performClick();
        publish.findViewById(R.id.id_btn_submit).performClick();

        StandIn.waitUntil("the notice on the server", () -> NoticeHandlers.schNotices(mStore).size() == 1);
        NoticeHandlers.SchNotice n = NoticeHandlers.schNotices(mStore).get(0);
        // The QXTZ module stores its notices with type 1. The same number appears when the last
        // test seeds one for QXTZ.
        assertEquals(1, n.type);
        assertEquals("all", n.sendToUser); // the one grade chosen is the whole school
        assertEquals("http://127.0.0.1/drill", n.links);
        StandIn.waitUntil("the publish screen closed", publish::isFinishing);
        // The publish screen's result is delivered by hand. The list reloads on it and then shows
        // the new notice.
        shadowOf(list).receiveResult(toPublish, Activity.RESULT_OK, new Intent());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the new notice listed", () -> rows.getChildCount() == 1
                && "防汛演练".equals(rowText(rows, 0, R.id.id_txt_title)));

        n.readers.add(2); // the parent of 李小明 (class 1) has read it
        // The record was changed before the details screen loads, so the statistics below see one
        // reader.
        rows.getChildAt(0).findViewById(R.id.id_content).performClick();
        SchSysInfoDetailsActivity details = Robolectric.buildActivity(SchSysInfoDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        View reading = details.findViewById(R.id.id_btn_reading);
        StandIn.waitUntil("the author's read statistics button", () -> reading.getVisibility() == View.VISIBLE);
        reading.performClick();
        SchInfoReadStatisticsActivity stats = Robolectric.buildActivity(SchInfoReadStatisticsActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView statRows = stats.findViewById(R.id.id_rv_list);
        // Each statistics row is one grade. The grade's unread-family count is shown as text, here
        // "5" after one family has read.
        StandIn.waitUntil("the grade row", () -> statRows.getChildCount() >= 1
                && "一年级".equals(rowText(statRows, 0, R.id.id_txt_grade)));
        assertEquals("5", rowText(statRows, 0, R.id.id_txt_no_read_number));

        // Deleting from the list's row removes the notice from the server's store and the row from
        // the list.
        rows.getChildAt(0).findViewById(R.id.id_txt_delete).performClick();
        StandIn.waitUntil("the notice deleted", () -> NoticeHandlers.schNotices(mStore).isEmpty());
        // rowText answers null once row 0 is gone or replaced by the empty state view.
        StandIn.waitUntil("the row removed", () -> rowText(rows, 0, R.id.id_txt_title) == null);
    }

    /** A parent lists system notices meant for parents, searches them and marks one read by opening it. */
    @Test
    public void parentListsSearchesAndReadsSystemNotices() {
        // The last argument is the audience stored as sendToUser. Only the notices for "3" and
        // "all" reach the parent, while the one for "1" is left out.
        NoticeHandlers.addSchNotice(mStore, 2, TEACHER, "寒假安全提醒", "注意用电安全", "", "3");
        NoticeHandlers.addSchNotice(mStore, 2, TEACHER, "教师培训", "周末教师培训", "", "1");
        NoticeHandlers.SchNotice fee = NoticeHandlers.addSchNotice(mStore, 2, TEACHER, "缴费通知", "请按时缴费", "", "all");
        signIn("parent", "parent123");
        SchSysInfoListActivity list = startModule(BuildInModuleItem.XTTZ, SchSysInfoListActivity.class);
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        // Newest first: the fee notice, added last, is row 0.
        StandIn.waitUntil("the parents' notices", () -> rows.getChildCount() == 2);
        assertEquals("缴费通知", rowText(rows, 0, R.id.id_txt_title));
        assertEquals("寒假安全提醒", rowText(rows, 1, R.id.id_txt_title));

        EditText search = list.findViewById(R.id.id_edt_search);
        search.setText("缴费");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitUntil("the search hit", () -> rows.getChildCount() == 1);

        rows.getChildAt(0).findViewById(R.id.id_content).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(SchSysInfoDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The system-notice module passes its type to the details screen as the string "2",
        // matching the type its notices were seeded with.
        assertEquals("2", opened.getStringExtra("sch_sys_info_module_type"));
        // User id 2 is the parent account; opening the notice records it in readers.
        StandIn.waitUntil("the read mark on the server", () -> fee.readers.contains(2));
    }

    /** A parent opens the seed's notice's attachments: each file is downloaded from the server and handed to a viewer for its type. */
    @Test
    public void parentOpensANoticeAttachment() throws Exception {
        signIn("parent", "parent123");
        ClassInformMainActivity list = startModule(BuildInModuleItem.BJTZ, ClassInformMainActivity.class);
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        // Only the seed's own class-1 notice exists here, and its attachments are a PDF and a PNG.
        StandIn.waitUntil("the notice", () -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.id_content) != null);
        rows.getChildAt(0).findViewById(R.id.id_content).performClick();
        ClassInformDetailsActivity details = Robolectric.buildActivity(ClassInformDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        RecyclerView files = details.findViewById(R.id.id_file_list);
        StandIn.waitUntil("the attachments", () -> "春游安排表.pdf".equals(rowText(files, 0, R.id.id_file_name))
                && "路线图.png".equals(rowText(files, 1, R.id.id_file_name)));
        // Opening an attachment always goes through FileDisplayActivity; what that screen does
        // next depends on the file type.
        files.getChildAt(0).findViewById(R.id.id_file_btn).performClick();
        Intent open = shadowOf(details).getNextStartedActivity();
        assertEquals(FileDisplayActivity.class.getName(), open.getComponent().getClassName());
        FileDisplayActivity display = Robolectric.buildActivity(FileDisplayActivity.class, open).setup().get();
        TextView state = display.findViewById(R.id.id_txt_state);
        // The state line reports the finished download by file name.
        StandIn.waitUntil("the download", () -> "已下载：春游安排表.pdf".contentEquals(state.getText()));
        Intent view = shadowOf(display).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A PDF is not shown in place but handed on as an ACTION_VIEW intent with its MIME type.
        assertEquals("application/pdf", view.getType());
        // The file is saved under the app's files directory in "attachment/". Its bytes must equal
        // those of trip.pdf in the "files" folder next to the default seed file.
        File saved = new File(display.getFilesDir(), "attachment/春游安排表.pdf");
        File seedFiles = new File(new File(Store.DEFAULT_SEED).getParentFile(), "files");
        assertTrue(Arrays.equals(Files.readAllBytes(new File(seedFiles, "trip.pdf").toPath()), Files.readAllBytes(saved.toPath())));
        // Removing the saved copy leaves nothing behind in the files directory.
        assertTrue(saved.delete());

        // the picture is shown in the screen itself
        files.getChildAt(1).findViewById(R.id.id_file_btn).performClick();
        // The picture attachment builds a second FileDisplayActivity from the details screen's
        // next intent.
        FileDisplayActivity picture = Robolectric.buildActivity(FileDisplayActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        ImageView shown = picture.findViewById(R.id.id_img_file);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // The image view receives a BitmapDrawable only once the picture has come from the server.
        StandIn.waitUntil("the picture from the server", () -> shown.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    /** A teacher filters the class notices by day: the date picker opens on today, and confirming it leaves the notices of today. */
    @Test
    public void teacherFiltersClassNoticesByDate() {
        // The first notice is backdated so that only the second, created today, passes a filter
        // for today.
        NoticeHandlers.addClassNotice(mStore, TEACHER, CLASS_1, "开学通知", "九月一日开学", false).createTime = "2020-09-01 08:00:00";
        NoticeHandlers.addClassNotice(mStore, TEACHER, CLASS_1, "今日值日", "今天的值日生", false);
        signIn("teacher", "teacher123");
        ClassInformMainActivity list = startModule(BuildInModuleItem.BJTZ, ClassInformMainActivity.class);
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        // Both new notices plus the seed's notice give three rows before filtering.
        StandIn.waitUntil("both notices and the seed's", () -> rows.getChildCount() == 3);

        // The time label opens the date picker rather than filtering directly.
        list.findViewById(R.id.id_txt_time).performClick();
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(SelectDateActivity.class.getName(), pick.getComponent().getClassName());
        SelectDateActivity dates = Robolectric.buildActivity(SelectDateActivity.class, pick).setup().get();
        TextView day = dates.findViewById(R.id.id_txt_time);
        StandIn.waitUntil("today chosen", () -> day.getText().toString().startsWith("今天"));
        List<String> drawn = new ArrayList<>(); // the calendar draws six weeks of day numbers, today among them
        ((ViewGroup) dates.findViewById(R.id.id_emui_calendar)).getChildAt(0).draw(new Canvas(Bitmap.createBitmap(700, 700, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // Six rows of seven days gives 42 numbers.
        assertEquals(42, drawn.size());
        assertTrue(drawn.contains(String.valueOf(LocalDate.now().getDayOfMonth())));
        ((BGATitleBar) dates.findViewById(R.id.id_titlebar)).getRightCtv().performClick();
        assertTrue(dates.isFinishing());
        // The chosen day comes back in the "date" extra in LocalDate's ISO form, e.g.
        // "2026-01-05".
        assertEquals(LocalDate.now().toString(), shadowOf(dates).getResultIntent().getStringExtra("date"));

        // The picker's code and intent are passed back to the list, which reloads filtered to that
        // day.
        shadowOf(list).receiveResult(pick, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        StandIn.waitUntil("only today's notice", () -> rows.getChildCount() == 1
                && "今日值日".equals(rowText(rows, 0, R.id.id_txt_title)));
    }

    /** A teacher filters the class notices by another teacher of the class (the seed's 刘), picked from the class's teachers. */
    @Test
    public void teacherFiltersClassNoticesByAnotherTeacher() {
        // Author 7 is the other teacher of class 1, so this is the only notice the filter below
        // should keep.
        NoticeHandlers.addClassNotice(mStore, 7, CLASS_1, "数学测验", "周三数学测验", false);
        NoticeHandlers.addClassNotice(mStore, TEACHER, CLASS_1, "语文背诵", "背诵第三课", false);
        signIn("teacher", "teacher123");
        ClassInformMainActivity list = startModule(BuildInModuleItem.BJTZ, ClassInformMainActivity.class);
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("both notices and the seed's", () -> rows.getChildCount() == 3);

        list.findViewById(R.id.id_txt_other_tea).performClick();
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(TeaOfClassActivity.class.getName(), pick.getComponent().getClassName());
        TeaOfClassActivity teachers = Robolectric.buildActivity(TeaOfClassActivity.class, pick).setup().get();
        RecyclerView teacherRows = teachers.findViewById(R.id.id_rv_list);
        // The picker first lists the teacher's classes by name.
        StandIn.waitUntil("the teacher's classes", () -> "一年级(1)班".equals(rowText(teacherRows, 0, R.id.id_txt_grade))
                && "一年级(2)班".equals(rowText(teacherRows, 1, R.id.id_txt_grade)));
        // Tapping class 1 lists its teachers under it, which puts 刘 in row 1.
        teacherRows.getChildAt(0).performClick();
        StandIn.waitUntil("the other teacher of class 1", () -> "刘".equals(rowText(teacherRows, 1, R.id.id_txt_name)));
        // Picking a teacher ends the picker at once, with the choice in its result.
        teacherRows.getChildAt(1).performClick();
        assertTrue(teachers.isFinishing());

        shadowOf(list).receiveResult(pick, shadowOf(teachers).getResultCode(), shadowOf(teachers).getResultIntent());
        StandIn.waitUntil("only 刘's notice", () -> rows.getChildCount() == 1
                && "数学测验".equals(rowText(rows, 0, R.id.id_txt_title)));
    }

    /** The teacher who set a homework sees in the read statistics who read it, and nudges the others. */
    @Test
    public void teacherSeesWhoReadAHomeworkAndNudges() {
        // A homework for class 1 set by the teacher, with CHILD marked as having read it.
        HomeworkHandlers.Notice n = HomeworkHandlers.addNotice(mStore, TEACHER, CLASS_1, "语文", "预习第四课");
        n.readTimes.put(CHILD, "2026-01-05 08:00:00");
        signIn("teacher", "teacher123");
        HomeWorkMainActivity list = startModule(BuildInModuleItem.ZYBW, HomeWorkMainActivity.class);
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the homework", () -> rowText(rows, 0, R.id.id_txt_content) != null);
        rows.getChildAt(0).findViewById(R.id.id_content).performClick();
        HomeWorkDetailsActivity details = Robolectric.buildActivity(HomeWorkDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        View reading = details.findViewById(R.id.id_btn_reading);
        StandIn.waitUntil("the author's statistics button", () -> reading.getVisibility() == View.VISIBLE);
        reading.performClick();
        Intent toStats = shadowOf(details).getNextStartedActivity();
        // The homework details pass 2 as "readstatistics_type" to the shared
        // ReadStatisticsActivity.
        assertEquals(2, toStats.getIntExtra("readstatistics_type", 0));
        ReadStatisticsActivity stats = Robolectric.buildActivity(ReadStatisticsActivity.class, toStats).setup().get();

        TextView read = stats.findViewById(R.id.id_txt_read);
        // Here the counts are bare numbers: one student read it and three have not.
        StandIn.waitUntil("the read count", () -> "1".contentEquals(read.getText()));
        assertEquals("3", ((TextView) stats.findViewById(R.id.id_txt_no_read)).getText().toString());
        View remind = stats.findViewById(R.id.id_btn_remind);
        StandIn.waitUntil("the remind button for the author", () -> remind.getVisibility() == View.VISIBLE);
        remind.performClick();
        StandIn.waitUntil("the nudge sent", () -> ShadowToast.showedToast("成功催一下！"));
        // A single nudge is recorded on the homework's reminders, however many students it covers.
        assertEquals(1, n.reminders.size());
    }

    /** A parent opens the link of a school notice from the list and from its details; the main screen shows it in the web-app screen. */
    @Test
    public void parentOpensTheLinkOfASchoolNotice() {
        // The link points back at the server so that opening it stays local.
        String link = mServer.base() + "web/sports";
        NoticeHandlers.addSchNotice(mStore, 1, TEACHER, "运动会报名", "", link, "all");
        // The full app is started, not just the module, because opening links goes through
        // MainActivity.
        MainActivity main = startAppSignedIn("parent", "parent123");
        // A built-in ModuleItem tagged QXTZ is started the way the main screen starts modules,
        // with main as the launching activity.
        ModuleItem item = new ModuleItem();
        item.setBuildInTag(BuildInModuleItem.QXTZ.getTag());
        item.setIntegMode(ModuleIntegMode.BuildIn.code());
        BuildInModuleMan.Inst.startBuildin(item, main, null);
        // waitForStarted also registers the screen in mStarted, so tearDown destroys it.
        SchSysInfoListActivity list = (SchSysInfoListActivity) waitForStarted(SchSysInfoListActivity.class);
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the notice with its link", () -> link.equals(rowText(rows, 0, R.id.id_txt_content)));

        // Tapping the row's content, which shows the link, opens the web-app screen with the link
        // as the "url" extra.
        rows.getChildAt(0).findViewById(R.id.id_txt_content).performClick();
        assertEquals(link, waitForStartedIntent(WebAppActivity.class).getStringExtra("url"));

        // Tapping elsewhere in the row opens the details screen, which shows the same link in its
        // own view.
        rows.getChildAt(0).findViewById(R.id.id_content).performClick();
        SchSysInfoDetailsActivity details = (SchSysInfoDetailsActivity) waitForStarted(SchSysInfoDetailsActivity.class);
        TextView shown = details.findViewById(R.id.id_txt_link);
        StandIn.waitUntil("the link in the details", () -> link.contentEquals(shown.getText()) && shown.getVisibility() == View.VISIBLE);
        shown.performClick();
        assertEquals(link, waitForStartedIntent(WebAppActivity.class).getStringExtra("url"));
    }

    // ---- helpers ----

    /** As the launcher does: MainActivity, the permission allowed, the first server, then the login screen's sign-in. */
    private MainActivity startAppSignedIn(String name, String password) {
        // Server 0 and a reset module service are set before MainActivity is built, because its
        // startup reads them.
        BschStorage.Inst.saveSelectedRemoteServer(0);
        BschAutho.Inst.setSelectedServerId(0);
        ModuleService.Inst.reset();
        MainActivity main = build(MainActivity.class, null);
        // Fails unless MainActivity asked for a permission that StandIn could grant.
        assertTrue("permission asked", StandIn.grantRequestedPermissions(main));
        Views.pick(((AlertDialog) Views.waitForDialogWith("选择服务器")).getListView(), 0); // the seed's newer version may offer itself too
        LoginActivity login = (LoginActivity) waitForStarted(LoginActivity.class);
        ((TextView) login.findViewById(R.id.et_loginname)).setText(name);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        // A successful login finishes the login screen, which is what the wait below relies on.
        login.findViewById(R.id.btn_login).performClick();
        StandIn.waitUntil("login", login::isFinishing);
        // The main screen is treated as ready once its skip button is visible.
        StandIn.waitUntil("the main screen", () -> main.findViewById(R.id.btn_skip).getVisibility() == View.VISIBLE);
        return main;
    }

    /** Waits until the app starts an activity of the class and answers its intent. */
    private static Intent waitForStartedIntent(Class<? extends Activity> cls) {
        // A one-element array lets the polling lambda hand back the matching intent.
        Intent[] next = new Intent[1];
        StandIn.waitUntil(cls.getSimpleName() + " started", () -> {
            Intent i;
            // Drains the application's queue of started intents on each poll. Intents for other
            // classes, or with no component, are consumed and discarded, so they cannot be waited
            // for later.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** Waits until the app starts an activity of the class, then builds it as the system would. */
    private Activity waitForStarted(Class<? extends Activity> cls) {
        // Waits for the start, then builds and registers the screen like build does.
        return build(cls, waitForStartedIntent(cls));
    }

    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        // setup() carries the screen through create, start and resume. Keeping the controller lets
        // tearDown take it back down.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        mStarted.add(c);
        return c.get();
    }

    /**
     * Matches on the exact title and returns the live store record, so later changes to it can be
     * polled.
     */
    private NoticeHandlers.ClassNotice find(String title) {
        for (NoticeHandlers.ClassNotice n : NoticeHandlers.classNotices(mStore)) {
            if (n.title.equals(title)) {
                return n;
            }
        }
        // A missing notice fails the test as an assertion, not with a null.
        throw new AssertionError("no notice " + title);
    }

    /**
     * Depth-first search for a TextView with exactly this text that is actually shown; hidden
     * views and their ancestors' visibility are respected through isShown.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text of view id in row i, or null while the row (or the list's state view in its place) lacks it. */
    private static String rowText(RecyclerView list, int i, int id) {
        View row = list.getChildAt(i);
        // The cast assumes the id names a TextView in the row.
        TextView text = row == null ? null : (TextView) row.findViewById(id);
        return text == null ? null : text.getText().toString();
    }
}
