package com.elterel.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elterel.bschautho.BschAutho;
import com.elterel.bschautho.RemoteServer;
import com.elterel.elterel.common.BschStorage;
import com.elterel.elterel.common.Config;
import com.elterel.elterel.module.model.BuildInModuleItem;
import com.elterel.elterel.module.model.ModuleIntegMode;
import com.elterel.elterel.module.model.ModuleItem;
import com.elterel.elterel.module.service.BuildInModuleMan;
import com.elterel.modules.component.ApplicationEnum;
import com.elterel.modules.ui.classinform.activity.ClassInformDetailsActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformMainActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformPublishActivity;
import com.elterel.modules.ui.classinform.activity.ClassInformReadStatisticsActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchInfoReadStatisticsActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoDetailsActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoListActivity;
import com.elterel.modules.ui.schsysinfo.activity.SchSysInfoPublishActivity;
import com.elterel.testsupport.StandIn;
import com.elterel.utils.sign.SignView;

import cn.bingoogolapple.titlebar.BGATitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.NoticeHandlers;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 10: class notices (BJTZ), school and system notices (QXTZ, XTTZ) and their read
 * statistics, opened from BuildInModuleMan in a signed-in state against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassNoticeTest {
    private static final int TEACHER = 1;
    private static final int CHILD = 3;
    private static final int CLASS_1 = 2001;
    private static final int CLASS_2 = 2002;

    private StubServer mServer;
    private Store mStore;

    @Before
    public void setUp() throws Exception {
        mServer = StandIn.start();
        mStore = mServer.store();
        freshModulesComponent();
    }

    @After
    public void tearDown() {
        BschAutho.Inst.logout();
        StandIn.stop();
    }

    /** Browse, search, unread count, read a row, clear unread (parent of a child in class 1). */
    @Test
    public void parentBrowsesSearchesAndClearsUnreadClassNotices() {
        NoticeHandlers.addClassNotice(mStore, TEACHER, CLASS_1, "运动会通知", "周五开运动会", false);
        NoticeHandlers.addClassNotice(mStore, TEACHER, CLASS_1, "家长会通知", "周六开家长会", false);
        NoticeHandlers.addClassNotice(mStore, TEACHER, CLASS_2, "二班春游", "二班去春游", false);
        signIn("parent", "parent123");
        ClassInformMainActivity screen = startModule(BuildInModuleItem.BJTZ, ClassInformMainActivity.class);
        RecyclerView rows = screen.findViewById(R.id.id_rv_list);
        TextView unread = screen.findViewById(R.id.id_txt_unread_numb);

        StandIn.waitUntil("the class's two notices", () -> rows.getChildCount() == 2);
        assertEquals("家长会通知", rowText(rows, 0, R.id.id_txt_title));
        assertEquals("运动会通知", rowText(rows, 1, R.id.id_txt_title));
        StandIn.waitUntil("the unread count", () -> "2条未读通知".contentEquals(unread.getText()));

        EditText search = screen.findViewById(R.id.id_edt_search);
        search.setText("运动");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitUntil("the search hit", () -> rows.getChildCount() == 1
                && "运动会通知".equals(rowText(rows, 0, R.id.id_txt_title)));

        rows.getChildAt(0).findViewById(R.id.id_content).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClassInformDetailsActivity.class.getName(), details.getComponent().getClassName());
        NoticeHandlers.ClassNotice sports = find("运动会通知");
        StandIn.waitUntil("the read mark on the server", () -> sports.readTimes.containsKey(CHILD));
        StandIn.waitUntil("the row shown read", () ->
                rows.getChildAt(0).findViewById(R.id.id_img_dot).getVisibility() != View.VISIBLE);

        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.waitUntil("one notice left unread", () -> "1条未读通知".contentEquals(unread.getText()));
        screen.findViewById(R.id.id_txt_clean_read).performClick();
        StandIn.waitUntil("no notice left unread", () -> "0条未读通知".contentEquals(unread.getText()));
        assertTrue(find("家长会通知").readTimes.containsKey(CHILD));
        assertFalse(find("二班春游").readTimes.containsKey(CHILD));
    }

    /** A teacher swipe-deletes an own notice; the row goes and the server no longer has it. */
    @Test
    public void teacherDeletesOwnClassNotice() {
        NoticeHandlers.addClassNotice(mStore, TEACHER, CLASS_1, "作业提醒", "记得带作业本", false);
        NoticeHandlers.addClassNotice(mStore, TEACHER, CLASS_1, "放假通知", "下周一放假", false);
        signIn("teacher", "teacher123");
        ClassInformMainActivity screen = startModule(BuildInModuleItem.BJTZ, ClassInformMainActivity.class);
        RecyclerView rows = screen.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the two notices", () -> rows.getChildCount() == 2);

        rows.getChildAt(0).findViewById(R.id.id_txt_delete).performClick();
        StandIn.waitUntil("the row removed", () -> rows.getChildCount() == 1);
        assertEquals("作业提醒", rowText(rows, 0, R.id.id_txt_title));
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertEquals(1, NoticeHandlers.classNotices(mStore).size());
        assertEquals("作业提醒", NoticeHandlers.classNotices(mStore).get(0).title);
    }

    /** A parent opens a notice that asks for a signature, signs on the pad; the signature is uploaded and recorded. */
    @Test
    public void parentReadsNoticeAndSigns() {
        NoticeHandlers.addClassNotice(mStore, TEACHER, CLASS_1, "安全告知书", "请家长签字确认", true);
        signIn("parent", "parent123");
        ClassInformMainActivity list = startModule(BuildInModuleItem.BJTZ, ClassInformMainActivity.class);
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the notice", () -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.id_content) != null);
        rows.getChildAt(0).findViewById(R.id.id_content).performClick();
        ClassInformDetailsActivity details = Robolectric.buildActivity(ClassInformDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        TextView content = details.findViewById(R.id.id_txt_content);
        StandIn.waitUntil("the notice's text", () -> "请家长签字确认".contentEquals(content.getText()));
        View pad = details.findViewById(R.id.id_sign_panel);
        assertEquals(View.VISIBLE, pad.getVisibility());
        SignView sign = pad.findViewById(R.id.sign_view);
        pad.findViewById(R.id.btn_submit).performClick();
        assertTrue(ShadowToast.showedToast("签名不能为空"));

        long t = SystemClock.uptimeMillis();
        sign.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sign.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.findViewById(R.id.btn_submit).performClick();

        NoticeHandlers.ClassNotice notice = find("安全告知书");
        StandIn.waitUntil("the signature on the server", () -> notice.signUrls.containsKey(CHILD));
        String url = notice.signUrls.get(CHILD);
        int uploadId = Integer.parseInt(url.replaceAll(".*/files/(\\d+)/.*", "$1"));
        Store.Upload upload = mStore.upload(uploadId);
        assertNotNull(upload);
        assertEquals("2", upload.modetype);
        StandIn.waitUntil("the signature shown", () ->
                details.findViewById(R.id.id_sign_view).getVisibility() == View.VISIBLE && pad.getVisibility() == View.GONE);
    }

    /** A teacher publishes a class notice to the second class, asking for signatures and an SMS. */
    @Test
    public void teacherPublishesClassNotice() {
        signIn("teacher", "teacher123");
        ClassInformMainActivity list = startModule(BuildInModuleItem.BJTZ, ClassInformMainActivity.class);
        BGATitleBar bar = list.findViewById(R.id.id_titlebar);
        StandIn.waitUntil("the publish button", () -> bar.getRightCtv().getVisibility() == View.VISIBLE);
        bar.getRightCtv().performClick();
        ClassInformPublishActivity publish = Robolectric.buildActivity(ClassInformPublishActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        RecyclerView classes = publish.findViewById(R.id.id_rv_list_class);
        StandIn.waitUntil("the teacher's classes", () -> classes.getChildCount() == 2);
        StandIn.waitUntil("the SMS choice", () -> publish.findViewById(R.id.id_lLayout_msm).getVisibility() == View.VISIBLE);
        ((EditText) publish.findViewById(R.id.id_edt_title)).setText("秋游通知");
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("下周三秋游，请准备午餐");
        publish.findViewById(R.id.id_btn_submit).performClick();
        assertTrue(ShadowToast.showedToast(publish.getString(R.string.leu_hint_publish_object)));

        classes.getChildAt(1).performClick();
        ((CheckBox) publish.findViewById(R.id.id_chk_sign)).setChecked(true);
        ((CheckBox) publish.findViewById(R.id.id_chk_msg)).setChecked(true);
        publish.findViewById(R.id.id_btn_submit).performClick();

        StandIn.waitUntil("the notice on the server", () -> NoticeHandlers.classNotices(mStore).size() == 1);
        NoticeHandlers.ClassNotice n = NoticeHandlers.classNotices(mStore).get(0);
        assertEquals(CLASS_2, n.classId);
        assertEquals(TEACHER, n.authorId);
        assertEquals("下周三秋游，请准备午餐", n.contents);
        assertEquals("1", n.sign);
        assertTrue(n.smsSent);
        StandIn.waitUntil("the publish screen closed", publish::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
    }

    /** The author opens an own notice, sees who read and signed it, and reminds those who have not. */
    @Test
    public void authorSeesReadStatisticsAndReminds() {
        NoticeHandlers.ClassNotice n = NoticeHandlers.addClassNotice(mStore, TEACHER, CLASS_1, "体检通知", "周二体检", true);
        n.readTimes.put(CHILD, "2026-01-05 08:00:00");
        n.signUrls.put(CHILD, mServer.base() + "files/1/sign.png");
        signIn("teacher", "teacher123");
        ClassInformMainActivity list = startModule(BuildInModuleItem.BJTZ, ClassInformMainActivity.class);
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the notice", () -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.id_content) != null);
        rows.getChildAt(0).findViewById(R.id.id_content).performClick();
        ClassInformDetailsActivity details = Robolectric.buildActivity(ClassInformDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        View reading = details.findViewById(R.id.id_btn_reading);
        StandIn.waitUntil("the author's statistics button", () -> reading.getVisibility() == View.VISIBLE);
        reading.performClick();
        ClassInformReadStatisticsActivity stats = Robolectric.buildActivity(ClassInformReadStatisticsActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();

        TextView read = stats.findViewById(R.id.id_txt_read);
        StandIn.waitUntil("the read count", () -> "已读(1人)".contentEquals(read.getText()));
        assertEquals("未读(1人)", ((TextView) stats.findViewById(R.id.id_txt_no_read)).getText().toString());
        View remind = stats.findViewById(R.id.id_btn_remind);
        StandIn.waitUntil("the remind button", () -> remind.getVisibility() == View.VISIBLE);
        remind.performClick();
        StandIn.waitUntil("the reminder sent", () -> ShadowToast.showedToast("成功催一下！"));
        assertEquals(java.util.Collections.singletonList(4), n.reminded);
    }

    /** A teacher publishes a school notice; as its author sees per grade how many families have not read it, then swipe-deletes it. */
    @Test
    public void teacherPublishesSchoolNoticeAndSeesReadStatistics() {
        signIn("teacher", "teacher123");
        SchSysInfoListActivity list = startModule(BuildInModuleItem.QXTZ, SchSysInfoListActivity.class);
        BGATitleBar bar = list.findViewById(R.id.id_titlebar);
        StandIn.waitUntil("the publish button", () -> bar.getRightCtv().getVisibility() == View.VISIBLE);
        String empty = list.getString(R.string.leu_state_empty);
        StandIn.waitUntil("the empty list", () -> showsText(list.findViewById(R.id.id_rv_list), empty));
        bar.getRightCtv().performClick();
        Intent toPublish = shadowOf(list).getNextStartedActivity();
        SchSysInfoPublishActivity publish = Robolectric.buildActivity(SchSysInfoPublishActivity.class, toPublish).setup().get();

        RecyclerView grades = publish.findViewById(R.id.id_rv_list_grade);
        StandIn.waitUntil("the school's grades", () -> grades.getChildCount() == 1);
        ((EditText) publish.findViewById(R.id.id_edt_title)).setText("防汛演练");
        ((EditText) publish.findViewById(R.id.id_edt_content)).setText("周四下午全校防汛演练");
        ((EditText) publish.findViewById(R.id.id_edt_link)).setText("not a link");
        publish.findViewById(R.id.id_btn_submit).performClick();
        assertTrue(ShadowToast.showedToast(publish.getString(R.string.leu_hint_publish_link)));
        ((EditText) publish.findViewById(R.id.id_edt_link)).setText("http://127.0.0.1/drill");
        grades.getChildAt(0).performClick();
        publish.findViewById(R.id.id_btn_submit).performClick();

        StandIn.waitUntil("the notice on the server", () -> NoticeHandlers.schNotices(mStore).size() == 1);
        NoticeHandlers.SchNotice n = NoticeHandlers.schNotices(mStore).get(0);
        assertEquals(1, n.type);
        assertEquals("all", n.sendToUser); // the one grade chosen is the whole school
        assertEquals("http://127.0.0.1/drill", n.links);
        StandIn.waitUntil("the publish screen closed", publish::isFinishing);
        shadowOf(list).receiveResult(toPublish, Activity.RESULT_OK, new Intent());
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the new notice listed", () -> rows.getChildCount() == 1
                && "防汛演练".equals(rowText(rows, 0, R.id.id_txt_title)));

        n.readers.add(2); // the parent of 李小明 (class 1) has read it
        rows.getChildAt(0).findViewById(R.id.id_content).performClick();
        SchSysInfoDetailsActivity details = Robolectric.buildActivity(SchSysInfoDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        View reading = details.findViewById(R.id.id_btn_reading);
        StandIn.waitUntil("the author's read statistics button", () -> reading.getVisibility() == View.VISIBLE);
        reading.performClick();
        SchInfoReadStatisticsActivity stats = Robolectric.buildActivity(SchInfoReadStatisticsActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        RecyclerView statRows = stats.findViewById(R.id.id_rv_list);
        StandIn.waitUntil("the grade row", () -> statRows.getChildCount() >= 1
                && "一年级".equals(rowText(statRows, 0, R.id.id_txt_grade)));
        assertEquals("3", rowText(statRows, 0, R.id.id_txt_no_read_number));

        rows.getChildAt(0).findViewById(R.id.id_txt_delete).performClick();
        StandIn.waitUntil("the notice deleted", () -> NoticeHandlers.schNotices(mStore).isEmpty());
        StandIn.waitUntil("the row removed", () -> rowText(rows, 0, R.id.id_txt_title) == null);
    }

    /** A parent lists system notices meant for parents, searches them and marks one read by opening it. */
    @Test
    public void parentListsSearchesAndReadsSystemNotices() {
        NoticeHandlers.addSchNotice(mStore, 2, TEACHER, "寒假安全提醒", "注意用电安全", "", "3");
        NoticeHandlers.addSchNotice(mStore, 2, TEACHER, "教师培训", "周末教师培训", "", "1");
        NoticeHandlers.SchNotice fee = NoticeHandlers.addSchNotice(mStore, 2, TEACHER, "缴费通知", "请按时缴费", "", "all");
        signIn("parent", "parent123");
        SchSysInfoListActivity list = startModule(BuildInModuleItem.XTTZ, SchSysInfoListActivity.class);
        RecyclerView rows = list.findViewById(R.id.id_rv_list);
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
        assertEquals("2", opened.getStringExtra("sch_sys_info_module_type"));
        StandIn.waitUntil("the read mark on the server", () -> fee.readers.contains(2));
    }

    // ---- helpers ----

    private NoticeHandlers.ClassNotice find(String title) {
        for (NoticeHandlers.ClassNotice n : NoticeHandlers.classNotices(mStore)) {
            if (n.title.equals(title)) {
                return n;
            }
        }
        throw new AssertionError("no notice " + title);
    }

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
        TextView text = row == null ? null : (TextView) row.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    /** As the home tab opens a built-in module: BuildInModuleMan.startBuildin with the item's tag. */
    private static <A extends Activity> A startModule(BuildInModuleItem tag, Class<A> screen) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ModuleItem item = new ModuleItem();
        item.setName(tag.getTitle());
        item.setBuildInTag(tag.getTag());
        item.setIntegMode(ModuleIntegMode.BuildIn.code());
        BuildInModuleMan.Inst.startBuildin(item, home, null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void freshModulesComponent() throws Exception {
        Field component = ApplicationEnum.class.getDeclaredField("appComponent");
        component.setAccessible(true);
        component.set(ApplicationEnum.instance, null);
        ApplicationEnum.instance.init(RuntimeEnvironment.getApplication());
    }

    /** As MainActivity does: the server list, the first server chosen, its config loaded, then BschAutho's login. */
    private static void signIn(String name, String password) {
        AtomicReference<Boolean> listed = new AtomicReference<>();
        Config.Inst.loadRemoteServer(args -> listed.set((Boolean) args[0]));
        StandIn.waitUntil("the server list", () -> listed.get() != null);
        RemoteServer server = Config.Inst.getRemoteServer().get(0);
        BschStorage.Inst.saveSelectedRemoteServer(server.getId());
        BschAutho.Inst.setSelectedServerId(BschStorage.Inst.getSelectedRemoteServer());
        AtomicInteger configured = new AtomicInteger();
        Config.Inst.loadDynaConfig(args -> configured.incrementAndGet(), true);
        StandIn.waitUntil("the server config", () -> configured.get() > 0);
        AtomicReference<Integer> result = new AtomicReference<>();
        BschAutho.Inst.login(name, password, "android", (code, msg) -> result.set(code));
        StandIn.waitUntil("the login", () -> result.get() != null);
        assertEquals(0, (int) result.get());
    }
}
